package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.constant.WXType;

import java.util.HashMap;
import java.util.Map;

/**
 * One lock per token type, so only one token request of a type is on the way at a time. The
 * thread that gets true from doWait sends the request and waits in waitForNotify; the response
 * callback calls doNotifyAll. Threads that came while a request was on the way wait in doWait and
 * get false: the token is then read from HttpTokenManager.
 */
public class WXGetWebTokenLock {

	private static final Map<WXType.WXAppTokenType, WXGetWebTokenLock> sLocks = new HashMap<WXType.WXAppTokenType, WXGetWebTokenLock>();

	private boolean mRequesting;

	public static WXGetWebTokenLock getWXGetWebTokenLock(WXType.WXAppTokenType tokenType) {
		synchronized (sLocks) {
			WXGetWebTokenLock lock = sLocks.get(tokenType);
			if (lock == null) {
				lock = new WXGetWebTokenLock();
				sLocks.put(tokenType, lock);
			}
			return lock;
		}
	}

	private WXGetWebTokenLock() {
	}

	/**
	 * @return true when the caller is to send the request, false after waiting for another
	 *         caller's request to end
	 */
	public synchronized boolean doWait() throws InterruptedException {
		if (!mRequesting) {
			mRequesting = true;
			return true;
		}
		while (mRequesting) {
			wait();
		}
		return false;
	}

	/**
	 * Blocks until doNotifyAll; returns at once when the response already came.
	 */
	public synchronized void waitForNotify() throws InterruptedException {
		while (mRequesting) {
			wait();
		}
	}

	/**
	 * Ends the request on the way and wakes every waiting thread.
	 */
	public synchronized void doNotifyAll() throws InterruptedException {
		mRequesting = false;
		notifyAll();
	}
}
