/*
 * Checks that a value on a field carrying the JavaType annotation parses as the numeric Java type
 * the annotation names. accept returns true only for a non-null value whose field has the
 * annotation, so validate can read the annotation and call toString without null checks. validate
 * turns the value into its string form and runs checkJavaType on it. If checkJavaType returns a
 * non-empty message, validate records a ValidationError on the shared context and returns false.
 */
package com.ralvalor.validation.validator.internal;

import com.ralvalor.validation.annotation.JavaType;
import com.ralvalor.validation.validator.ValidationContext;
import com.ralvalor.validation.validator.ValidationError;
import com.ralvalor.validation.validator.Validator;

import java.lang.reflect.Field;

public class JavaTypeValidator implements Validator<Object> {
    private static final String INTEGER = "Integer";
    private static final String LONG = "Long";
    private static final String FLOAT = "Float";
    private static final String DATE = "Date";
    private static final String STRING = "String";


    @Override
    public boolean accept(ValidationContext context, Object t) {
        if (t == null) {
            return false;
        }
        Field field = context.getField();
        JavaType javaType = field.getAnnotation(JavaType.class);
        if (javaType != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean validate(ValidationContext context, Object t) {
        Field f = context.getField();
        JavaType javaType = f.getAnnotation(JavaType.class);
        // The value is checked through its string form, so an Integer 5 becomes "5" and passes an
        // Integer check.
        String value = t.toString();
        String type = javaType.value();
        String result = checkJavaType(value, type, f);
        // An empty result means success, because checkJavaType starts from "" and overwrites it
        // only when parsing fails.
        if (result != null && result.length() > 0) {
            ValidationError validationError = new ValidationError();
            validationError.setField(f.getName());
            validationError.setErrorMsg(result);
            validationError.setInvalidValue(value);
            context.addError(validationError);
            return false;
        }
        return true;
    }

    private static String checkJavaType(String objectValue, String type, Field field) {
        String result = "";
        // Date, String and any unrecognised type name leave the result empty, so those values
        // pass; for example, "3.5" fails the Integer check but passes the Float check.
        switch (type) {
            case INTEGER:
                try {
                    Integer.parseInt(objectValue);
                } catch (Exception e) {
                    result = field.getName() + "应为数字类型的字符串!";
                }
                break;
            case FLOAT:
                try {
                    Float.parseFloat(objectValue);
                } catch (Exception e) {
                    result = field.getName() + "应为Float类型的字符串!";
                }
                break;
            case LONG:
                try {
                    Long.parseLong(objectValue);
                } catch (Exception e) {
                    result = field.getName() + "应为数字类型的字符串!";
                }
                break;
            case DATE:
                break;
            case STRING:

            default:
                break;
        }
        return result;
    }

}
