/*
 * Runs IM channel calls on one background HandlerThread, so network IO, login, logout and listener
 * registration do not run on the caller's thread. A single eager instance owns the thread and its
 * Handler. Posted tasks run in post order on that thread, so a login posted before an asyncCall
 * reaches the IO first. Each task fetches the channel-wide InetIOInterface through getIInetIO;
 * when the IO is missing or throws, the task reports failure to the supplied callback or login
 * listener instead of throwing. retryAsyncCall waits two seconds, repacks the request and sends it
 * through asyncCall.
 */
package com.alibaba.mobileim.channel;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.service.DataNetworkManager;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.service.IIChannelCallback;
import com.alibaba.mobileim.channel.service.IWXSysListener;
import com.alibaba.mobileim.channel.service.InetIOInterface;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.exception.WXRuntimeException;

/**
 * 代理类，调用在后台线程中执行
 */
public class WXServiceProxy {
	private static final String TAG = "WXServiceProxy";
	/**
	 * Created during class initialisation, so the background thread starts the first time the
	 * class is used.
	 */
	private static WXServiceProxy  iMItfpackManager = new WXServiceProxy();
	private Handler mHandler;
	private HandlerThread mHthread;
	private WXServiceProxy(){
		mHthread = new HandlerThread("WXServiceProxy");
		// The thread must be started before getLooper, which waits until the looper exists.
		mHthread.start();
		mHandler = new Handler(mHthread.getLooper());
	}
	
	public static WXServiceProxy getInstance(){
		return iMItfpackManager;
	}
	
