/*
 * Reads, writes and calls members of arbitrary classes by name through Java reflection, using
 * setAccessible so that private members work. Each helper catches its own failures, prints or
 * swallows them, and returns a fallback instead: null for objects, INVALID_VALUE from getIntField,
 * 0 from getStaticIntField, and no change from the setters. Lookup scope differs: getDeclared*
 * sees every member of the exact runtime class but no inherited ones, get* sees public members
 * including inherited ones, and the Super variants walk up the superclass chain.
 */
package com.ixbevia.lib_common.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static final int INVALID_VALUE = -1;

    //-----------传入参数创建反射类-------------
    public static Object newInstance(String className, Class[] parameterTypes, Object[] parameterTypeVals) {
        try {
            Class clazz = Class.forName(className);
            // The constructor is found by exact parameter types, so listing a supertype of the
            // declared type does not match. Any failure, including an exception thrown by the
            // constructor itself, returns null.
            Constructor constructor = clazz.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(parameterTypeVals);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //反射获取到类静态成员
    public static Object getStaticField(Class clazz, String fieldName) {
        Object object = null;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // null receiver because the field is static.
            object = field.get(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获取对象类中的字段值（先查声明字段，再查公共字段）
     *
     * @param target
     * @param fieldName
     * @return
     */
    public static Object getField(Object target, String fieldName) {
        try {
            Field field;
            try {
                // Declared fields of the runtime class are tried first (any visibility, not
                // inherited), then public fields including inherited ones. A null target or a
                // missing field both end in the catch and yield null.
                field = target.getClass().getDeclaredField(fieldName);
            } catch (Exception e) {
                field = target.getClass().getField(fieldName);
            }

            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * 获取父类中声明的字段值
     *
     * @param target
     * @param fieldName
     * @return
     */
    public static Object getSuperField(Object target, String fieldName) {
        try {
            // The search begins at the superclass, so fields declared on the target's own class
            // are skipped.
            Class curClass = target.getClass().getSuperclass();
            Field field = null;
            while (curClass != null) {
                try {
                    // getDeclaredField throws rather than returning null when the field is absent,
                    // so the catch moves up the chain and a hit breaks out; the loop ends after
                    // Object, whose superclass is null.
                    field = curClass.getDeclaredField(fieldName);
                    if (field != null) {
                        break;
                    }
                } catch (Exception e) {
                    curClass = curClass.getSuperclass();
                }
            }

            if (field != null) {
                field.setAccessible(true);
                return field.get(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 反射调用无参方法
     *
     * @param target
     * @param methodName
     * @return
     */
    public static Object invokeNoArgMethod(Object target, String methodName) {
        Method method;
        try {
            // Declared methods of the runtime class are tried first, then public ones including
            // inherited; either way the method must take no arguments.
            method = target.getClass().getDeclaredMethod(methodName);
        } catch (Exception e) {
            try {
                method = target.getClass().getMethod(methodName);
            } catch (Exception e2) {
                e2.printStackTrace();

                return null;
            }
        }

        try {
            method.setAccessible(true);
            // For a void method, invoke returns null, which matches the failure result.
            return method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //反射获取到IntField
    public static int getIntField(Object target, String fieldName) {
        Class clazz = target.getClass();
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // getInt also reads byte, short and char fields by widening them; any other field type
            // throws and produces INVALID_VALUE.
            return field.getInt(target);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return INVALID_VALUE;
    }

    //反射设置StringField
    public static void setStringField(Object target, String fieldName, String value) {
        Class clazz = target.getClass();
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //反射获取到field
    public static Object getDeclaredField(Object target, String fieldName) {
        Class clazz = target.getClass();
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getStaticIntField(Class clazz, String fieldName) {
        int value = 0;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // For a static field the receiver is ignored, so passing clazz works; on any failure
            // value stays 0.
            value = field.getInt(clazz);
        } catch (Exception e) {

        }
        return value;
    }

    public static void setField(Object target, String fieldName, Object valuesToFill) {
        Field field;
        try {
            // Same lookup order as getField: declared fields first, then public inherited ones.
            field = target.getClass().getDeclaredField(fieldName);
        } catch (Exception e) {
            try {
                field = target.getClass().getField(fieldName);
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }

        try {
            field.setAccessible(true);
            field.set(target, valuesToFill);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSuperField(Object target, String fieldName, Object valuesToFill) {

        try {
            Class curClass = target.getClass().getSuperclass();
            Field field = null;
            while (curClass != null) {
                try {
                    field = curClass.getDeclaredField(fieldName);
                    if (field != null) {
                        break;
                    }
                } catch (Exception e) {
                    curClass = curClass.getSuperclass();
                }
            }

            if (field != null) {
                field.setAccessible(true);
                field.set(target, valuesToFill);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object invokeMethod(Object target, String methodName, Class[] types, Object[] params) {
        Object o = null;
        try {
            // getMethod finds only public methods, inherited ones included, and needs the exact
            // parameter types; no setAccessible is done here.
            Method method = target.getClass().getMethod(methodName, types);
            o = method.invoke(target, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

}
