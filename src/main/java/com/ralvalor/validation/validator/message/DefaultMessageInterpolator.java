/*
 * Replaces every {fieldName} in a message with the current field's name, and returns the message
 * unchanged when it is null or the context has no field.
 */
package com.ralvalor.validation.validator.message;

import com.ralvalor.validation.validator.ValidationContext;

/**
 * 将消息中的{fieldName}替换为上下文中的字段名
 */
public class DefaultMessageInterpolator implements MessageInterpolator {
	private static final String FIELD_NAME = "{fieldName}";

	@Override
	public String interpolate(String message, ValidationContext context) {
		if (message == null || context.getField() == null) {
			return message;
		}
		return message.replace(FIELD_NAME, context.getField().getName());
	}
}
