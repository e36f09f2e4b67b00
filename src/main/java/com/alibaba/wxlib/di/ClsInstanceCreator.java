/*
 * Creates objects by class name through reflection, using the declared no-argument constructor
 * even when private; any failure yields null, not an exception.
 */
package com.alibaba.wxlib.di;

import java.lang.reflect.Constructor;

public class ClsInstanceCreator {
    public ClsInstanceCreator() {
    }

    protected static <T> T createInstance(String clsName) {
        Object instance = getInstance(clsName);
        return (T) instance;
    }

    private static Object getInstance(String name) {
        Object obj = null;
        try {
            // A missing class gives null here, so the next line throws NullPointerException, which
            // the catch turns into null.
            Class cls = getclass(name);
            Constructor con = cls.getDeclaredConstructor(new Class[0]);
            con.setAccessible(true);
            obj = con.newInstance(new Object[0]);
            return obj;
        } catch (Exception e) {
            return obj;
        }
    }

    private static Class getclass(String className) {
        Class temp = null;
        try {
            temp = Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        return temp;
    }
}
