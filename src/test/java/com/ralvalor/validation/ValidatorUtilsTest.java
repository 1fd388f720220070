/*
 * Tests ValidatorUtils.validate end to end on the fixture beans and local classes, comparing error
 * messages in order. The cases cover field order, annotation order, nested beans, failFast, group
 * filtering and the exceptions raised for bad configuration. FieldUtils.format is also checked,
 * including how a circular reference prints.
 */
package com.ralvalor.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralvalor.validation.Beans.Account;
import com.ralvalor.validation.Beans.Counts;
import com.ralvalor.validation.Beans.Grouped;
import com.ralvalor.validation.Beans.Item;
import com.ralvalor.validation.Beans.Register;
import com.ralvalor.validation.annotation.Date;
import com.ralvalor.validation.annotation.EmptyCheck;
import com.ralvalor.validation.annotation.EmptyCheck.CheckType;
import com.ralvalor.validation.annotation.Field;
import com.ralvalor.validation.annotation.FieldType;
import com.ralvalor.validation.annotation.Good;
import com.ralvalor.validation.annotation.Group;
import com.ralvalor.validation.annotation.InjectBinding;
import com.ralvalor.validation.annotation.Limit;
import com.ralvalor.validation.annotation.Size;
import com.ralvalor.validation.utils.FieldUtils;
import com.ralvalor.validation.validator.ValidationError;
import com.ralvalor.validation.validator.ValidationException;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ValidatorUtilsTest {

	static List<String> messages(Object bean, String... groups) {
		return messages(bean, false, groups);
	}

	/**
	 * Keeps only the messages, in result order, so each test compares one sequence.
	 */
	static List<String> messages(Object bean, boolean failFast, String... groups) {
		List<String> messages = new ArrayList<String>();
		for (ValidationError error : ValidatorUtils.validate(bean, failFast, groups).getErrors()) {
			messages.add(error.getErrorMsg());
		}
		return messages;
	}

	@Test
	public void builtInValidatorsReportFieldNames() {
		// One message per Account field in declaration order, since each field has one failing
		// constraint.
		assertEquals(Arrays.asList("name不可为空", "code不符合长度", "sex不符合要求", "birthday不符合日期格式要求",
				"age应为数字类型的字符串!"), messages(new Account()));
		Account valid = new Account();
		valid.name = "Li";
		valid.code = "abc";
		valid.sex = "F";
		valid.birthday = "2024-02-29";
		valid.age = "30";
		assertEquals(Collections.emptyList(), messages(valid));
	}

	static class Rules {
		@EmptyCheck(checkType = CheckType.NULL) String mustNull = "x";
		/**
		 * An empty string is not null, so NOT_NULL passes and notNull produces no message.
		 */
		@EmptyCheck(checkType = CheckType.NOT_NULL) String notNull = "";
		@EmptyCheck(checkType = CheckType.NOT_NULL) Object missing;
		@EmptyCheck List<String> list = new ArrayList<String>();
		/**
		 * A zero-length array, list and map all count as empty through containerSize.
		 */
		@EmptyCheck int[] array = {};
		@EmptyCheck HashMap<String, String> map = new HashMap<String, String>();
		@EmptyCheck(checkType = CheckType.NOT_BLANK) String blank = " \u3000";
		@EmptyCheck(checkType = CheckType.NOT_BLANK) String text = " a ";
		@Size(max = 2) List<Integer> sizes = Arrays.asList(1, 2, 3);
		/**
		 * Three decimals exceed precision 2; price, with two decimals, passes.
		 */
		@Size(precision = 2) BigDecimal amount = new BigDecimal("1.234");
		@Size(precision = 2) BigDecimal price = new BigDecimal("1.23");
		/**
		 * Null is skipped by SizeValidator, so this field produces no message.
		 */
		@Size(max = 1) String skipped;
		@Limit({ "a", "b" }) List<String> tags = Arrays.asList("a", "c");
		/**
		 * The boxed ints print as "1" and "2", matching the allowed strings.
		 */
		@Limit({ "1", "2" }) int[] levels = { 1, 2 };
		/**
		 * The expected list shows this value failing under the annotation's default value.
		 */
		@Date String time = "2024-01-01";
		@Date("yyyy-MM-dd") String trailing = "2024-01-01x";
	}

	@Test
	public void constraintRules() {
		// Absent from the list because they pass: notNull, text, price, skipped and levels.
		assertEquals(Arrays.asList("mustNull不可为空", "missing不可为空", "list不可为空", "array不可为空", "map不可为空",
				"blank不可为空", "sizes不符合长度", "amount不符合长度", "tags不符合要求", "time不符合日期格式要求",
				"trailing不符合日期格式要求"),
				messages(new Rules()));
	}

	@Test
	public void customConstraintAndValidatorBy() {
		// even holds 4 and passes, so only count and other report.
		assertEquals(Arrays.asList("count须为偶数", "other须为偶数"), messages(new Counts()));
	}

	@Test
	public void bindingHandsInjectedValueToValidator() {
		// A mismatch is reported on password, not on confirm.
		assertEquals(Arrays.asList("password两次输入不一致"), messages(new Register("a", "b")));
		assertEquals(Collections.emptyList(), messages(new Register("a", "a")));
	}

	static class Order {
		@Good Customer customer = new Customer();
		@Good List<Item> items = Arrays.asList(new Item("ok"), new Item(""));
		@Good Item[] extras = { new Item(null) };
		@Good @EmptyCheck List<Item> none = new ArrayList<Item>();
	}

	static class Customer {
		@Good Address address = new Address();
	}

	static class Address {
		@EmptyCheck String city = "";
	}

	static class Node {
		@EmptyCheck String name;
		@Good Node next;

		Node(String name, Node next) {
			this.name = name;
			this.next = next;
		}
	}

	static class Parent {
		@EmptyCheck String title = "";
		/**
		 * Parent and Child refer to each other, and the expected messages show each object
		 * validated once.
		 */
		@Good Child child = new Child(this);
	}

	static class Child {
		@Good Parent parent;
		@EmptyCheck String label = "";

		Child(Parent parent) {
			this.parent = parent;
		}
	}

	@Test
	public void goodValidatesNestedBeansListsAndArrays() {
		assertEquals(Arrays.asList("city不可为空", "sku不可为空", "sku不可为空", "none不可为空"), messages(new Order()));
		// Only the middle node has an empty name; the chain ends at a null next.
		assertEquals(Arrays.asList("name不可为空"), messages(new Node("a", new Node("", new Node("c", null)))));
		assertEquals(Arrays.asList("title不可为空", "label不可为空"), messages(new Parent()));
	}

	static class Ordered {
		/**
		 * FieldType order 3 places late after code, whose order stays at FieldMetadata's default
		 * of 1.
		 */
		@FieldType(order = 3) @EmptyCheck String late = "";
		/**
		 * "bb" breaks both checks, yet only the Limit message is expected: with order 1 it runs
		 * first, and the field's remaining checks are then skipped.
		 */
		@Size(max = 1, order = 2) @Limit(value = "a", order = 1) String code = "bb";
	}

	@Test
	public void fieldTypeAndAnnotationOrder() {
		assertEquals(Arrays.asList("code不符合要求", "late不可为空"), messages(new Ordered()));
	}

	@Test
	public void failFastStopsAtFirstFailingField() {
		// With failFast, only the first field's error is kept.
		assertEquals(Arrays.asList("name不可为空"), messages(new Account(), true));
	}

	@Test
	public void groupsSelectFieldsAnnotationsAndClassValidators() {
		Grouped grouped = new Grouped();
		// Without groups every field is checked and the class-level check does not run.
		assertEquals(Arrays.asList("name不可为空", "code不符合要求", "other不可为空"), messages(grouped));
		assertEquals(Arrays.asList("name不可为空"), messages(grouped, "create"));
		assertEquals(Arrays.asList("code不符合要求"), messages(grouped, "update"));
		// Groups combine, so a field kept by any requested group is validated.
		assertEquals(Arrays.asList("name不可为空", "code不符合要求"), messages(grouped, "create", "update"));
		assertEquals(Arrays.asList("name与other不可同时为空"), messages(grouped, "check"));
		assertEquals(Collections.emptyList(), messages(grouped, "unknown"));
	}

	@Test
	public void listOrArrayIsValidatedAsTheBean() {
		// A list or array passed directly is validated element by element.
		assertEquals(Arrays.asList("sku不可为空"), messages(Arrays.asList(new Item("a"), new Item(""))));
		assertEquals(Arrays.asList("sku不可为空"), messages(new Item[] { new Item(""), new Item("b") }));
	}

	@Test
	public void formatPrintsMetadata() {
		// Layout: a class line, then for each field its name and either a nested Reference block
		// or its annotation and validator.
		assertEquals("Class: Customer\n\nField: address\nReference: Class: Address\n\nField: city\n"
				+ "Annotation: interface com.ralvalor.validation.annotation.EmptyCheck"
				+ "\tValidator: class com.ralvalor.validation.validator.internal.EmptyCheckValidator\n\n\n",
				FieldUtils.format(FieldUtils.filterFields(new Customer())));
		String self = FieldUtils.format(FieldUtils.filterFields(new Node("a", new Node("b", null))));
		// A self-referencing type prints as (circular) instead of being expanded again.
		assertTrue(self, self.endsWith("Field: next\nReference: Class: Node (circular)\n\n"));
	}

	static class UnknownBinding {
		/**
		 * No field declares a binding named "nothing", so validation throws, and the cause's
		 * message names it.
		 */
		@InjectBinding(bindingName = "nothing") String confirm;
	}

	/**
	 * A group may not set both validators and fields.
	 */
	@Group(name = "bad", validators = Beans.GroupedCheck.class, fields = @Field(name = "name"))
	static class BadGroup {
	}

	@Group(name = "one", fields = @Field(name = "name"))
	@Group.List({})
	static class GroupAndList {
	}

	@Test
	public void badConfigurationThrowsValidationException() {
		ValidationException e = assertThrows(ValidationException.class, () -> ValidatorUtils.validate(new UnknownBinding()));
		assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("[nothing]不存在"));
		e = assertThrows(ValidationException.class, () -> ValidatorUtils.validate(new BadGroup()));
		assertEquals("分组中的validators和fields不可同时有值", e.getMessage());
		e = assertThrows(ValidationException.class, () -> ValidatorUtils.validate(new GroupAndList()));
		assertEquals("Group.List和Group不可以同时存在", e.getMessage());
	}
}
