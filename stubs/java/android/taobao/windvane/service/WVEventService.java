// Stand-in for the page container's event bus: keeps the registered listeners and delivers events to them.
package android.taobao.windvane.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVEventService {

    private static final WVEventService INSTANCE = new WVEventService();

    private final List<WVEventListener> listeners = new CopyOnWriteArrayList<WVEventListener>();

    private WVEventService() {
    }

    public static WVEventService getInstance() {
        return INSTANCE;
    }

    public void addEventListener(WVEventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(WVEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Delivers an event to the listeners in the order they were added, until one returns a
     * result; that result is returned, or null when no listener handled it.
     */
    public WVEventResult onEvent(int id, WVEventContext context, Object... args) {
        for (WVEventListener listener : listeners) {
            WVEventResult result = listener.onEvent(id, context, args);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