	/**
	 * 等待2秒后重新打包并异步调用；在UI线程中调用时转到后台线程执行
	 */
	protected void retryAsyncCall(final IEgoAccount ctx,final int cmdid,final ItfPacker packer,final int ts,final int appId, final int msgCollectionType,final int ackFlag, final IIChannelCallback obj){
		
		// Off the main thread the retry runs inline, so the caller itself blocks for the
		// two-second sleep; on the main thread it is posted to avoid that.
		if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					doAsyncCallAndTBS(ctx, cmdid, packer, ts, appId, msgCollectionType, ackFlag, obj);
				}
			});
		} else {
			doAsyncCallAndTBS(ctx, cmdid, packer, ts, appId, msgCollectionType, ackFlag, obj);
		}
	}
	
	private void doAsyncCallAndTBS(final IEgoAccount ctx,final int cmdid,final ItfPacker packer,final int ts,final int appId, final int msgCollectionType,final int ackFlag, final IIChannelCallback obj) {
		try {
			// An interrupt only shortens the wait; the retry still goes ahead.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		try {
			// The packer is asked for fresh bytes. Any failure, including UnsatisfiedLinkError
			// from native packing, is logged and reported to obj as a failure.
			asyncCall(ctx, cmdid, packer.packData(), ts, appId, msgCollectionType, ackFlag, obj);
		} catch (UnsatisfiedLinkError e) {
			WxLog.e(TAG, "doAsyncCallAndTBS cmdid=" + cmdid + " ts=" + ts + " ackFlag=" + ackFlag + " e=" + e.getMessage());
			notifyFail(obj, cmdid);
		} catch (Throwable e) {
			WxLog.e(TAG, "doAsyncCallAndTBS cmdid=" + cmdid + " ts=" + ts + " ackFlag=" + ackFlag + " e=" + e.getMessage());
			notifyFail(obj, cmdid);
		}
	}

	private void notifyFail(IIChannelCallback obj, int cmdid) {
		if (null != obj) {
			try {
				obj.ResponseFail(cmdid, 0, null);
			} catch (Exception e) {
				WxLog.e(TAG, "doAsyncCallAndTBS", e);
			}
		}
	}
	
	public void asyncCall(IEgoAccount ctx,int cmdid,byte[] reqparam,int ts,int appId, int msgCollectionType,int ackFlag,IIChannelCallback obj){
		// This overload always sets needStub to true.
		asyncCall(ctx, cmdid, reqparam, ts, appId, msgCollectionType, ackFlag, true, obj);
	}
	/**
	 * 异步调用方法
	 * @param ctx 用户账号
	 * @param cmdid 命令号
	 * @param reqparam 请求参数
	 * @param ts 超时时间，不大于0时使用10
	 * @param appId 应用ID
	 * @param msgCollectionType 数据采集类型
	 * @param ackFlag 应答标志
	 * @param needStub 是否需要统计
	 * @param obj 回调
	 */
	public void asyncCall(final IEgoAccount ctx,final int cmdid,final byte[] reqparam,final int ts,final int appId, final int msgCollectionType,final int ackFlag,final boolean needStub,final IIChannelCallback obj){
		// A null request is failed at once on the caller's thread, with ResponseFail receiving the
		// null array, and nothing is posted.
		if(null == reqparam){
			WxLog.w(TAG, "reqparam is null, cmdid:" + cmdid);
			if( null != obj ) {
				try {
					obj.ResponseFail(cmdid, 0, reqparam);
				} catch (Exception e) {
					WxLog.e(TAG, "asyncCall", e);
				}
			}
			return;
		}
		// Created on the calling thread so its stack trace records who posted the call; it is
		// logged only if the IO later throws a WXRuntimeException on the handler thread.
		final Throwable caller = new Throwable();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					int timeout = ts;
					// A non-positive timeout becomes 10; for example, ts=0 or ts=-3 sends 10,
					// while ts=30 is passed unchanged.
					if(timeout <= 0) {
						timeout = 10;
					}
					InetIOInterface io = getIInetIO(ctx.getAccount());
					if(null != io){
						try {
							io.asyncCall(ctx, cmdid, reqparam, timeout, appId, msgCollectionType, ackFlag,needStub, obj);
						} catch (Exception e) {
							// Exceptions from io.asyncCall are logged and reported to obj as a
							// failure.
							if(e instanceof WXRuntimeException) {
								WxLog.e(TAG, Log.getStackTraceString(caller));
							}
							WxLog.w(TAG, "asyncCall", e);
							if(null != obj){
								obj.ResponseFail(cmdid, 0, reqparam);
							}
						}
					}else{
						WxLog.w(TAG, "io is null, cmdid:" + cmdid);
						if(null != obj){
							obj.ResponseFail(cmdid, 0,reqparam);
						}
					}
				} catch (Exception e) {
					// Catches failures outside the IO call, such as a null ctx or an exception
					// thrown by ResponseFail itself; these are only logged, and obj is not
					// notified again.
					WxLog.w(TAG, "asyncCall", e);
				}
			}
		});
		
		
	}
	

	protected void logout(final EgoAccount ctx, final int appId){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				InetIOInterface io = getIInetIO(ctx.getAccount());
				if(null != io){
					// The wrapper is turned back into its IEgoAccount with asInterface before it
					// reaches the IO.
					io.logout(ctx.asInterface(), appId);
				}else{
					WxLog.w(TAG, "io null");
				}
				WxLog.i(TAG,"itfpack_logout");
			}
		});
	}

	
	protected EgoAccount getEgoAccount(InetIOInterface io, String account) {
		IEgoAccount ctx;
		if (null != io) {
			try {
				ctx = io.getEgoAccount(account);
				// The remote account is wrapped in a new EgoAccount on each call; a null io or a
				// RemoteException gives null instead.
				return new EgoAccount(ctx);
			} catch (RemoteException e) {
				WxLog.w(TAG, "getEgoAccount", e);
			}
		}
		return null;
	}
	
	protected void login(final IEgoAccount ctx, final LoginParam param){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					InetIOInterface io = getIInetIO(ctx.getAccount());
					if(null != io){ 
						WxLog.d(TAG, "start login:"+ctx.getAccount());
						io.login(ctx, param);
					}else{
						WxLog.d(TAG, "login fail io is null:"+ctx.getAccount());
						if(param.getListener() != null){
							// -4 signals that no IO was available for the login.
							param.getListener().loginFail(ctx.getAccount(), -4, null, null, null);
						}
					}
				}catch(NullPointerException e){
					WxLog.w(TAG, "login", e);
					try{
						// A NullPointerException during login is reported as code -6; if the
						// listener is missing or throws, that error is dropped.
						param.getListener().loginFail(ctx.getAccount(), -6, null, null, null);
					}catch(Exception ex){
						
					}
				}
			}
			
		});
	}
	
	
	protected void addWxSysListener(final IWXSysListener listener,final  InetIOInterface io, final int appId, final DataNetworkManager dataNetworkManager){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// With no IO, the listener is not registered and nothing is reported.
					if( null != io ) {
						io.addWXSysListener(listener, appId, dataNetworkManager);
					}
				} catch (Exception e) {
					WxLog.w(TAG, "addWxSysListener", e);
				}
			}
		});
	}
	
	protected InetIOInterface getIInetIO(String account){
		// The account argument is ignored; every account shares the IO returned by IMChannel.
		return IMChannel.getIInetIO();
	}

	
}
