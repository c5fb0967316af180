/*
 * Looks up enum constants by integer code or by description through interfaces that enums
 * implement.
 */
package com.lantalio.tools;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * An enum with no constants cannot be instantiated, so it acts only as a holder for statics.
 */
public enum EnumUtils {;

    public interface ITypeCode extends Serializable {
        public int getCode();
    }

    public interface ITypeDesc extends Serializable {
        public String getDesc();
    }

    public interface IType extends ITypeCode, ITypeDesc {
    }

    public static <T extends ITypeCode> T getTypeOf(Class<T> clzz, int code) {
        try {
            Method method = clzz.getMethod("values");
            // values is invoked reflectively. For a class without a static values method, the
            // exception is caught and null is returned.
            T[] items = (T[]) method.invoke(null);
            for (T item : items) {
                // Constants are scanned in declaration order, so with duplicate codes the first
                // one wins. If nothing matches, the result is null and optTypeOf substitutes its
                // default.
                if (item.getCode() == code) {
                    return item;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static <T extends ITypeCode> T optTypeOf(Class<T> clzz, int code, T defaultValue) {
        T t = getTypeOf(clzz, code);
        return t != null ? t : defaultValue;
    }

    public static <T extends ITypeDesc> T getFirstTypeOf(Class<T> clzz, String desc) {
        try {
            Method method = clzz.getMethod("values");
            T[] items = (T[]) method.invoke(null);
            for (T item : items) {
                // The match ignores case, and a null desc never matches. A constant whose getDesc
                // returns null throws, which the catch turns into null.
                if (item.getDesc().equalsIgnoreCase(desc)) {
                    return item;
                }
            }
        } catch (Throwable t) {
        }
        return null;
    }

}
