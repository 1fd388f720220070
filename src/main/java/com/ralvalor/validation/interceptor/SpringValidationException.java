/*
 * Checked exception that carries a ValidationResult, so code catching it can read the failed
 * result through getResult.
 */
package com.ralvalor.validation.interceptor;

import com.ralvalor.validation.validator.ValidationResult;

public class SpringValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	private ValidationResult result;
	
	public SpringValidationException(ValidationResult result) {
		this.result = result;
	}

	public ValidationResult getResult() {
		return result;
	}

}
