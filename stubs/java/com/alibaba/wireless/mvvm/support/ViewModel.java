// Stand-in for the host MVVM framework's view model base: resolves a binding expression to the
// subclass's observable field of that name or to its @UIField field or getter.
package com.alibaba.wireless.mvvm.support;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.util.UIField;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewModel implements IViewModel {

    @Override
    public IObserableField getValue(String path) {
        String key = path.startsWith("$") ? path.substring(1) : path;
        if (key.startsWith("{") && key.endsWith("}")) {
            key = key.substring(1, key.length() - 1);
        }
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                UIField mark = field.getAnnotation(UIField.class);
                boolean observable = IObserableField.class.isAssignableFrom(field.getType());
                if ((observable || mark != null) && key.equals(nameOf(mark, field.getName()))) {
                    field.setAccessible(true);
                    if (observable) {
                        return (IObserableField) read(field);
                    }
                    return new MemberValue(field);
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                UIField mark = method.getAnnotation(UIField.class);
                if (mark != null && method.getParameterTypes().length == 0
                        && key.equals(nameOf(mark, method.getName()))) {
                    method.setAccessible(true);
                    return new MemberValue(method);
                }
            }
        }
        return null;
    }

    private static String nameOf(UIField mark, String memberName) {
        return mark != null && mark.bindKey().length() > 0 ? mark.bindKey() : memberName;
    }

    private Object read(AccessibleObject member) {
        try {
            if (member instanceof Field) {
                return ((Field) member).get(this);
            }
            return ((Method) member).invoke(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + member, e);
        }
    }

    /** A @UIField member, read each time the binding asks for it. */
    private class MemberValue implements IObserableField {
        private final AccessibleObject member;

        MemberValue(AccessibleObject member) {
            this.member = member;
        }

        @Override
        public Object get() {
            return read(member);
        }
    }
}
