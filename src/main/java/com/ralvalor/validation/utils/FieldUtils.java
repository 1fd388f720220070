/*
 * Builds a ClassMetadata tree for an object to be validated. For each field it records the ordered
 * validator annotations, Binding and InjectBinding links to other fields, and, for fields marked
 * Good, nested metadata for the value's class; it also records the class-level Group definitions.
 * The private filterFields drives the parse: it reads the groups, calls filterAnnotation for each
 * field, and recurses into Good values, passing along a map of classes already begun so that
 * mutual references end. Once every field is known, it resolves InjectBinding names through
 * injectBinding. format walks the finished tree back into text, and configuration errors surface
 * as ValidationException.
 */
package com.ralvalor.validation.utils;

import com.ralvalor.validation.annotation.Binding;
import com.ralvalor.validation.annotation.FieldType;
import com.ralvalor.validation.annotation.Good;
import com.ralvalor.validation.annotation.Group;
import com.ralvalor.validation.annotation.InjectBinding;
import com.ralvalor.validation.annotation.ValidatorBy;
import com.ralvalor.validation.annotation.ValidatorConstraint;
import com.ralvalor.validation.metadata.AnnotationMetadata;
import com.ralvalor.validation.metadata.ClassMetadata;
import com.ralvalor.validation.metadata.FieldMetadata;
import com.ralvalor.validation.metadata.GroupMetadata;
import com.ralvalor.validation.validator.ValidationException;
import com.ralvalor.validation.validator.Validator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 属性处理类.
 * <ul>
 * <li>过滤类中的带过滤注解的字段，并将包装为一个{@link ClassMetadata}</li>
 * </ul>
 * </p>
 *
 */
public class FieldUtils {

    /**
     * 过滤类中的带有验证注解的字段，包装为{@link ClassMetadata}.<br>
     * 对于集合属性或者数组属性，返回其中的一个元素
     *
     * @param obj  待分析的对象
     *
     * @return 类元数据
     */
    public static ClassMetadata filterFields(Object obj) {
    	// An empty map per public call means no metadata is shared or cached between separate
    	// calls.
    	return filterFields(obj, new HashMap<Class<?>, ClassMetadata>());
    }

