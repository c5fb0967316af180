package com.vallalia.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Enums whose constants stand for numbers that the server or the screens pass around. */
public class Enums {

    /** A constant that stands for a number. */
    public interface IType {
    }

    /** A constant that gives its number through getCode. */
    public interface ITypeCode extends IType {
        int getCode();
    }

    /**
     * The constant of the enum that stands for code: getCode for ITypeCode enums, otherwise the
     * enum's own public int field (as AdType.local). Throws IllegalArgumentException if none does.
     */
    public static <T extends Enum<T> & IType> T getTypeOf(Class<T> type, int code) {
        for (T constant : type.getEnumConstants()) {
            if (codeOf(constant) == code) {
                return constant;
            }
        }
        throw new IllegalArgumentException(type.getSimpleName() + " has no constant for " + code);
    }

    private static int codeOf(IType constant) {
        if (constant instanceof ITypeCode) {
            return ((ITypeCode) constant).getCode();
        }
        for (Field field : constant.getClass().getDeclaredFields()) {
            if (field.getType() == int.class && Modifier.isPublic(field.getModifiers())
                    && !Modifier.isStatic(field.getModifiers())) {
                try {
                    return field.getInt(constant);
                } catch (IllegalAccessException e) {
                    break;
                }
            }
        }
        return ((Enum<?>) constant).ordinal();
    }
}
