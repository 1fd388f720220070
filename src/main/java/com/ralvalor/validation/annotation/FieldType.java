/*
 * Runtime field annotation whose only member is an order value, defaulting to 1.
 */
package com.ralvalor.validation.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD})
public @interface FieldType {
	int order() default 1;
}
