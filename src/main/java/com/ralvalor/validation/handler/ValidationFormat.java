/*
 * Declares one operation that renders a ValidationResult as a String.
 */
package com.ralvalor.validation.handler;

import com.ralvalor.validation.validator.ValidationResult;

public interface ValidationFormat {

    String format(ValidationResult result);
}
