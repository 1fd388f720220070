/*
 * Parameter annotation carrying group names and a failFast flag, the same inputs that
 * ValidatorUtils.validate(Object, boolean, String...) takes.
 */
package com.ralvalor.validation.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER})
public @interface SpringValid {

	String[] groups() default {};

	boolean failFast() default false;

}
