package com.ralvalor.validation.validator;

/**
 * 验证接口
 */
public interface Validator<T> {
    /**
     * 是否接受验证
     */
    boolean accept(ValidationContext context, Object t);

    /**
     * 验证
     */
    boolean validate(ValidationContext context,T t);
}
