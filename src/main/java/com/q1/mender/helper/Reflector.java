package com.q1.mender.helper;

import java.lang.reflect.Field;

/**
 * 反射工具：Reflector.with(obj).field("name").set(value)
 */
public class Reflector {
    private final Object mCaller;
    private Field mField;

    private Reflector(Object caller) {
        mCaller = caller;
    }

    public static Reflector with(Object caller) {
        return new Reflector(caller);
    }

    /**
     * 在类及其父类中查找字段
     */
    public Reflector field(String name) throws NoSuchFieldException {
        Class<?> type = mCaller.getClass();
        while (type != null) {
            try {
                mField = type.getDeclaredField(name);
                mField.setAccessible(true);
                return this;
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() throws IllegalAccessException {
        return (T) mField.get(mCaller);
    }

    public Reflector set(Object value) throws IllegalAccessException {
        mField.set(mCaller, value);
        return this;
    }
}
