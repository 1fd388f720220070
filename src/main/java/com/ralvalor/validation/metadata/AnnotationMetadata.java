/*
 * Mutable holder that pairs one validation annotation on a field with the validator class that
 * checks it, plus an optional binding name and the fields that inject values for that binding.
 */
package com.ralvalor.validation.metadata;

import com.ralvalor.validation.validator.Validator;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

/**
 * 注解元数据：注解、校验器、绑定名和注入该绑定的字段
 */
public class AnnotationMetadata {
	private Annotation annotation;
	private Class<? extends Validator> validatorClass;
	private String bindingName;
	/**
	 * There is no setter, so the list is filled through the getter, which hands out this same live
	 * list.
	 */
	private final List<FieldMetadata> bindingFields = new ArrayList<FieldMetadata>();

	public Annotation getAnnotation() {
		return annotation;
	}

	public void setAnnotation(Annotation annotation) {
		this.annotation = annotation;
	}

	public Class<? extends Validator> getValidatorClass() {
		return validatorClass;
	}

	public void setValidatorClass(Class<? extends Validator> validatorClass) {
		this.validatorClass = validatorClass;
	}

	public String getBindingName() {
		return bindingName;
	}

	public void setBindingName(String bindingName) {
		this.bindingName = bindingName;
	}

	public List<FieldMetadata> getBindingFields() {
		return bindingFields;
	}
}
