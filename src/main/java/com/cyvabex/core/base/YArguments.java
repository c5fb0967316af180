/*
 * Turns Java values into React Native bridge data so they can be sent to JavaScript. fromJavaArgs
 * appends one value to a native array: lists and object arrays become nested arrays through
 * Arguments.fromJavaArgs, and any other object becomes a map. The map is built by reflection. For
 * each field declared on the object's class, getFieldGetMethodName derives a bean getter name, the
 * getter is called, and its result is stored under the field's name. Nested objects are converted
 * the same way, recursively.
 */
package com.cyvabex.core.base;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.cyvabex.core.log.Timber;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

public class YArguments {
    /**
     * Appends exactly one element per call. A List is first copied to an array so both collection
     * shapes take the same Arguments.fromJavaArgs path, and anything that is neither is treated as
     * a bean.
     */
    public static void fromJavaArgs(WritableNativeArray writableNativeArray,Object arg){
        if (arg instanceof List){
            writableNativeArray.pushArray(Arguments.fromJavaArgs(((List) arg).toArray()));
        }else if (arg instanceof Object[]){
            writableNativeArray.pushArray(Arguments.fromJavaArgs((Object[])arg));
        }else {
            writableNativeArray.pushMap(getWritableMapByObj(arg));
        }
    }

    // Converts an object to a WritableMap by reading its declared fields through their getters
    private static WritableMap getWritableMapByObj(Object obj){
        WritableMap writableMap = Arguments.createMap();
        Class clazz = obj.getClass();
        // getDeclaredFields returns only fields declared on this exact class, so inherited fields
        // are not read, while getMethod below also finds public inherited getters.
        Field[] fields = clazz.getDeclaredFields();
        Field[] classFields = Object.class.getDeclaredFields();
        List fieldsList = Arrays.asList(fields);
        fieldsList.remove(classFields);
        fields = (Field[]) fieldsList.toArray(new Field[0]);
        for (Field field : fields){
            Class fieldClass = field.getType();
            String fieldName = field.getName();
            // The getter is chosen from the field name and declared type alone. A field with no
            // matching public no-argument getter is logged and left out of the map rather than
            // aborting the conversion.
            String getMethodName = getFieldGetMethodName(fieldName,fieldClass);
            try {
                Object value = clazz.getMethod(getMethodName).invoke(obj);
                // A null getter result is written as an explicit null, so the key still appears on
                // the JavaScript side.
                if (value == null){
                    writableMap.putNull(fieldName);
                }else if (fieldClass == Boolean.class || fieldClass == boolean.class){
                    writableMap.putBoolean(fieldName, (boolean)value);
                }else if (fieldClass == Integer.class || fieldClass == int.class){
                    writableMap.putDouble(fieldName, (int)value);
                }else if (fieldClass == Double.class || fieldClass == double.class){
                    writableMap.putDouble(fieldName, (double) value);
                }else if (fieldClass == Float.class || fieldClass == float.class){
                    writableMap.putDouble(fieldName, (float) value);
                }else if (fieldClass == String.class){
                    writableMap.putString(fieldName,value.toString());
                }else if (fieldClass == WritableNativeMap.class) {
                    writableMap.putMap(fieldName, (WritableNativeMap) value);
                }else if (fieldClass == WritableNativeArray.class){
                    writableMap.putArray(fieldName, (WritableNativeArray) value);
                }else if (value instanceof List){
                    writableMap.putArray(fieldName, Arguments.fromJavaArgs(((List) value).toArray()));
                }else if (value instanceof Object[]){
                    writableMap.putArray(fieldName, Arguments.fromJavaArgs((Object[]) value));
                }else if (value instanceof Long || value instanceof Short || value instanceof Byte){
                    writableMap.putDouble(fieldName, ((Number) value).doubleValue());
                }else if (value instanceof Character){
                    writableMap.putString(fieldName, value.toString());
                }else if (value instanceof Enum){
                    writableMap.putString(fieldName, ((Enum) value).name());
                }else {
                    writableMap.putMap(fieldName, getWritableMapByObj(value));
                }
            } catch (NoSuchMethodException e) {
                Timber.tag("ReactNative");
                Timber.e(e, "field has no getMethod during auto convert OBJ to WritableMap. fieldName : %s fieldClass : %s objClass : %s",fieldName,fieldClass,clazz);
            } catch (InvocationTargetException e) {
                Timber.tag("ReactNative");
                Timber.e(e, "getMehod invoke failed, obj : %s fieldName: %s fieldClass : %s objClass : %s",obj,fieldName,fieldClass,clazz);
            } catch (IllegalAccessException e) {
                Timber.tag("ReactNative");
                Timber.e(e, "getMehod invoke failed, obj : %s fieldName : %s fieldClass : %s objClass: %s",obj,fieldName,fieldClass,clazz);
            }
        }

        // Holds one entry per field whose getter was found and returned without throwing.
        return writableMap;
    }

    // Builds the getter name of a field following JavaBean conventions
    private static String getFieldGetMethodName(String fieldName,Class fieldClass){
        // For field isOpen, a primitive boolean yields isOpen and a Boolean yields getOpen, while
        // hasData yields hasData only for the primitive type. A prefix not followed by an
        // uppercase letter, as in island, and every other name become get plus the capitalized
        // name, e.g. name gives getName.
        if (fieldName.startsWith("is")){
            // A field named just is or has keeps that word as its getter for primitive boolean and
            // takes a get prefix for Boolean. Any other type falls through to the default, giving
            // getIs or getHas.
            if (fieldName.length() == 2){
                if (fieldClass == Boolean.class){
                    return "getIs";
                }else if (fieldClass == boolean.class){
                    return "is";
                }
            }else if (Character.isUpperCase(fieldName.charAt(2))){
                if (fieldClass == Boolean.class) {
                    return "get" + fieldName.substring(2);
                }else if (fieldClass == boolean.class){
                    return fieldName;
                }
            }
        }else if (fieldName.startsWith("has")){
            if (fieldName.length() == 3){
                if (fieldClass == Boolean.class){
                    return "getHas";
                }else if (fieldClass == boolean.class){
                    return "has";
                }
            }else if ((Character.isUpperCase(fieldName.charAt(3))) ){
                if (fieldClass == boolean.class){
                    return fieldName;
                }
            }
        }
        return "get" + capitalize(fieldName);
    }

    /**
     * Uppercases only the first character and keeps the rest, so abc becomes Abc. The string must
     * be non-empty, since substring(0,1) throws on an empty one.
     */
    public static String capitalize(String string){
        return string.substring(0,1).toUpperCase() + string.substring(1);
    }
}
