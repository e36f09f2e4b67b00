/*
 * Wraps an object in a JDK dynamic proxy whose handler forwards each call to the wrapped object,
 * unless a subclass of InterceptionHandler overrides invoke. Both proxy methods store the object
 * in the handler before wrapping, so one handler serves one wrapped object, and reusing a handler
 * redirects every proxy built on it.
 */
package com.alibaba.mobileim.extra.action;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Interception {

    private Interception(){
        super();
    }

    /**
     * The tag implemented by all intercepted proxied objects.
     */
    private interface Intercepted {
    }
    /**
     * Returned proxied object implements the given interface and the intercepted tag.
     */
    public static <T> T proxy(Object delegatee, Class<T> interface_class, InterceptionHandler<T> handler) throws IllegalArgumentException {
        if(!(delegatee instanceof Intercepted)){
            handler.setDelegatee((T)delegatee);
            delegatee = Proxy.newProxyInstance(Interception.class.getClassLoader(), new Class[]{interface_class,Intercepted.class}, handler);
        }
        return (T)delegatee;
    }

    /**
     * Returned proxied object only implements the specified interface.
     */
    static <T> T proxy(Object delegatee, InterceptionHandler<T> handler
            , Class<?>... interfaces) throws IllegalArgumentException {
        // Unlike the public overload, this skips any dynamic proxy, not only ones tagged as
        // intercepted, and returns it unchanged.
        if(!Proxy.isProxyClass(delegatee.getClass())){
            handler.setDelegatee((T)delegatee);
            delegatee = Proxy.newProxyInstance(Interception.class.getClassLoader(), interfaces, handler);
        }
        return (T)delegatee;
    }

    public abstract static class InterceptionHandler<T> implements InvocationHandler {

        private T mDelegatee;

        protected T delegatee(){
            return mDelegatee;
        }

        void setDelegatee(T dlg){
            mDelegatee = dlg;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Reflection wraps exceptions thrown by the target in InvocationTargetException before
            // they leave this method.
            return method.invoke(delegatee(),args);
        }
    }
}
