/*
 * Narrows cached class metadata to the requested groups by building a new ClassMetadata. Its field
 * list keeps only fields that some requested group names, and each kept field keeps only the
 * annotations one of those groups permits. loadByGroups picks the fields and leaves the
 * per-annotation decision to isAllowed. The input's lists are only read, but kept fields still
 * share Field, reference and AnnotationMetadata objects with it.
 */
package com.ralvalor.validation.utils;

import com.ralvalor.validation.metadata.AnnotationMetadata;
import com.ralvalor.validation.metadata.ClassMetadata;
import com.ralvalor.validation.metadata.FieldMetadata;
import com.ralvalor.validation.metadata.GroupMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 按分组加载类元数据
 */
public class ClassMetadataHelper {

	/**
	 * 没有分组时返回cm本身；有分组时返回新的类元数据，只含分组fields中列出的字段，
	 * 每个字段只含分组允许的注解。缓存中的cm不会被修改。
	 */
	public static ClassMetadata loadByGroups(ClassMetadata cm, String... groups) {
		// With no groups there is nothing to filter, so the caller gets back the shared cached
		// instance itself.
		if (groups == null || groups.length == 0) {
			return cm;
		}
		ClassMetadata loaded = new ClassMetadata();
		loaded.setCls(cm.getCls());
		loaded.setGroupMetadataMap(cm.getGroupMetadataMap());
		loaded.setGroupClassValidatorMap(cm.getGroupClassValidatorMap());
		List<FieldMetadata> fieldMetadatas = new ArrayList<FieldMetadata>();
		loaded.setFieldMetadatas(fieldMetadatas);
		Map<String, GroupMetadata> groupMetadataMap = cm.getGroupMetadataMap();
		// With no groups declared or no fields, the result has an empty field list, so no field
		// checks run for any group.
		if (groupMetadataMap == null || cm.getFieldMetadatas() == null) {
			return loaded;
		}
		for (FieldMetadata fieldMetadata : cm.getFieldMetadatas()) {
			String name = fieldMetadata.getField().getName();
			// 列出该字段的分组
			List<GroupMetadata> namedBy = new ArrayList<GroupMetadata>();
			for (String group : groups) {
				GroupMetadata groupMetadata = groupMetadataMap.get(group);
				// Unknown group names are skipped, so a request naming only unknown groups keeps
				// no fields; for example, "unknown" on Grouped yields no errors.
				if (groupMetadata != null && groupMetadata.getFields().contains(name)) {
					namedBy.add(groupMetadata);
				}
			}
			if (namedBy.isEmpty()) {
				continue;
			}
			FieldMetadata kept = new FieldMetadata();
			kept.setField(fieldMetadata.getField());
			kept.setOrder(fieldMetadata.getOrder());
			kept.setReference(fieldMetadata.getReference());
			if (fieldMetadata.getAnnotations() != null) {
				List<AnnotationMetadata> annotations = new ArrayList<AnnotationMetadata>();
				for (AnnotationMetadata annotationMetadata : fieldMetadata.getAnnotations()) {
					if (isAllowed(annotationMetadata, name, namedBy)) {
						annotations.add(annotationMetadata);
					}
				}
				kept.setAnnotations(annotations);
			}
			fieldMetadatas.add(kept);
		}
		return loaded;
	}

	/**
	 * 任一分组允许即执行：分组的Field没有列出annotations和validators时允许全部注解
	 */
	private static boolean isAllowed(AnnotationMetadata annotationMetadata, String name, List<GroupMetadata> groups) {
		for (GroupMetadata groupMetadata : groups) {
			List<?> annotations = Arrays.asList(groupMetadata.getFieldAnnotationsMap().get(name));
			List<?> validators = Arrays.asList(groupMetadata.getFieldValidatorsMap().get(name));
			// For example, in Grouped the create group lists code with annotations = Size.class,
			// so only @Size survives on code and @Limit is dropped, while name is listed bare, so
			// all of its annotations stay.
			if ((annotations.isEmpty() && validators.isEmpty())
					|| annotations.contains(annotationMetadata.getAnnotation().annotationType())
					|| validators.contains(annotationMetadata.getValidatorClass())) {
				return true;
			}
		}
		return false;
	}
}
