package com.alibaba.mobileim.extra.action;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helper: looks a class up by name and a method on it by name and parameter types.
 * A class or method that can't be found throws HackAssertionException.
 */
public class Hack {

    private Hack() {
    }

    public static <T> HackedClass<T> into(String className) throws HackDeclaration.HackAssertionException {
        try {
            @SuppressWarnings("unchecked")
            Class<T> clazz = (Class<T>) Class.forName(className);
            return new HackedClass<T>(clazz);
        } catch (ClassNotFoundException e) {
            throw new HackDeclaration.HackAssertionException(e);
        }
    }

    public static class HackedClass<C> {
        private final Class<C> mClass;

        HackedClass(Class<C> clazz) {
            mClass = clazz;
        }

        /** A public method, declared here or inherited. */
        public HackedMethod method(String name, Class<?>... parameterTypes)
                throws HackDeclaration.HackAssertionException {
            try {
                return new HackedMethod(mClass.getMethod(name, parameterTypes));
            } catch (NoSuchMethodException e) {
                throw new HackDeclaration.HackAssertionException(e);
            }
        }
    }

    public static class HackedMethod {
        private final Method mMethod;

        HackedMethod(Method method) {
            mMethod = method;
        }

        public Method getMethod() {
            return mMethod;
        }

        /**
         * An exception thrown by the method itself is rethrown as is (wrapped when checked).
         */
        public Object invoke(Object receiver, Object... args) {
            try {
                return mMethod.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }

    public static class HackDeclaration {
        public static class HackAssertionException extends Exception {
            public HackAssertionException(Throwable cause) {
                super(cause);
            }
        }
    }
}
