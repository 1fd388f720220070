package com.ralvalor.validation.validator.message;

import com.ralvalor.validation.validator.ValidationContext;

/**
 * Turns a raw message into final text using the validation context.
 */
public interface MessageInterpolator {
    /**
     * 消息插值
     * @param message 待插值的消息
     * @param context 验证上下文
     */
    String interpolate(String message, ValidationContext context);
}
