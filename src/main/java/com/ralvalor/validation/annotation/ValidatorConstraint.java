/*
 * Meta-annotation placed on constraint annotations such as Date, Size and EmptyCheck to name the
 * Validator class that checks them.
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
@Target({ ElementType.ANNOTATION_TYPE })
public @interface ValidatorConstraint {
	Class<? extends Validator> value();
}
