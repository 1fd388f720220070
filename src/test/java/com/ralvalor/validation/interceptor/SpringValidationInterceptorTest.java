/*
 * Checks that SpringValidationInterceptor, applied through a Spring ProxyFactory, lets a valid
 * @SpringValid argument reach the target method and otherwise throws SpringValidationException
 * before the call. It also checks that the annotation's groups and failFast settings reach the
 * validation. Tests call the proxy but read the unproxied target's received list, so an empty list
 * proves the method body never ran.
 */
package com.ralvalor.validation.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ralvalor.validation.Beans.Account;
import com.ralvalor.validation.Beans.Grouped;
import com.ralvalor.validation.Beans.Item;
import com.ralvalor.validation.annotation.SpringValid;
import com.ralvalor.validation.validator.ValidationError;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpringValidationInterceptorTest {

	public static class Service {
		List<Object> received = new ArrayList<Object>();

		public void save(@SpringValid Item item) throws SpringValidationException {
			received.add(item);
		}

		public void update(@SpringValid(groups = "update") Grouped grouped) throws SpringValidationException {
			received.add(grouped);
		}

		public void register(@SpringValid(failFast = true) Account account) throws SpringValidationException {
			received.add(account);
		}
	}

	private final Service target = new Service();
	private final Service proxy;

	/**
	 * JUnit 4 makes a new instance for each test, so each test gets a fresh target with an empty
	 * received list.
	 */
	public SpringValidationInterceptorTest() {
		ProxyFactory factory = new ProxyFactory(target);
		factory.addAdvice(new SpringValidationInterceptor());
		proxy = (Service) factory.getProxy();
	}

	/**
	 * Flattens the exception's result into its error messages in order, so the assertions compare
	 * plain strings.
	 */
	private static List<String> messages(SpringValidationException e) {
		List<String> messages = new ArrayList<String>();
		for (ValidationError error : e.getResult().getErrors()) {
			messages.add(error.getErrorMsg());
		}
		return messages;
	}

	@Test
	public void validArgumentReachesTheMethod() throws SpringValidationException {
		Item item = new Item("a");
		proxy.save(item);
		assertEquals(Arrays.<Object>asList(item), target.received);
	}

	@Test
	public void invalidArgumentThrowsBeforeTheMethodRuns() {
		SpringValidationException e = assertThrows(SpringValidationException.class, () -> proxy.save(new Item("")));
		assertEquals(Arrays.asList("sku不可为空"), messages(e));
		assertEquals(0, target.received.size());
	}

	@Test
	public void annotationGroupsAndFailFastReachTheValidation() {
		// With groups set to update, only the code check is expected to fire; with failFast,
		// register reports just the first failure, the name.
		SpringValidationException e = assertThrows(SpringValidationException.class, () -> proxy.update(new Grouped()));
		assertEquals(Arrays.asList("code不符合要求"), messages(e));
		e = assertThrows(SpringValidationException.class, () -> proxy.register(new Account()));
		assertEquals(Arrays.asList("name不可为空"), messages(e));
		assertEquals(0, target.received.size());
	}
}
