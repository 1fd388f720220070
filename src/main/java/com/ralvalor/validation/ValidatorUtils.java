/*
 * Validates a bean field by field, using metadata parsed once per class and cached, and recurses
 * into referenced beans, arrays and collections. validate parses and caches the metadata of the
 * bean's class and of the classes it references. validateBean then filters that metadata by
 * groups, runs the group-level class validators, and runs each field's annotation validators
 * before descending into the field's referenced value. All errors gather in a single
 * ValidationResult. A failing validator must have added its error to that result, because
 * interpolateMessage then rewrites the last entry. Parsed metadata and validator instances live in
 * static maps shared by all threads and calls.
 */
package com.ralvalor.validation;

import com.ralvalor.validation.metadata.AnnotationMetadata;
import com.ralvalor.validation.metadata.ClassMetadata;
import com.ralvalor.validation.metadata.FieldMetadata;
import com.ralvalor.validation.utils.ClassMetadataHelper;
import com.ralvalor.validation.utils.FieldUtils;
import com.ralvalor.validation.utils.ObjectUtils;
import com.ralvalor.validation.validator.ValidationContext;
import com.ralvalor.validation.validator.ValidationError;
import com.ralvalor.validation.validator.ValidationException;
import com.ralvalor.validation.validator.ValidationResult;
import com.ralvalor.validation.validator.Validator;
import com.ralvalor.validation.validator.message.MessageInterpolatorFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ValidatorUtils {
	
	/**
	 * 校验器缓存
	 */
	@SuppressWarnings("rawtypes")
	private static ConcurrentHashMap<Class<? extends Validator>, Validator> CLASS_VALIDATOR_MAP =
			new ConcurrentHashMap<Class<? extends Validator>, Validator>();
	
	/**
	 * 类元数据缓存
	 */
	private static ConcurrentHashMap<Class<?>, ClassMetadata> CLASS_METADATA_MAP= 
			new ConcurrentHashMap<Class<?>, ClassMetadata>();
	
	/**
	 * 默认是否快速失败
	 */
	private static boolean DEFAULT_FAIL_FAST = false;
	
	/**
	 * Uses DEFAULT_FAIL_FAST, so every field and group is checked and all errors are collected.
	 */
	@SuppressWarnings("unused")
	public static ValidationResult validate(Object bean, String...groups){
		return validate(bean, DEFAULT_FAIL_FAST, groups);
	}
	
	public static ValidationResult validate(Object bean, boolean failFast, String...groups){
		if(bean == null){
			throw new IllegalArgumentException("验证对象不可为空");
		}
		// Metadata must be cached before validateBean runs, because getClassMetadata only reads
		// the map and never parses.
		cacheClassMetadata(bean);
		// Holds every bean visited in this call so that a cycle of references is validated only
		// once. contains compares with equals, so equal beans count as already visited.
		List<Object> validatedValues = new ArrayList<Object>();
		ValidationResult result = new ValidationResult();
		// 触发校验
		validateBean(bean, failFast, validatedValues, result, groups);
		validatedValues = null;
		return result;
	}
	
	/**
	 * 缓存类元数据
	 * @param bean
	 */
	private static void cacheClassMetadata(Object bean){
		// 获取缓存
		ClassMetadata classMetadata = CLASS_METADATA_MAP.get(bean.getClass());
		// A hit is keyed by the bean's runtime class, while a newly parsed entry is stored under
		// the class the metadata itself reports.
		if(classMetadata != null){
			return;
		}
		// 解析
		classMetadata = FieldUtils.filterFields(bean);
		// cache
		CLASS_METADATA_MAP.putIfAbsent(classMetadata.getCls(), classMetadata);
		cacheReferences(classMetadata);
	}
	
	/**
	 * Referenced classes are cached too, and their references in turn, so nested beans reached
	 * through fields at any depth find their metadata. The walk stops where putIfAbsent finds the
	 * class already cached, which also ends self-references. If threads parse concurrently,
	 * putIfAbsent keeps the first stored entry.
	 */
	private static void cacheReferences(ClassMetadata classMetadata){
		List<FieldMetadata> fieldMetadatas = classMetadata.getFieldMetadatas();
		if(fieldMetadatas != null && !fieldMetadatas.isEmpty()){
			for (FieldMetadata fieldMetadata : fieldMetadatas) {
				ClassMetadata reference = fieldMetadata.getReference();
				if(reference != null && CLASS_METADATA_MAP.putIfAbsent(reference.getCls(), reference) == null){
					cacheReferences(reference);
				}
			}
		}
	}
	
	/**
	 * 获取类元数据
	 * @param bean
	 * @return
	 */
	private static ClassMetadata getClassMetadata(Object bean){
		// The key comes from ObjectUtils.getElementClass, not from getClass as in
		// cacheClassMetadata.
		Class<?> realClass = ObjectUtils.getElementClass(bean);
		return CLASS_METADATA_MAP.get(realClass);
	}
	
	/**
	 * 验证一个bean中哪些字段不满足要求
	 * @param bean 被验证的对象 ，可能来自spring，也可能是业务方的
	 * @param failFast 是否遇到一个不满足么直接退出
	 * @param validatedValues 用于保存一次验证中已经被验证过的对象，KEY
	 * @param result 该字段保存的所有不满足要求的字段
	 * @return 总是返回true，验证失败的信息保存在result中
	 */
	private static boolean validateBean(Object bean, boolean failFast,List<Object> validatedValues,
			ValidationResult result, String...groups){
		// Any exception, including a ValidationException from a nested bean, is rethrown inside a
		// new ValidationException naming this bean, so a deep failure arrives wrapped once per
		// nesting level.
		try {
			// Stops recursion on an already visited bean. The bean is recorded before its fields
			// are walked, so self-references end here.
			if(validatedValues.contains(bean)){
				return true;
			}
			validatedValues.add(bean);
			// 获取类的元数据
			ClassMetadata classMetadata = getClassMetadata(bean);
			// 加载启用字段集
			classMetadata = ClassMetadataHelper.loadByGroups(classMetadata, groups);
			// 执行类的验证
			executeClassValidation(bean, failFast, result, classMetadata, groups);
			// validate field
			List<FieldMetadata> fieldMetadatas = classMetadata.getFieldMetadatas();
			// Class validators have already run, so a class with no enabled fields still reports
			// its class-level errors.
			if(fieldMetadatas == null || fieldMetadatas.isEmpty()){
				return true;
			}
			// 转换成集合
			Iterator iter = ObjectUtils.toIter(bean);
			// A non-iterable bean is checked directly; otherwise each element is checked against
			// the same metadata.
			if(iter == null){
				executeFieldValidation(bean, failFast, validatedValues, result, classMetadata);
			}else{
				while(iter.hasNext()){
					Object o = iter.next();
					executeFieldValidation(o, failFast, validatedValues, result, classMetadata);
				}
			}
			return true;
		} catch (Exception e) {
			// 验证bean 出错了
			throw new ValidationException("验证对象时出错，验证对象为"+bean, e);
		}
	}
	
	
	/**
	 * 执行类的验证
	 * @param bean
	 * @param failFast
	 * @param result
	 * @param classMetadata
	 */
	@SuppressWarnings("unchecked")
	private static void executeClassValidation(Object bean, boolean failFast,
			ValidationResult result, ClassMetadata classMetadata, String...groups){
		boolean groupCheck = groups != null && groups.length > 0;
		
		Map<String, Class<? extends Validator>> groupClassValidatorMap = classMetadata.getGroupClassValidatorMap();
		// Class validators run only when groups are given. Nested beans reached through
		// validateObj get no groups, so this returns at once for them.
		if(!groupCheck || groupClassValidatorMap == null || groupClassValidatorMap.isEmpty()){
			return;
		}
		for (String group : groups) {
			Class<? extends Validator> validatorClass = groupClassValidatorMap.get(group);
			// A field group, or an unknown one, maps no class validator.
			if(validatorClass == null){
				continue;
			}
			ValidationContext context = new ValidationContext();
			context.setCls(classMetadata.getCls());
			context.setResult(result);
			Validator validator = getValidator(validatorClass);
			Iterator iter = ObjectUtils.toIter(bean);
			if(iter != null){
				while(iter.hasNext()){
					Object o = iter.next();
					if(validator.accept(context, o)){
						if(!validator.validate(context, o)){
							interpolateMessage(result, context);
							if(failFast){
								// break leaves only this group's element loop, and later groups
								// still run. The single-bean branch below returns from the method
								// instead.
								break;
							}
						}
					}
				}
			}else{
				if(validator.accept(context, bean)){
					if(!validator.validate(context, bean)){
						interpolateMessage(result, context);
						if(failFast){
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 *执行bean中字段的验证
	 * @param bean
	 * @param failFast
	 * @param validatedValues
	 * @param result
	 * @param classMetadata
	 * @throws IllegalAccessException
	 */
	@SuppressWarnings({ "unchecked" })
	private static void executeFieldValidation(Object bean, boolean failFast,
			List<Object> validatedValues, ValidationResult result,
			ClassMetadata classMetadata) throws IllegalAccessException{
		// validate field
		List<FieldMetadata> fieldMetadatas = classMetadata.getFieldMetadatas();
		for (FieldMetadata fieldMetadata : fieldMetadatas) {
			boolean fieldFailed = false;
			// Each field gets its own context, so binding values do not leak between fields but do
			// accumulate across that field's annotations.
			ValidationContext context = new ValidationContext();
			context.setCls(classMetadata.getCls());
			context.setField(fieldMetadata.getField());
			context.setResult(result);
			// get value
			Object value = fieldMetadata.getField().get(bean);
			List<AnnotationMetadata> annotations = fieldMetadata.getAnnotations();
			outside:
			if(annotations != null && !annotations.isEmpty()){
				for (AnnotationMetadata annotationMetadata : annotations) {
					// 获取绑定字段, 并获取绑定字段值
					List<FieldMetadata> bindingFields = annotationMetadata.getBindingFields();
					// Values of bound fields are put into the context under their field names
					// before the validator is asked, so both accept and validate can read them.
					for (FieldMetadata bindingField : bindingFields) {
						Object injectVal = bindingField.getField().get(bean);
						context.getBindingValues().put(bindingField.getField().getName(), injectVal);
					}
					Class<? extends Validator> validatorClass = annotationMetadata.getValidatorClass();
					Validator validator = getValidator(validatorClass);
					// A validator that declines the value is skipped and counts as passing.
					if(validator.accept(context, value)){
						if(!validator.validate(context, value)){
							fieldFailed = true;
							interpolateMessage(result, context);
							// Leaves the annotation loop at the first failing annotation, yet the
							// referenced value below is still validated.
							break outside;
						}
					}
				}
			}
			ClassMetadata reference = fieldMetadata.getReference();
			if(reference != null){
				// collection array iterator do no validate the real value ,validate the element type
				if(ObjectUtils.isEmptyCollectionOrArray(value)){
					// do nothing regard no value is ok
				}else if(!validateObj(reference, failFast, validatedValues, value, result)){
					interpolateMessage(result, context);
					fieldFailed = true;
				}
			}
			// With failFast, the remaining fields are skipped once a field fails; errors already
			// collected stay in the result.
			if(fieldFailed && failFast){
				break;
			}
		}
	}
	
	/**
	 * 该方法用于验证数组，集合 , 则取元素类型来验证,如果不是则
	 * 调用bean validate 方法来验证
	 * @param classMetadata
	 * @param failFast
	 * @param validatedValues
	 * @param o
	 */
	private static boolean validateObj(ClassMetadata classMetadata, boolean failFast, 
			List<Object> validatedValues, Object o, ValidationResult result){
		// A null nested value is treated as valid.
		if(o == null){
			return true;
		}
		Iterator iterator = ObjectUtils.toIter(o);
		if(iterator == null){
			return validateBean(o, failFast, validatedValues, result);
		}else{
			// Nested arrays or collections are unwrapped element by element until a non-iterable
			// bean reaches validateBean.
			while(iterator.hasNext()){
				Object next = iterator.next();
				if(!validateObj(classMetadata, failFast, validatedValues, next, result)){
					// 失败直接返回false 
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * A validator is created once per class and then shared by every field, group and thread, so
	 * an implementation must hold no per-call state. Creating it needs a reachable no-argument
	 * constructor.
	 */
	@SuppressWarnings("rawtypes")
	private static Validator getValidator(Class<? extends Validator> validatorClass){
		// get 
		Validator validator = CLASS_VALIDATOR_MAP.get(validatorClass);
		if(validator != null){
			return validator;
		}
		try {
			// construct
			validator = validatorClass.newInstance();
		} catch (Exception e) {
			throw new ValidationException("构造校验器失败，校验器为" + validatorClass.getName());
		}
		// If two threads create instances at the same time, only the first is cached and each
		// thread returns its own instance.
		CLASS_VALIDATOR_MAP.putIfAbsent(validatorClass, validator);
		return validator;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void interpolateMessage(ValidationResult result,
			ValidationContext context) {
		// Relies on the failing validator having just appended its error to result. With no
		// errors, the index is -1 and get throws.
		int last = result.getErrors().size() - 1;
		String errorMsg = result.getErrors().get(last).getErrorMsg();
		errorMsg = MessageInterpolatorFactory.getInterpolator().interpolate(errorMsg, context);
		result.getErrors().get(last).setErrorMsg(errorMsg);
	}
}
