/*
 * Field validator for @Limit. Null values are skipped; otherwise every element of a collection or
 * array, or the single value itself, must have a string form equal to one of the allowed strings.
 */
package com.ralvalor.validation.validator.internal;

import com.ralvalor.validation.annotation.Limit;
import com.ralvalor.validation.utils.ObjectUtils;
import com.ralvalor.validation.validator.ValidationContext;
import com.ralvalor.validation.validator.ValidationError;
import com.ralvalor.validation.validator.Validator;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 值（集合、数组时为每个元素）的文本必须是Limit.value之一，null不检查
 */
public class LimitValidator implements Validator<Object> {

	@Override
	public boolean accept(ValidationContext context, Object t) {
		if (t == null) {
			return false;
		}
		return context.getField().getAnnotation(Limit.class) != null;
	}

	@Override
	public boolean validate(ValidationContext context, Object t) {
		Field field = context.getField();
		Limit limit = field.getAnnotation(Limit.class);
		List<String> allowed = Arrays.asList(limit.value());
		Iterator<Object> iter = ObjectUtils.toIter(t);
		if (iter == null) {
			iter = Collections.singletonList(t).iterator();
		}
		while (iter.hasNext()) {
			// Matching uses String.valueOf, so int[] {1, 2} matches "1" and "2" once boxed; an
			// empty container has nothing to reject and passes.
			if (!allowed.contains(String.valueOf(iter.next()))) {
				// Stops at the first disallowed element and records the whole value, not that
				// element, as invalid.
				context.addError(new ValidationError(field.getName(), limit.message(), t));
				return false;
			}
		}
		return true;
	}
}
