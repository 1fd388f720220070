/*
 * Mutable holder for one parsed group: the field names it enables and, for each field name, the
 * annotation types, validator classes and group names listed for it. ClassMetadataHelper reads the
 * field list and the annotation and validator maps to decide which checks are kept.
 */
package com.ralvalor.validation.metadata;

import com.ralvalor.validation.validator.Validator;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;

/**
 * 分组元数据：分组启用的字段，以及每个字段启用的注解、校验器和分组
 */
public class GroupMetadata {
	private String name;
	private List<String> fields;
	/**
	 * Keyed by field name; isAllowed hands each lookup to Arrays.asList, so every field named in
	 * fields is expected to have an entry here and in fieldValidatorsMap.
	 */
	private Map<String, Class<? extends Annotation>[]> fieldAnnotationsMap;
	private Map<String, Class<? extends Validator>[]> fieldValidatorsMap;
	private Map<String, String[]> fieldGroupsMap;

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getFields() {
		return fields;
	}

	public void setFields(List<String> fields) {
		this.fields = fields;
	}

	public Map<String, Class<? extends Annotation>[]> getFieldAnnotationsMap() {
		return fieldAnnotationsMap;
	}

	public void setFieldAnnotationsMap(Map<String, Class<? extends Annotation>[]> fieldAnnotationsMap) {
		this.fieldAnnotationsMap = fieldAnnotationsMap;
	}

	public Map<String, Class<? extends Validator>[]> getFieldValidatorsMap() {
		return fieldValidatorsMap;
	}

	public void setFieldValidatorsMap(Map<String, Class<? extends Validator>[]> fieldValidatorsMap) {
		this.fieldValidatorsMap = fieldValidatorsMap;
	}

	public void setFieldGroupsMap(Map<String, String[]> fieldGroupsMap) {
		this.fieldGroupsMap = fieldGroupsMap;
	}
}
