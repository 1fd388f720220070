/*
 * Field constraint checked by EmptyCheckValidator. checkType chooses one of the four CheckType
 * modes and defaults to NOT_EMPTY, while message is a template with a {fieldName} placeholder.
 */
package com.ralvalor.validation.annotation;

import com.ralvalor.validation.validator.internal.EmptyCheckValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@ValidatorConstraint(value = EmptyCheckValidator.class)
@Documented
public @interface EmptyCheck {
	public enum CheckType{
		NULL, NOT_NULL, NOT_EMPTY, NOT_BLANK
	};

	CheckType checkType() default CheckType.NOT_EMPTY;

	String message() default "{fieldName}不可为空";

	int order() default 1;
}
