// Stand-in for the page container's event context: what an event came from (nothing is read from it here).
package android.taobao.windvane.service;

public class WVEventContext {
}
