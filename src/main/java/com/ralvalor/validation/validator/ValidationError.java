/*
 * Plain record of one failed check holding the field name, the message and the rejected value;
 * only the message has a getter.
 */
package com.ralvalor.validation.validator;

/**
 * 一个不满足要求的字段：字段名、错误信息和非法值
 */
public class ValidationError {
	private String field;
	private String errorMsg;
	private Object invalidValue;

	public ValidationError() {
	}

	/**
	 * The field may be null when an error concerns the whole object, as GroupedCheck in the tests
	 * shows.
	 */
	public ValidationError(String field, String errorMsg, Object invalidValue) {
		this.field = field;
		this.errorMsg = errorMsg;
		this.invalidValue = invalidValue;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setInvalidValue(Object invalidValue) {
		this.invalidValue = invalidValue;
	}

	/**
	 * ValidatorUtil.checkList 以文本拼接错误，故只返回错误信息
	 */
	@Override
	public String toString() {
		return errorMsg;
	}
}
