/*
 * Collects errors in the order validators add them; the getter returns the live list, so callers
 * append to it directly.
 */
package com.ralvalor.validation.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次验证的结果，保存所有不满足要求的字段
 */
public class ValidationResult {
	private final List<ValidationError> errors = new ArrayList<ValidationError>();

	public List<ValidationError> getErrors() {
		return errors;
	}
}
