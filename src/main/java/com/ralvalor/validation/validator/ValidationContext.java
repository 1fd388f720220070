/*
 * Mutable per-check state handed to validators: the checked class, the current field, the shared
 * result that errors go into, and binding values by name.
 */
package com.ralvalor.validation.validator;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 验证上下文：被验证的类、字段（类级校验器时为null）、结果和绑定字段的值
 */
public class ValidationContext {
	private Class<?> cls;
	private Field field;
	private ValidationResult result;
	private final Map<String, Object> bindingValues = new HashMap<String, Object>();

	public void setCls(Class<?> cls) {
		this.cls = cls;
	}

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}

	public void setResult(ValidationResult result) {
		this.result = result;
	}

	public Map<String, Object> getBindingValues() {
		return bindingValues;
	}

	/**
	 * Needs setResult to have been called first; the error goes straight into that shared result.
	 */
	public void addError(ValidationError error) {
		result.getErrors().add(error);
	}
}
