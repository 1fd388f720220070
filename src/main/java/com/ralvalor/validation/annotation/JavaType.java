/*
 * Field constraint checked by JavaTypeValidator. value has no default, so every use must state it,
 * and message is a template with a {fieldName} placeholder.
 */
package com.ralvalor.validation.annotation;

import com.ralvalor.validation.validator.internal.JavaTypeValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
@ValidatorConstraint(value = JavaTypeValidator.class)
public @interface JavaType {
	int order() default 1;
	
	String message() default "{fieldName}JAVA类型不符合要求";

	String value();
}
