/*
 * Insertion-sorted list that keeps each item's order key at the same index in a parallel list.
 */
package com.ralvalor.validation.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按order升序保存元素的列表，order相同时保持插入顺序
 */
public class SortList<T> {
	private final List<T> list;
	private final List<Integer> orders;

	public SortList(int capacity) {
		list = new ArrayList<T>(capacity);
		orders = new ArrayList<Integer>(capacity);
	}

	public void insert(T item, int order) {
		int index = orders.size();
		// Stepping back only past strictly larger keys puts equal keys after existing ones; for
		// example, inserting order 1 into [1, 3] lands at index 1.
		while (index > 0 && orders.get(index - 1) > order) {
			index--;
		}
		list.add(index, item);
		orders.add(index, order);
	}

	public List<T> getList() {
		return list;
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}
}
