/*
 * Test fixtures: beans carrying the built-in constraints, a custom constraint with its validator,
 * a binding pair, and a grouped bean with a class-level validator. The two test classes assert the
 * messages these produce.
 */
package com.ralvalor.validation;

import com.ralvalor.validation.annotation.Binding;
import com.ralvalor.validation.annotation.Date;
import com.ralvalor.validation.annotation.EmptyCheck;
import com.ralvalor.validation.annotation.Field;
import com.ralvalor.validation.annotation.Group;
import com.ralvalor.validation.annotation.InjectBinding;
import com.ralvalor.validation.annotation.JavaType;
import com.ralvalor.validation.annotation.Limit;
import com.ralvalor.validation.annotation.Size;
import com.ralvalor.validation.annotation.ValidatorBy;
import com.ralvalor.validation.annotation.ValidatorConstraint;
import com.ralvalor.validation.validator.ValidationContext;
import com.ralvalor.validation.validator.ValidationError;
import com.ralvalor.validation.validator.Validator;
import com.ralvalor.validation.validator.internal.LimitValidator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Beans and validators shared by the tests.
 */
public class Beans {

	/** Every built-in validator, each failing with the defaults. */
	public static class Account {
		@EmptyCheck String name = "";
		@Size(min = 2, max = 4) String code = "abcdef";
		@Limit({ "M", "F" }) String sex = "X";
		/**
		 * Not a real calendar date, and the tests expect it to fail while "2024-02-29" passes.
		 */
		@Date("yyyy-MM-dd") String birthday = "2023-02-30";
		@JavaType("Integer") String age = "1.5";
	}

	public static class Item {
		@EmptyCheck String sku;

		public Item(String sku) {
			this.sku = sku;
		}
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	@ValidatorConstraint(EvenValidator.class)
	public @interface Even {
		int order() default 1;
	}

	public static class EvenValidator implements Validator<Integer> {
		/**
		 * Skipping null lets validate unbox t without a null check.
		 */
		public boolean accept(ValidationContext context, Object t) {
			return t != null;
		}

		public boolean validate(ValidationContext context, Integer t) {
			if (t % 2 == 0) {
				return true;
			}
			context.addError(new ValidationError(context.getField().getName(), "{fieldName}须为偶数", t));
			return false;
		}
	}

	public static class Counts {
		@Even Integer count = 3;
		@ValidatorBy(EvenValidator.class) Integer other = 5;
		@ValidatorBy(EvenValidator.class) Integer even = 4;
	}

	public static class SameValidator implements Validator<Object> {
		public boolean accept(ValidationContext context, Object t) {
			return true;
		}

		public boolean validate(ValidationContext context, Object t) {
			// Compares against the value injected under the binding name "confirm", which Register
			// supplies from its confirm field.
			if (t.equals(context.getBindingValues().get("confirm"))) {
				return true;
			}
			context.addError(new ValidationError(context.getField().getName(), "{fieldName}两次输入不一致", t));
			return false;
		}
	}

	public static class Register {
		@Binding(name = "confirm", value = SameValidator.class) String password;
		@InjectBinding(bindingName = "confirm") String confirm;

		public Register(String password, String confirm) {
			this.password = password;
			this.confirm = confirm;
		}
	}

	@Group.List({
		@Group(name = "create", fields = { @Field(name = "name"), @Field(name = "code", annotations = Size.class) }),
		@Group(name = "update", fields = @Field(name = "code", validators = LimitValidator.class)),
		@Group(name = "check", validators = GroupedCheck.class) })
	public static class Grouped {
		@EmptyCheck String name = "";
		// "b" meets max 1 but not @Limit("a"), so code fails only where the Limit check is kept:
		// under update, not under create.
		@Size(max = 1) @Limit("a") String code = "b";
		@EmptyCheck String other = "";
	}

	public static class GroupedCheck implements Validator<Grouped> {
		public boolean accept(ValidationContext context, Object t) {
			return true;
		}

		public boolean validate(ValidationContext context, Grouped t) {
			// The field name is null because the error concerns the whole object; the check always
			// fails, so it shows that the class-level validator ran.
			context.addError(new ValidationError(null, "name与other不可同时为空", t));
			return false;
		}
	}
}
