/*
 * Field constraint checked by SizeValidator with min, max and precision bounds. When unset, min is
 * 0, max is Integer.MAX_VALUE and precision is 0.
 */
package com.ralvalor.validation.annotation;

import com.ralvalor.validation.validator.internal.SizeValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
@ValidatorConstraint(value = SizeValidator.class)
public @interface Size {
	int min() default 0;

	int max() default Integer.MAX_VALUE;
	
	int precision() default 0;

	String message() default "{fieldName}不符合长度";
	
	int order() default 1;
}
