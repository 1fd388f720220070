/*
 * Runtime field annotation naming a binding and the Validator class tied to it, with an order
 * value that defaults to 1.
 */
package com.ralvalor.validation.annotation;

import com.ralvalor.validation.validator.Validator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入依赖字段
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD})
public @interface Binding {
	String name();
	Class<? extends Validator> value();
	int order() default 1;
}
