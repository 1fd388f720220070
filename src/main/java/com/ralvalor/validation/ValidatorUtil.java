/*
 * Validates each element of an array or list through ValidatorUtils and joins every error into one
 * string, or returns null when all elements pass. A null or empty input returns a fixed message
 * and validates nothing. A null element makes ValidatorUtils.validate throw
 * IllegalArgumentException. The four checkList overloads differ only in the input type and in
 * whether a group is passed. All of them share getErrorMessage, which writes the header once per
 * call.
 */
package com.ralvalor.validation;

import com.ralvalor.validation.validator.ValidationError;

import java.util.List;

public class ValidatorUtil {

	public final static String OBJECT_LINE_BREAK = "";
	public final static String LINE_BREAK = "  ";
	
	private ValidatorUtil(){
		
	}
	
	public static String checkList(Object[] objs){
		if(objs==null||objs.length==0){
			return "参数不能为空";
		}
		Boolean isAppendIllegal = false;
		StringBuffer result = new StringBuffer();
		for(int i=0;i<objs.length;i++){
			Object object = objs[i];
			List<ValidationError> errors = ValidatorUtils.validate(object).getErrors();
			if(errors.size()>0){
				// The flag is passed by value, so the caller sets it itself after the first
				// failing element. For two elements with 2 and 1 errors, the header appears once,
				// followed by three error entries, each ending in LINE_BREAK.
				getErrorMessage(errors, result, isAppendIllegal);
				isAppendIllegal = true;
			}
		}
		if(result.length()>0){
			return result.toString();
		}
		return null;
	}
	
	/**
	 * Appends into result in place. The header goes in only when isAppendIllegal is false; after it
	 * comes each error followed by LINE_BREAK.
	 */
	private static StringBuffer getErrorMessage(List<ValidationError> errors,StringBuffer result, Boolean isAppendIllegal){
		if(!isAppendIllegal){
			result.append("参数非法：");
			result.append(LINE_BREAK);
		}
		for(int j=0;j<errors.size();j++){
			result.append(errors.get(j)+LINE_BREAK);
			// Marks the end of one object's errors before the next object's entries begin.
			if(j==errors.size()-1){
				result.append(OBJECT_LINE_BREAK);
			}
		}
		return result;
	}
	
	/**
	 * Works like checkList(Object[]) but validates every element against the one named group.
	 */
	public static String checkList(Object[] objs, String group){
		if(objs==null||objs.length==0){
			return "参数不能为空";
		}
		StringBuffer result = new StringBuffer();
		Boolean isAppendIllegal = false;
		for(int i=0;i<objs.length;i++){
			Object object = objs[i];
			List<ValidationError> errors = ValidatorUtils.validate(object, group).getErrors();
			if(errors.size()>0){
				getErrorMessage(errors, result, isAppendIllegal);
				isAppendIllegal = true;
			}
		}
		if(result.length()>0){
			return result.toString();
		}
		return null;
	}
	
	public static <T> String checkList(List<T> objs){
		if(objs==null||objs.size()==0){
			return "参数不能为空";
		}
		StringBuffer result = new StringBuffer();
		Boolean isAppendIllegal = false;
		for(int i=0;i<objs.size();i++){
			Object object = objs.get(i);
			List<ValidationError> errors = ValidatorUtils.validate(object).getErrors();
			if(errors.size()>0){
				getErrorMessage(errors, result, isAppendIllegal);
				isAppendIllegal = true;
			}
		}
		if(result.length()>0){
			return result.toString();
		}
		return null;
	}
	
	public static <T> String checkList(List<T> objs, String group){
		if(objs==null||objs.size()==0){
			return "参数不能为空";
		}
		StringBuffer result = new StringBuffer();
		Boolean isAppendIllegal = false;
		for(int i=0;i<objs.size();i++){
			Object object = objs.get(i);
			List<ValidationError> errors = ValidatorUtils.validate(object, group).getErrors();
			if(errors.size()>0){
				getErrorMessage(errors, result, isAppendIllegal);
				isAppendIllegal = true;
			}
		}
		if(result.length()>0){
			return result.toString();
		}
		return null;
	}
}
