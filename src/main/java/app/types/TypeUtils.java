/*
 * Reflection helpers that reduce a generic Type to its Class and test whether a class counts as a
 * simple value type: a primitive, String, a primitive wrapper or Void.
 */
package app.types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {
    /**
     * 获取指定类型的原始类型
     */
    public static Class<?> getRawClass(Type type) {
        // Unwraps parameterised types until a Class remains; List<Map<String, Integer>> gives
        // List.class after one step. Type variables, wildcards and generic arrays raise
        // IllegalArgumentException.
        while (!(type instanceof Class<?>)) {
            if (!(type instanceof ParameterizedType)) {
                throw new IllegalArgumentException("TODO");
            }

            type = ((ParameterizedType) type).getRawType();
        }

        return (Class<?>) type;
    }


    /**
     * 判断指定的类型是否为基本类型
     */
    public static boolean isBasicType(Class<?> cls) {
        // 基础类型
        if (cls.isPrimitive()) {
            // void.class also reports isPrimitive, so it is accepted here as well as Void.class
            // further below.
            return true;
        }

        // 字符串类型
        if (cls.equals(String.class)) {
            return true;
        }

        // 整形
        if (cls.equals(Integer.class)) {
            return true;
        }

        // 长整型
        if (cls.equals(Long.class)) {
            return true;
        }

        // 浮点型
        if (cls.equals(Double.class)) {
            return true;
        }

        // 浮点型
        if (cls.equals(Float.class)) {
            return true;
        }

        // 布尔类型
        if (cls.equals(Boolean.class)) {
            return true;
        }

        // 短整型
        if (cls.equals(Short.class)) {
            return true;
        }

        // 字符型
        if (cls.equals(Character.class)) {
            return true;
        }

        // 字节型
        if (cls.equals(Byte.class)) {
            return true;
        }

        // Void 类型
        if (cls.equals(Void.class)) {
            return true;
        }

        return false;
    }
}
