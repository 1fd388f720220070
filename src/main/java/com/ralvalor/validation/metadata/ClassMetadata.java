/*
 * Mutable holder for one class's validation metadata: its validated fields, its groups keyed by
 * name, and class-level validators keyed by group name. ClassMetadataHelper.loadByGroups builds a
 * filtered instance that shares both group maps and replaces only the field list.
 */
package com.ralvalor.validation.metadata;

import com.ralvalor.validation.validator.Validator;

import java.util.List;
import java.util.Map;

/**
 * 类元数据：被验证的字段（按order排序）和分组
 */
public class ClassMetadata {
	private Class<?> cls;
	private List<FieldMetadata> fieldMetadatas;
	private Map<String, GroupMetadata> groupMetadataMap;
	/**
	 * Keyed by group name; each value is a validator run against the whole object rather than
	 * against one field.
	 */
	private Map<String, Class<? extends Validator>> groupClassValidatorMap;

	public Class<?> getCls() {
		return cls;
	}

	public void setCls(Class<?> cls) {
		this.cls = cls;
	}

	public List<FieldMetadata> getFieldMetadatas() {
		return fieldMetadatas;
	}

	public void setFieldMetadatas(List<FieldMetadata> fieldMetadatas) {
		this.fieldMetadatas = fieldMetadatas;
	}

	public Map<String, GroupMetadata> getGroupMetadataMap() {
		return groupMetadataMap;
	}

	public void setGroupMetadataMap(Map<String, GroupMetadata> groupMetadataMap) {
		this.groupMetadataMap = groupMetadataMap;
	}

	public Map<String, Class<? extends Validator>> getGroupClassValidatorMap() {
		return groupClassValidatorMap;
	}

	public void setGroupClassValidatorMap(Map<String, Class<? extends Validator>> groupClassValidatorMap) {
		this.groupClassValidatorMap = groupClassValidatorMap;
	}
}
