// Stand-in for the page container's event listener: receives events that WVEventService delivers.
package android.taobao.windvane.service;

public interface WVEventListener {

    /**
     * Returns a result when the event is handled, or null to leave it for the other listeners.
     */
    WVEventResult onEvent(int id, WVEventContext context, Object... args);
}
