/*
 * Collects the fields declared on a class and on each of its superclasses, subclass fields first,
 * including private and static ones, because getDeclaredFields returns every declared field.
 */
package com.ralvalor.validation.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 反射工具类
 */
public class ReflectionUtils {

	/**
	 * 类及其各级父类声明的字段
	 */
	public static List<Field> getAllFieldsOfClass(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return fields;
	}
}
