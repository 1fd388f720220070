/*
 * Field constraint checked by DateValidator, which is named through ValidatorConstraint. value
 * holds a date pattern that defaults to year-month-day with 24-hour time, and message is a
 * template with a {fieldName} placeholder.
 */
package com.ralvalor.validation.annotation;

import com.ralvalor.validation.validator.internal.DateValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
@ValidatorConstraint(value = DateValidator.class)
public @interface Date {
	int order() default 1;
	
	String message() default "{fieldName}不符合日期格式要求";

	String value() default "yyyy-MM-dd HH:mm:ss";
}
