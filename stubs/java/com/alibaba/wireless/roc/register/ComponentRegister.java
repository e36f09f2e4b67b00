// Stand-in for the host UI-component framework's registry: keeps each component type's supplier
// under its name.
package com.alibaba.wireless.roc.register;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegister {
    private static final Map<String, Supplier<RocUIComponent>> SUPPLIERS = new HashMap<String, Supplier<RocUIComponent>>();

    public static synchronized void register(String name, Supplier<RocUIComponent> supplier) {
        SUPPLIERS.put(name, supplier);
    }

    /**
     * A new component of the type registered under name, or null when none is.
     */
    public static synchronized RocUIComponent create(String name) {
        Supplier<RocUIComponent> supplier = SUPPLIERS.get(name);
        return supplier == null ? null : supplier.get();
    }
}
