/*
 * Unchecked exception for configuration and reflection failures during validation, optionally
 * wrapping the underlying cause.
 */
package com.ralvalor.validation.validator;

/**
 * 验证过程中的异常：注解配置错误、校验器构造失败或读取字段失败
 */
public class ValidationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}

	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}
