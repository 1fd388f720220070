/*
 * Runtime field annotation listing binding names. bindingName has no default, so every use must
 * give it.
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
public @interface InjectBinding {
	/**
	 * 绑定名称
	 * @return
	 */
	String[] bindingName();
}
