/*
 * Runtime field annotation naming a Validator class directly, with an optional name and an order
 * that defaults to 1.
 */
package com.ralvalor.validation.annotation;

import com.ralvalor.validation.validator.Validator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD})
public @interface ValidatorBy {
	String name() default "";
	Class<? extends Validator> value();
	int order() default 1;
}
