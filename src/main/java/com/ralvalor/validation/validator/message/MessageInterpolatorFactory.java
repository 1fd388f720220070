/*
 * Each call returns a new DefaultMessageInterpolator, and no instance is cached.
 */
package com.ralvalor.validation.validator.message;

public class MessageInterpolatorFactory {
    public static MessageInterpolator getInterpolator(){

        return new DefaultMessageInterpolator();
    }
}
