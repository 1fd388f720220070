/*
 * Mutable holder for one validated field: the reflected field, its sort order among the class's
 * fields, its annotation metadata, and the class metadata reached through @Good.
 */
package com.ralvalor.validation.metadata;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 字段元数据：字段、顺序、验证注解（按order排序）和@Good引用的类元数据
 */
public class FieldMetadata {
	private Field field;
	// 没有FieldType时顺序为1
	private int order = 1;
	/**
	 * Kept in annotation order; loadByGroups copies a filtered subset into a new list and leaves
	 * this one untouched.
	 */
	private List<AnnotationMetadata> annotations;
	private ClassMetadata reference;

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public List<AnnotationMetadata> getAnnotations() {
		return annotations;
	}

	public void setAnnotations(List<AnnotationMetadata> annotations) {
		this.annotations = annotations;
	}

	public ClassMetadata getReference() {
		return reference;
	}

	public void setReference(ClassMetadata reference) {
		this.reference = reference;
	}
}
