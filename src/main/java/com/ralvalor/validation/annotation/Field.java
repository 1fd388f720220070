/*
 * Meta-annotation, allowed only on annotation types, that gives a name and lists annotation types,
 * Validator classes and group names, each list empty unless set.
 */
package com.ralvalor.validation.annotation;

import com.ralvalor.validation.validator.Validator;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.ANNOTATION_TYPE })
public @interface Field {
	String name();

	Class<? extends Annotation>[] annotations() default {} ;

	Class<? extends Validator>[] validators() default {} ;

	String[] groups() default {} ;
}