    /**
     * building holds the metadata of the classes already begun in this parse, so classes that
     * reference each other reuse it instead of recursing forever.
     */
    private static ClassMetadata filterFields(Object obj, Map<Class<?>, ClassMetadata> building) {
    	// If getElement yields a different object, the metadata describes that object instead of
    	// obj; an unchanged object is parsed here.
    	Object realObj = ObjectUtils.getElement(obj);
    	if(realObj != obj) {
    		return filterFields(realObj, building);
    	}
    	
    	ClassMetadata cm = new ClassMetadata();
        Class<?> cls = obj.getClass();
        cm.setCls(cls);
        // Registering cls before any field is read lets a nested class that points back to cls
        // pick up this half-built cm instead of starting another parse.
        building.put(cls, cm);
        
        if(hasGroupListAndGroup(cls)) {
        	throw new ValidationException("Group.List和Group不可以同时存在");
        }
        
        // Group.List is tried first, and filterGroup runs only when the class has no list. A
        // single Group may leave either map null when that part is absent, while a list always
        // supplies both maps, possibly empty.
        GroupWrapper groupWrapper = filterGroupList(cls);
        if(groupWrapper != null) {
        	cm.setGroupMetadataMap(groupWrapper.groupMetadataMap);
        	cm.setGroupClassValidatorMap(groupWrapper.groupClassValidatorMap);
        } else { 
        	groupWrapper = filterGroup(cls);
        	if(groupWrapper != null) {
        		cm.setGroupMetadataMap(groupWrapper.groupMetadataMap);
            	cm.setGroupClassValidatorMap(groupWrapper.groupClassValidatorMap);
        	}
        }

        try {
        	List<FieldMetadataWrapper> bindingFields = new ArrayList<>();
        	
            List<Field> fields = ReflectionUtils.getAllFieldsOfClass(cls);
            SortList fieldMetadataSortList = new SortList(fields.size());
        	
        	for(Field field : fields) {
        		// Needed so that field.get(obj) below can read private fields.
        		field.setAccessible(true);
        		FieldMetadata metadata = null;
        		
        		FieldMetadataWrapper wrapper = filterAnnotation(field);
        		// filterAnnotation returns null for a field with no recognised annotation; a bare
        		// FieldMetadata still lets a Good reference be attached to it.
        		if(wrapper == null) {
        			metadata = new FieldMetadata();
        			metadata.setField(field);
        		}
        		
        		if(wrapper != null) {
        			if(wrapper.metadata == null) {
        				metadata = new FieldMetadata();
            			metadata.setField(field);
            			wrapper.metadata = metadata;
        			} else {
        				metadata = wrapper.metadata;
        			}
        			// Injecting fields are set aside until all fields are parsed, because the
        			// Binding they name may sit on a field declared later.
        			if(wrapper.bindingNames != null && wrapper.bindingNames.length > 0) {
        				bindingFields.add(wrapper);
        			}
        		}
        		
        		if(field.isAnnotationPresent(Good.class)) {
        			// Nested metadata depends on the live value: a null value gets no reference,
        			// even though the field is marked Good.
        			Object value = field.get(obj);
        			
        			// An empty collection or array has no element to describe, so the field gets no
        			// reference; its own constraints are still kept below.
        			if(value != null && ObjectUtils.isEmptyCollectionOrArray(value)) {
        				System.out.println("AAA" + value);
        			} else if(value != null) {
        				Object element = ObjectUtils.getElement(value);
        				//避免反复递归
        				ClassMetadata reference = findSelfReference(cm, element.getClass());
        				// cm gets its field list only after this loop, so a class still being built
        				// is found in building.
        				if(reference == null) {
        					// Example: A has a Good field of type B, and B has a Good field of
        					// type A. Parsing A puts A in building and recurses into B. In B,
        					// findSelfReference finds no A, but building does, so B's field reuses
        					// A's metadata and the cycle closes.
        					reference = building.get(element.getClass());
        				}
        				if(reference == null) {
        					reference = filterFields(element, building);
        				}
        				metadata.setReference(reference);
        			}
        			
        		}
        		
        		// Only fields that have constraints or a reference are kept. A field carrying only
        		// InjectBinding is dropped here, but injectBinding still attaches it to its target
        		// annotation.
        		if((metadata.getAnnotations() != null && !metadata.getAnnotations().isEmpty()) || metadata.getReference() != null) {
        			fieldMetadataSortList.insert(metadata, metadata.getOrder());
        		}
        	}
            
            List<FieldMetadata> fieldMetadatas = fieldMetadataSortList.getList();
            if(!bindingFields.isEmpty()) {
            	injectBinding(bindingFields, fieldMetadatas);
            }
            
            cm.setFieldMetadatas(fieldMetadatas);
        } catch(Exception e) {
        	// Errors raised inside the field loop, including those from injectBinding or
        	// field.get, are wrapped with the class name; group errors above propagate unwrapped.
        	throw new ValidationException("获取类[" + cls + "]元数据时出错", e);
        }
        return cm;
    }
    
    /**
     * Depth-first search that checks cm itself, then each field's reference, and returns the first
     * metadata whose class is exactly cls; a subclass does not match.
     */
    private static ClassMetadata findSelfReference(ClassMetadata cm, Class<?> cls) {
    	if(cm.getCls() == cls) {
    		return cm;
    	}
    	
    	List<FieldMetadata> fieldMetadatas = cm.getFieldMetadatas();
    	if(fieldMetadatas == null || fieldMetadatas.isEmpty()) {
    		return null;
    	}
    	for(FieldMetadata fieldMetadata : fieldMetadatas) {
    		if(fieldMetadata.getReference() != null) {
    			ClassMetadata selfReference = findSelfReference(fieldMetadata.getReference(), cls);
    			if(selfReference != null) {
    				return selfReference;
    			}
    		}
    	}
    	
    	return null;
    }
    
