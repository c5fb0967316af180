package com.vallalia.utils;

/** Enums whose constants stand for numbers that the server or the screens pass around. */
public class Enums {

    /** A constant that gives its number through getCode. */
    public interface ITypeCode {
        int getCode();
    }

    /** A constant with a number and a text (as the ad types with their URL). */
    public interface IType extends ITypeCode {
        String getDesc();
    }

    /** The constant of the enum whose getCode is code; IllegalArgumentException if none is. */
    public static <T extends Enum<T> & ITypeCode> T getTypeOf(Class<T> type, int code) {
        for (T constant : type.getEnumConstants()) {
            if (constant.getCode() == code) {
                return constant;
            }
        }
        throw new IllegalArgumentException(type.getSimpleName() + " has no constant for " + code);
    }
}
