/*
 * Field constraint checked by LimitValidator, whose value is a list of strings that is empty
 * unless set. message is a template with a {fieldName} placeholder.
 */
package com.ralvalor.validation.annotation;

import com.ralvalor.validation.validator.internal.LimitValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于限制列表或者单一类型 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
@ValidatorConstraint(value = LimitValidator.class)
public @interface Limit {
	int order() default 1;
	
	String message() default "{fieldName}不符合要求";

	String[] value() default {};
}
