/*
 * Before a call proceeds, validates each argument whose parameter carries @SpringValid, passing
 * that annotation's failFast and groups to ValidatorUtils.validate; the first argument whose
 * result holds errors stops the call with a SpringValidationException that carries the result, and
 * otherwise the invocation proceeds.
 */
package com.ralvalor.validation.interceptor;

import com.ralvalor.validation.ValidatorUtils;
import com.ralvalor.validation.annotation.SpringValid;
import com.ralvalor.validation.validator.ValidationResult;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

import java.lang.annotation.Annotation;

/**
 * 方法执行前验证带@SpringValid的参数，有错误时抛出SpringValidationException，方法不执行
 */
public class SpringValidationInterceptor implements MethodInterceptor {

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		Annotation[][] parameterAnnotations = invocation.getMethod().getParameterAnnotations();
		Object[] arguments = invocation.getArguments();
		for (int i = 0; i < arguments.length; i++) {
			// getParameterAnnotations is indexed in step with the arguments, so index i pairs each
			// argument with its own parameter's annotations.
			for (Annotation annotation : parameterAnnotations[i]) {
				if (annotation instanceof SpringValid) {
					SpringValid springValid = (SpringValid) annotation;
					ValidationResult result = ValidatorUtils.validate(arguments[i], springValid.failFast(), springValid.groups());
					if (!result.getErrors().isEmpty()) {
						throw new SpringValidationException(result);
					}
				}
			}
		}
		return invocation.proceed();
	}
}
