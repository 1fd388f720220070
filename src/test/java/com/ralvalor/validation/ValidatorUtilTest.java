/*
 * Tests ValidatorUtil.checkList, which validates every element of an array or list, with optional
 * groups, and joins all error messages after a fixed prefix into one string.
 */
package com.ralvalor.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvalor.validation.Beans.Grouped;
import com.ralvalor.validation.Beans.Item;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValidatorUtilTest {

	@Test
	public void checkListFlattensErrorsUnderOneHeader() {
		Object[] items = { new Item(""), new Item("ok"), new Item(null) };
		// The valid middle item adds nothing, and the prefix and each message are each followed by
		// two spaces.
		String expected = "参数非法：  sku不可为空  sku不可为空  ";
		assertEquals(expected, ValidatorUtil.checkList(items));
		assertEquals(expected, ValidatorUtil.checkList(Arrays.asList(items)));
	}

	@Test
	public void checkListWithGroup() {
		Object[] beans = { new Grouped() };
		// update keeps only @Limit on code, so its @Size failure is dropped; create keeps only
		// @Size on code, which "b" satisfies.
		assertEquals("参数非法：  code不符合要求  ", ValidatorUtil.checkList(beans, "update"));
		assertEquals("参数非法：  name不可为空  ", ValidatorUtil.checkList(Arrays.asList(beans), "create"));
	}

	@Test
	public void checkListFixedAnswers() {
		// Null or empty input gets a fixed message whatever the groups, and input with no errors
		// returns null rather than an empty string.
		assertEquals("参数不能为空", ValidatorUtil.checkList((Object[]) null));
		assertEquals("参数不能为空", ValidatorUtil.checkList(new Object[0], "update"));
		assertEquals("参数不能为空", ValidatorUtil.checkList((List<Object>) null));
		assertEquals("参数不能为空", ValidatorUtil.checkList(new ArrayList<Object>(), "update"));
		assertNull(ValidatorUtil.checkList(new Object[] { new Item("a") }));
		assertNull(ValidatorUtil.checkList(Arrays.asList(new Item("a"), new Item("b"))));
	}
}