    /**
     * For each name, scans every kept field's annotations and adds the injecting field to the
     * first annotation on that field whose binding name matches. Scanning continues over other
     * fields, so a name bound on two fields injects into both. Example: end has InjectBinding("s")
     * and start has Binding(name="s"), so start's Binding metadata lists end in getBindingFields.
     * An empty name, a field naming its own binding, or a name with no match all throw.
     */
    private static void injectBinding(List<FieldMetadataWrapper> bindingFields, List<FieldMetadata> fieldMetadatas) {
    	for(FieldMetadataWrapper wrapper : bindingFields) {
    		String fieldName = wrapper.metadata.getField().getName();
    		for(String bindingName : wrapper.bindingNames) {
    			if(bindingName.length() == 0) {
            		throw new ValidationException("字段[" + fieldName + "]指定的绑定名不可为空");
            	}
    			boolean find = false;
    			for(FieldMetadata metadata : fieldMetadatas) {
    				List<AnnotationMetadata> annotations = metadata.getAnnotations();
    				if(annotations != null && !annotations.isEmpty()) {
    					for(AnnotationMetadata annotationMetadata : annotations) {
    						if(bindingName.equals(annotationMetadata.getBindingName())) {
    							if(wrapper.metadata == metadata) {
    								throw new ValidationException("字段[" + fieldName + "]指定的绑定名[" + bindingName + "]不能自我注入");
    							}
    							find = true;
    							annotationMetadata.getBindingFields().add(wrapper.metadata);
    							break;
    						}
    					}
    				} 
    			}
    			if(!find) {
    				throw new ValidationException("字段[" + fieldName + "]指定的绑定名[" + bindingName + "]不存在");
    			}
    		}
    	}
    }
    
