// Stand-in for the page container's event result: a listener returns one to say it handled the event.
package android.taobao.windvane.service;

public class WVEventResult {
}
