/*
 * Declares a runtime class-level annotation naming one validation group that points at either
 * class-level validators or enabled fields, plus a nested List annotation that holds several
 * groups for one class.
 */
package com.ralvalor.validation.annotation;

import com.ralvalor.validation.validator.Validator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 分组：一个类级校验器，或一组启用的字段，二者只能有其一
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Group {
	String name();

	Class<? extends Validator>[] validators() default {};

	Field[] fields() default {};

	/**
	 * 一个类上的多个分组
	 */
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.TYPE })
	@interface List {
		Group[] value();
	}
}