    private static boolean hasGroupListAndGroup(Class<?> clz) {
    	Group.List list = clz.getAnnotation(Group.List.class);
    	Group group = clz.getAnnotation(Group.class);
    	if(list != null && group != null) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Each group in the list must pass checkGroup. A validator group maps its name to its single
     * validator, and a field group maps its name to GroupMetadata.
     */
    private static GroupWrapper filterGroupList(Class<?> clz) {
    	GroupWrapper wrapper = null;
    	Group.List list = clz.getAnnotation(Group.List.class);
    	if(list != null) {
    		Group[] groups = list.value();
    		Map<String, GroupMetadata> groupMetadataMap = new HashMap<>(groups.length);
    		Map<String, Class<? extends Validator>> groupClassValidator = new HashMap<>(groups.length);
    		
    		if(groups != null && groups.length > 0) {
    			for(Group group : groups) {
    				if(groupMetadataMap.containsKey(group.name())) {
    					throw new ValidationException("分组[" + group.name() + "]重复");
    				}
    				checkGroup(group);
    				if(group.validators().length != 0) {
    					groupClassValidator.put(group.name(), group.validators()[0]);
    				}
    				if(group.fields().length != 0) {
    					GroupMetadata groupMetadata = convertGroupToGroupMetadata(group);
    					groupMetadataMap.put(group.name(), groupMetadata);
    				}
    			}
    		}
    		
    		wrapper = new GroupWrapper();
    		wrapper.groupMetadataMap = groupMetadataMap;
    		wrapper.groupClassValidatorMap = groupClassValidator;
    	}
    	return wrapper;
    }
    
    /**
     * Carries the two group maps, both keyed by group name, from filterGroupList or filterGroup
     * into the ClassMetadata.
     */
    private static class GroupWrapper {
    	Map<String, GroupMetadata> groupMetadataMap;
    	Map<String, Class<? extends Validator>> groupClassValidatorMap;
    }
    
    private static GroupWrapper filterGroup(Class<?> clz) {
    	GroupWrapper wrapper = null;
    	Group group = clz.getAnnotation(Group.class);
    	if(group != null) {
    		wrapper = new GroupWrapper();
    		checkGroup(group);
    		if(group.validators().length != 0) {
    			Map<String, Class<? extends Validator>> groupClassValidator = new HashMap<>(1);
    			groupClassValidator.put(group.name(), group.validators()[0]);
    			wrapper.groupClassValidatorMap = groupClassValidator;
    		}
    		if(group.fields().length != 0) {
    			Map<String, GroupMetadata> groupMetadataMap = new HashMap<>(1);
    			GroupMetadata groupMetadata = convertGroupToGroupMetadata(group);
    			groupMetadataMap.put(group.name(), groupMetadata);
    			wrapper.groupMetadataMap = groupMetadataMap;
    		}
    	}
    	return wrapper;
    }
    
    /**
     * A group is either a class-level validator group (exactly one validator and no fields) or a
     * field group (fields and no validators). Example: validators={V} passes, while {} with no
     * fields, or {V1,V2}, fails.
     */
    private static void checkGroup(Group group) {
    	Class<? extends Validator>[] validators = group.validators();
    	com.ralvalor.validation.annotation.Field[] fields = group.fields();
    	
    	if(validators.length == 0 && fields.length == 0) {
    		throw new ValidationException("分组中的validators和fields不可同时为空");
    	}
    	
    	if(validators.length != 0 && fields.length != 0) {
    		throw new ValidationException("分组中的validators和fields不可同时有值");
    	}
    	
    	if(validators.length > 1) {
    		throw new ValidationException("分组中的validators只可有一个");
    	}
    }
    
    /**
     * fieldList keeps the declared order of the fields. The three maps, keyed by field name, hold
     * each field's annotations, validators and groups exactly as declared, including empty arrays.
     */
    private static GroupMetadata convertGroupToGroupMetadata(Group group) {
    	String name = group.name();
    	GroupMetadata groupMetadata = new GroupMetadata();
    	groupMetadata.setName(name);
    	com.ralvalor.validation.annotation.Field[] fields = group.fields();
    	List<String> fieldList = new ArrayList<>(fields.length);
    	
    	Map<String, Class<? extends Annotation>[]> fieldAnnotationsMap = 
			new HashMap<>(fields.length);
    	Map<String, Class<? extends Validator>[]> fieldValidatorsMap = 
			new HashMap<>(fields.length);
    	Map<String, String[]> fieldGroupsMap = 
			new HashMap<>(fields.length);
    	
    	for(com.ralvalor.validation.annotation.Field f : fields) {
    		String fieldName = f.name();
    		// Trimming means a name made only of spaces is rejected as well.
    		if(fieldName.trim().length() == 0) {
    			throw new ValidationException("分组中的field名称不可为空");
    		}
    		if(fieldList.contains(fieldName)) {
    			throw new ValidationException("分组中的field名称不可重复");
    		}
    		fieldList.add(fieldName);
    		
    		// A field may list annotations or validators, but not both.
    		if((f.annotations().length != 0) && (f.validators().length != 0)) {
    			throw new ValidationException("分组中的annotations和validators不可以同时存在");
    		}
    		
    		fieldAnnotationsMap.put(fieldName, f.annotations());
    		fieldValidatorsMap.put(fieldName, f.validators());
    		fieldGroupsMap.put(fieldName, f.groups());
    	}
    	groupMetadata.setFields(fieldList);
    	
    	groupMetadata.setFieldAnnotationsMap(fieldAnnotationsMap);
    	groupMetadata.setFieldValidatorsMap(fieldValidatorsMap);
    	groupMetadata.setFieldGroupsMap(fieldGroupsMap);
    	return groupMetadata;
    }

    /**
     * Good is skipped because the caller handles it. ValidatorBy and Binding give their validator
     * directly, and Binding also adds a name. InjectBinding only records target names and
     * contributes no validator. Any other annotation counts only if its type is itself annotated
     * with ValidatorConstraint; unrelated annotations are ignored. Returns null when nothing
     * relevant is found.
     */
    private static FieldMetadataWrapper filterAnnotation(Field field) {
    	String fieldName = field.getName();
    	
    	Annotation[] annos = field.getAnnotations();
    	SortList list = new SortList(annos.length);
    	
    	String[] bindingNames = null;
    	for(Annotation anno : annos) {
    		if(anno instanceof Good) {
        		continue;
        	}
    		Class<? extends Validator> value = null;
    		String bindingName = null;
    		if(anno instanceof ValidatorBy) {
    			ValidatorBy validatorBy = (ValidatorBy)anno;
    			value = validatorBy.value();
    		} else if(anno instanceof Binding) {
    			Binding binding = (Binding)anno;
    			value = binding.value();
    			bindingName = binding.name();
    			if(bindingName.length() == 0) {
            		throw new ValidationException("字段[" + fieldName + "]的绑定名称不可为空");
            	}
    		} else if(anno instanceof InjectBinding) {
    			InjectBinding injectBinding = (InjectBinding)anno;
    			bindingNames = injectBinding.bindingName();
    			if(bindingNames.length == 0) {
            		throw new ValidationException("字段[" + fieldName + "]指定的绑定名不可为空");
            	}
    			continue;
    		} else {
    			ValidatorConstraint validatorConstraint = anno.annotationType().getAnnotation(ValidatorConstraint.class);
            	if(validatorConstraint == null) {
            		continue;
            	}
            	value = validatorConstraint.value();
    		}
    		
            int order = 1;
            try {
            	// getMethod throws when the annotation type declares no order element, and that
            	// becomes an error, so every recognised annotation type must declare an order()
            	// that returns int.
            	Method method = anno.annotationType().getMethod("order");
            	if(method != null) {
            		order = (Integer)method.invoke(anno);
            	}
            } catch (Exception e) {
            	throw new ValidationException("注解[" + anno + "]获取order失败", e);
            }
            
            // Orders below 1, such as 0 or -2, are rejected; 1 is accepted.
            if(order < 1) {
            	throw new ValidationException("注解[" + anno + "]指定的order必须大于1");
            }
            
            AnnotationMetadata annotationMetadata = new AnnotationMetadata();
            annotationMetadata.setAnnotation(anno);
            annotationMetadata.setValidatorClass(value);
            annotationMetadata.setBindingName(bindingName);
            
            // The annotation's order is the key under which it is inserted into the SortList.
            list.insert(annotationMetadata, order);
    	}
    	
    	// A field with only InjectBinding still gets a wrapper, so that its names can be resolved
    	// later.
    	if(list.isEmpty() && bindingNames == null) {
    		return null;
    	}
    	
    	// Without FieldType the field order is 1; an explicit order must also be at least 1.
    	FieldType fieldType = field.getAnnotation(FieldType.class);
    	int fieldOrder = 1;
    	if(fieldType != null) {
    		fieldOrder = fieldType.order();
    		
    		if(fieldOrder < 1) {
    			throw new ValidationException("字段[" + fieldName + "]指定的order必须大于1");
    		}
    	}
    	
    	FieldMetadata fieldMetadata = new FieldMetadata();
    	fieldMetadata.setField(field);
    	fieldMetadata.setOrder(fieldOrder);
        fieldMetadata.setAnnotations(list.getList());
        
        FieldMetadataWrapper wrapper = new FieldMetadataWrapper();
        wrapper.metadata = fieldMetadata;
        wrapper.bindingNames = bindingNames;
        
        return wrapper;
    }
    
    /**
     * Pairs a field's metadata with its InjectBinding names, which stay null when the field has
     * none.
     */
    private static class FieldMetadataWrapper {
    	FieldMetadata metadata;
    	String[] bindingNames;
    }

    /**
     * 格式化{@link ClassMetadata}为字符串
     */
    public static String format(ClassMetadata cm) {
        return format(cm, new ArrayList<ClassMetadata>());
    }

    /**
     * A reference to metadata still being formatted (formatting) is shown by its class name only.
     */
    private static String format(ClassMetadata cm, List<ClassMetadata> formatting) {
        // formatting holds the chain of metadata from the root to the current node. Example: for
        // A→B→A, A and then B print in full, and under B the reference prints as "Reference:
        // Class: A (circular)".
        formatting.add(cm);
        StringBuilder out = new StringBuilder();
        out.append("Class: " + cm.getCls().getSimpleName());
        out.append("\n\n");
        List<FieldMetadata> fieldMetadatas = cm.getFieldMetadatas();
        if(fieldMetadatas != null) {
            Iterator<FieldMetadata> fmIterator = fieldMetadatas.iterator();
            while (fmIterator.hasNext()) {
                FieldMetadata fieldMetadata = fmIterator.next();
                out.append("Field: " + fieldMetadata.getField().getName());
                out.append("\n");
                List<AnnotationMetadata> annotations = fieldMetadata.getAnnotations();
                if(annotations != null) {
                    Iterator<AnnotationMetadata> amIterator = annotations.iterator();
                    while (amIterator.hasNext()) {
                        AnnotationMetadata am = amIterator.next();
                        out.append("Annotation: " + am.getAnnotation().annotationType()
                        		+ "\tValidator: " + am.getValidatorClass());
                        out.append("\n");
                    }
                }

                ClassMetadata reference = fieldMetadata.getReference();
                if(reference != null && formatting.contains(reference)) {
                	out.append("Reference: Class: " + reference.getCls().getSimpleName() + " (circular)\n");
                } else if(reference != null) {
                	out.append("Reference: " + format(reference, formatting));
                }

                out.append("\n");
            }
        }

        // Removing cm on exit means metadata reached again through a sibling field, rather than a
        // back edge, is printed in full.
        formatting.remove(cm);
        return out.toString();
    }

    /**
     * 输出{@link ClassMetadata}
     */
    public static void print(ClassMetadata cm) {
        System.out.println(format(cm));
    }
}
