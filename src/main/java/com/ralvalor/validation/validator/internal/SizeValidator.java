/*
 * Field validator for @Size. Null values are skipped. Length is the container size for text,
 * collections, maps and arrays and the length of the string form otherwise, and it must lie within
 * min and max.
 */
package com.ralvalor.validation.validator.internal;

import com.ralvalor.validation.annotation.Size;
import com.ralvalor.validation.validator.ValidationContext;
import com.ralvalor.validation.validator.ValidationError;
import com.ralvalor.validation.validator.Validator;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * 检查长度在[min, max]之间，precision大于0时小数位数不可超过precision，null不检查
 */
public class SizeValidator implements Validator<Object> {

	@Override
	public boolean accept(ValidationContext context, Object t) {
		if (t == null) {
			return false;
		}
		return context.getField().getAnnotation(Size.class) != null;
	}

	@Override
	public boolean validate(ValidationContext context, Object t) {
		Field field = context.getField();
		Size size = field.getAnnotation(Size.class);
		String text = String.valueOf(t);
		Integer containerSize = containerSize(t);
		// For example, the list [1, 2, 3] has length 3 and fails max 2.
		int length = containerSize != null ? containerSize : text.length();
		boolean valid = length >= size.min() && length <= size.max();
		int point = text.indexOf('.');
		if (valid && size.precision() > 0 && point >= 0) {
			// Decimals after the first point are counted only when the range check passed; for
			// example, 1.234 has 3 decimals and fails precision 2, while 1.23 passes.
			valid = text.length() - point - 1 <= size.precision();
		}
		if (!valid) {
			context.addError(new ValidationError(field.getName(), size.message(), t));
		}
		return valid;
	}

	/**
	 * 字符序列的长度，集合、Map的大小，数组的长度；其它类型返回null
	 */
	static Integer containerSize(Object t) {
		// Expects a non-null argument: accept screens out null here, and
		// EmptyCheckValidator.isEmpty tests for null before calling.
		if (t instanceof CharSequence) {
			return ((CharSequence) t).length();
		}
		if (t instanceof Collection) {
			return ((Collection<?>) t).size();
		}
		if (t instanceof Map) {
			return ((Map<?, ?>) t).size();
		}
		if (t.getClass().isArray()) {
			return Array.getLength(t);
		}
		return null;
	}
}
