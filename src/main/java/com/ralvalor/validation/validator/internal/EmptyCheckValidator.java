/*
 * Field validator for @EmptyCheck that accepts every value, null included, and picks its test from
 * checkType. Emptiness comes from SizeValidator.containerSize, and blankness is tested only for
 * character sequences.
 */
package com.ralvalor.validation.validator.internal;

import com.ralvalor.validation.annotation.EmptyCheck;
import com.ralvalor.validation.validator.ValidationContext;
import com.ralvalor.validation.validator.ValidationError;
import com.ralvalor.validation.validator.Validator;

import java.lang.reflect.Field;

/**
 * 按EmptyCheck的checkType检查字段是否为空，null值也会被检查
 */
public class EmptyCheckValidator implements Validator<Object> {

	@Override
	public boolean accept(ValidationContext context, Object t) {
		return context.getField().getAnnotation(EmptyCheck.class) != null;
	}

	@Override
	public boolean validate(ValidationContext context, Object t) {
		Field field = context.getField();
		EmptyCheck emptyCheck = field.getAnnotation(EmptyCheck.class);
		boolean valid;
		switch (emptyCheck.checkType()) {
			case NULL:
				valid = t == null;
				break;
			case NOT_NULL:
				valid = t != null;
				break;
			case NOT_BLANK:
				valid = !isEmpty(t) && !isBlank(t);
				break;
			default:
				// Every other checkType rejects null and zero-size text, collections, maps and
				// arrays; a value with no size, such as a number, is never empty.
				valid = !isEmpty(t);
				break;
		}
		if (!valid) {
			context.addError(new ValidationError(field.getName(), emptyCheck.message(), t));
		}
		return valid;
	}

	/**
	 * null，或长度为0的字符序列、集合、Map、数组为空
	 */
	private static boolean isEmpty(Object t) {
		if (t == null) {
			return true;
		}
		Integer size = SizeValidator.containerSize(t);
		return size != null && size == 0;
	}

	/**
	 * 字符序列中没有非空白字符
	 */
	private static boolean isBlank(Object t) {
		if (!(t instanceof CharSequence)) {
			return false;
		}
		CharSequence text = (CharSequence) t;
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isWhitespace(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
