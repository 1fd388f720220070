/*
 * Field validator for @Date. accept skips null values and fields without the annotation, and
 * validate checks the value's text against the annotation's pattern through DateUtil, recording
 * the annotation's message on failure.
 */
package com.ralvalor.validation.validator.internal;

import com.ralvalor.validation.annotation.Date;
import com.ralvalor.validation.utils.DateUtil;
import com.ralvalor.validation.validator.ValidationContext;
import com.ralvalor.validation.validator.ValidationError;
import com.ralvalor.validation.validator.Validator;

import java.lang.reflect.Field;

/**
 * 值的文本必须符合Date.value指定的日期格式，null不检查
 */
public class DateValidator implements Validator<Object> {

	@Override
	public boolean accept(ValidationContext context, Object t) {
		if (t == null) {
			return false;
		}
		return context.getField().getAnnotation(Date.class) != null;
	}

	@Override
	public boolean validate(ValidationContext context, Object t) {
		Field field = context.getField();
		Date date = field.getAnnotation(Date.class);
		// Any value is turned into text first, so a value that is not a string is checked through
		// its string form.
		if (DateUtil.isDate(String.valueOf(t), date.value())) {
			return true;
		}
		context.addError(new ValidationError(field.getName(), date.message(), t));
		return false;
	}
}
