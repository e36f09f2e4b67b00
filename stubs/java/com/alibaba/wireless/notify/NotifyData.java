// Stand-in for the host app's base of notification payloads.
package com.alibaba.wireless.notify;

public class NotifyData {
}
