/*
 * Treats collections and arrays alike as sequences of elements. toIter is the shared primitive,
 * and its null result is how the other methods tell a container from a single object.
 */
package com.ralvalor.validation.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 集合与数组的工具类
 */
public class ObjectUtils {

	/**
	 * 集合或数组（含基本类型数组）元素的迭代器，其它对象返回null
	 */
	@SuppressWarnings("unchecked")
	public static Iterator<Object> toIter(Object o) {
		if (o instanceof Collection) {
			return ((Collection<Object>) o).iterator();
		}
		// Array.get boxes primitive elements, so an int[] yields Integer objects; they are copied
		// into a list before the iterator is made.
		if (o != null && o.getClass().isArray()) {
			int length = Array.getLength(o);
			List<Object> elements = new ArrayList<Object>(length);
			for (int i = 0; i < length; i++) {
				elements.add(Array.get(o, i));
			}
			return elements.iterator();
		}
		return null;
	}

	/**
	 * 集合或数组中第一个非null元素，没有时或不是集合、数组时返回对象本身
	 */
	public static Object getElement(Object o) {
		Iterator<Object> iter = toIter(o);
		while (iter != null && iter.hasNext()) {
			Object element = iter.next();
			if (element != null) {
				return element;
			}
		}
		// An empty or all-null container is returned itself; for example, an empty list gives back
		// the list.
		return o;
	}

	public static Class<?> getElementClass(Object o) {
		return getElement(o).getClass();
	}

	/**
	 * 没有元素的集合或数组
	 */
	public static boolean isEmptyCollectionOrArray(Object o) {
		Iterator<Object> iter = toIter(o);
		return iter != null && !iter.hasNext();
	}
}
