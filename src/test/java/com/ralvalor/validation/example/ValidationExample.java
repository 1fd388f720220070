/*
 * Runs a User bean with three annotated fields through ValidatorUtils.validate directly. It then
 * passes a valid user and the same invalid user to a UserService wrapped in a Spring proxy that
 * carries SpringValidationInterceptor, printing either the save or the rejection errors.
 */
package com.ralvalor.validation.example;

import com.ralvalor.validation.ValidatorUtils;
import com.ralvalor.validation.annotation.EmptyCheck;
import com.ralvalor.validation.annotation.Limit;
import com.ralvalor.validation.annotation.Size;
import com.ralvalor.validation.annotation.SpringValid;
import com.ralvalor.validation.interceptor.SpringValidationException;
import com.ralvalor.validation.interceptor.SpringValidationInterceptor;

import org.springframework.aop.framework.ProxyFactory;

/**
 * Example: validates a bean directly, then through a service proxied with SpringValidationInterceptor.
 */
public class ValidationExample {

	public static class User {
		@EmptyCheck
		private String name;
		@Size(min = 6, max = 16)
		private String password;
		@Limit({ "M", "F" })
		private String sex;

		public User(String name, String password, String sex) {
			this.name = name;
			this.password = password;
			this.sex = sex;
		}
	}

	public static class UserService {
		public void save(@SpringValid User user) throws SpringValidationException {
			System.out.println("saved " + user.name);
		}
	}

	public static void main(String[] args) {
		// Every field is set to break its annotation: an empty name, a three-character password
		// against min 6, and a sex outside M and F.
		User invalid = new User("", "123", "X");
		System.out.println("validate: " + ValidatorUtils.validate(invalid).getErrors());

		ProxyFactory factory = new ProxyFactory(new UserService());
		factory.addAdvice(new SpringValidationInterceptor());
		// UserService implements no interface, so Spring builds a class-based subclass proxy,
		// which is what lets the cast to UserService succeed.
		UserService service = (UserService) factory.getProxy();
		for (User user : new User[] { new User("Li", "secret123", "F"), invalid }) {
			try {
				service.save(user);
			} catch (SpringValidationException e) {
				System.out.println("rejected: " + e.getResult().getErrors());
			}
		}
	}
}
