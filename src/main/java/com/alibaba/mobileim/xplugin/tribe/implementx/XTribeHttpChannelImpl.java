/*
 * Carries out tribe media and message-sync requests over HTTP. The upload and forward methods
 * build a header map (encoded user id, tribe id, web token, file name) and send it through the
 * HttpChannel singleton. They hand it a token-aware POST or GET callback, which wraps a JSON
 * interpreter, which wraps the caller's callback. The sync methods validate the account and then
 * build a specific Sync*Callback, whose request() makes the call. An invalid account throws
 * IllegalArgumentException in DEBUG builds; otherwise the caller's callback gets error code 6.
 */
package com.alibaba.mobileim.xplugin.tribe.implementx;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeAtContextMsgCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeAtMessageCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeAtMsgRURListCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeAtMsgUnReadCountCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.UploadTribeImageJsonInterpret;
import com.alibaba.mobileim.channel.http.HttpGetWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpPostWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpTokenManager;
import com.alibaba.mobileim.channel.http.JsonChunkUploadCallback;
import com.alibaba.mobileim.channel.http.UploadChunkFileCallbackWithRetry;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeHttpChannel;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.wxlib.util.Base64Util;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XTribeHttpChannelImpl implements IXTribeHttpChannel{
	
	private static final String TAG = "XTribeHttpChannelImpl";
	
	/**
	 * Posts to the uploadDoll endpoint with an empty body; the image is named by its URL in the
	 * dollUrl header rather than sent as data.
	 */
	@Override
	public void uploadTribeGif(final EgoAccount wxCTX, final IImageMsg message,
			long tid, IWxCallback interpret) {
		if (wxCTX == null) {
			if(IMChannel.DEBUG){
				// In DEBUG the throw ends the method, so the callback's onError is reached only in
				// non-debug builds.
				throw new IllegalArgumentException("egoAccount object is null.");
			}if (interpret != null) {
				interpret.onError(6, "egoAccount object is null.");
			}
		}else {
			StringBuilder url = new StringBuilder(64);
			url.append(HttpChannel.getTribeMediaDomain()).append("uploadDoll");

			// The name hash comes from getMD5FileName applied to the content string, while
			// uploadTribeImage hashes with getFileMd5Hash; the interpreter is given the same hash
			// that appears in the filename header.
			String fileHashString = WXUtil.getMD5FileName(message.getContent());

			Map<String, String> headers = new HashMap<String, String>();
			headers.put("uid", Base64Util.fetchEcodeLongUserId(wxCTX.getEgoId()));
			headers.put("tid", String.valueOf(tid));
			headers.put("wx_web_token",HttpTokenManager.getInstance().getWxWebToken(wxCTX));
			headers.put("dollUrl", message.getContent());
			headers.put("filename", fileHashString+"."+message.getMimeType());

			Map<String, String> bodys = new HashMap<String, String>();

			UploadTribeImageJsonInterpret interpret2 = new UploadTribeImageJsonInterpret(interpret);
			interpret2.setFileHash(fileHashString);
			// The token callback gets the same url, headers and body as the request that is sent
			// next.
			IWxCallback callback = new HttpPostWebTokenCallback(wxCTX, url.toString(), headers, bodys, interpret2);
			HttpChannel.getInstance().asyncPostRequest(url.toString(), headers, bodys, callback);
			WxLog.i("XTribeHttpChannelImpl.api", "uploadTribeGif");
		}
	}
	
	@Override
	public void uploadTribeImage(final EgoAccount wxCTX,
			final IImageMsg message, long tid, IWxCallback interpret) {
		if (wxCTX == null) {
			if(IMChannel.DEBUG){
				throw new IllegalArgumentException("egoAccount object is null.");
			}if (interpret != null) {
				interpret.onError(6, "egoAccount object is null.");
			}
		} else {
			StringBuilder url = new StringBuilder(64);

			url.append(HttpChannel.getTribeMediaDomain()).append("upload");
			
			// Here the content is used as a file path: it is hashed with getFileMd5Hash and sent
			// as the file_data body entry.
			String fileHashString = WXUtil.getFileMd5Hash(message.getContent());

			Map<String, String> headers = new HashMap<String, String>();
			headers.put("uid", Base64Util.fetchEcodeLongUserId(wxCTX.getEgoId()));
			headers.put("tid", String.valueOf(tid));
			headers.put("wx_web_token",
					HttpTokenManager.getInstance().getWxWebToken(
							wxCTX));
			headers.put("filename", fileHashString+"."+message.getMimeType());
			Map<String, String> bodys = new HashMap<String, String>();
			bodys.put("file_data", message.getContent());

			UploadTribeImageJsonInterpret interpret2 = new UploadTribeImageJsonInterpret(interpret);
			interpret2.setFileHash(fileHashString);
			IWxCallback callback = new HttpPostWebTokenCallback(wxCTX, url.toString(), headers, bodys, interpret2);
			HttpChannel.getInstance().asyncPostRequest(url.toString(), headers, bodys, callback);
			WxLog.i("XTribeHttpChannelImpl.api", "uploadTribeImage");
		}
	}
	
	/**
	 * Sends a GET to the forward endpoint with uid, web token and picUrl; unlike the uploads, no
	 * file hash is set on the interpreter.
	 */
	@Override
	public void forwardTribeImage(EgoAccount wxCTX, IImageMsg msg,
			IWxCallback callback) {
		StringBuilder url = new StringBuilder(64);
		url.append(HttpChannel.getTribeMediaDomain()).append("forward?");

		// LinkedHashMap keeps the entries in insertion order (uid, token, picUrl), while the
		// upload methods use an unordered HashMap.
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("uid", Base64Util.fetchEcodeLongUserId(wxCTX.getEgoId()));
		headers.put("wx_web_token",
				HttpTokenManager.getInstance().getWxWebToken(wxCTX));
		headers.put("picUrl", msg.getContent());

		UploadTribeImageJsonInterpret interpret = new UploadTribeImageJsonInterpret(
				callback);
		IWxCallback parseCallback = new HttpGetWebTokenCallback(wxCTX, url.toString(), headers, interpret);
		HttpChannel.getInstance().asyncGetRequest(url.toString(), headers, parseCallback);

	}
	
	/**
	 * Checks the account first for null, then for an empty ID, so getID is never called on a null
	 * account.
	 */
	@Override
    public void syncTribeMessages(EgoAccount egoAccount, long tribeId,
            long latestTime, long earlierTime, int limit,
            String nextKey, boolean needReadMessage, final IWxCallback callback) {
		if (egoAccount == null) {
			if(IMChannel.DEBUG){
				throw new IllegalArgumentException("egoAccount object is null.");
			}
			if (null != callback) {
				callback.onError(6,
						"egoAccount object is null.");
			}
		}  else if (TextUtils.isEmpty(egoAccount.getID())) {
			if(IMChannel.DEBUG){
				throw new IllegalArgumentException("egoAccount.getID() is empty");
			}
			if (null != callback) {
				callback.onError(6,
						"egoAccount.getID() is empty");
			}
		} else {
			// earlierTime is not forwarded; the request always starts from 0
			SyncTribeMessageCallback wxCallback = new SyncTribeMessageCallback(
					egoAccount, HttpChannel.getsAppId(), callback, tribeId, latestTime,
					0L, limit, nextKey, needReadMessage);
			wxCallback.request();
			WxLog.i("XTribeHttpChannelImpl.api", "syncTribeMessages");
		}
    }
	
    /**
     * Unlike syncTribeMessages, earlierTime is passed through here, and the constructor takes
     * tribeId as its last argument.
     */
    @Override
    public void syncTribeAtMessage(EgoAccount egoAccount, long tribeId,
            long latestTime, long earlierTime, int limit,
            String nextKey, boolean needReadMessage, final IWxCallback callback) {
		if (egoAccount == null) {
			if(IMChannel.DEBUG){
				throw new IllegalArgumentException("egoAccount object is null.");
			}
			if (null != callback) {
				callback.onError(6,
						"egoAccount object is null.");
			}
		}  else if (TextUtils.isEmpty(egoAccount.getID())) {
			if(IMChannel.DEBUG){
				throw new IllegalArgumentException("egoAccount.getID() is empty");
			}
			if (null != callback) {
				callback.onError(6,
						"egoAccount.getID() is empty");
			}
		} else {
			// request() on the callback object starts the call; the log line is written after it
			// and does not wait for the result.
			SyncTribeAtMessageCallback wxCallback = new SyncTribeAtMessageCallback(
					egoAccount, HttpChannel.getsAppId(), callback,latestTime,
					earlierTime, limit, nextKey, needReadMessage, tribeId);
			wxCallback.request();
			WxLog.i("XTribeHttpChannelImpl.api", "syncTribeAtMessages");
		}
    }
    
    /**
     * time, uid, uuid, limit and flag are passed to SyncTribeAtContextMsgCallback unchanged, with
     * tribeId again last.
     */
    @Override
    public void syncTribeContextMessage(EgoAccount egoAccount, long tribeId,
            long time, String uid, long uuid, int limit,
            int flag,boolean needReadMessage, final IWxCallback callback) {
		if (egoAccount == null) {
			if(IMChannel.DEBUG){
				throw new IllegalArgumentException("egoAccount object is null.");
			}
			if (null != callback) {
				callback.onError(6,
						"egoAccount object is null.");
			}
		}  else if (TextUtils.isEmpty(egoAccount.getID())) {
			if(IMChannel.DEBUG){
				throw new IllegalArgumentException("egoAccount.getID() is empty");
			}
			if (null != callback) {
				callback.onError(6,
						"egoAccount.getID() is empty");
			}
		} else {
			SyncTribeAtContextMsgCallback wxCallback = new SyncTribeAtContextMsgCallback(
					egoAccount, HttpChannel.getsAppId(), callback,time,
					uid, uuid, limit, flag, needReadMessage, tribeId);
			wxCallback.request();
			WxLog.i("XTribeHttpChannelImpl.api", "syncTribeAtContextMessage");
		}
    }
    
    /**
     * tribesinfo is passed on as-is with the last-read timestamp; this method does not read or
     * check its inner lists.
     */
    @Override
    public void syncTribeAtMsgUnReadCount(EgoAccount egoAccount, final IWxCallback callback,
            long lastReadTmp, List<List<Object>> tribesinfo) {
		if (egoAccount == null) {
			if(IMChannel.DEBUG){
				throw new IllegalArgumentException("egoAccount object is null.");
			}
			if (null != callback) {
				callback.onError(6,
						"egoAccount object is null.");
			}
		}  else if (TextUtils.isEmpty(egoAccount.getID())) {
			if(IMChannel.DEBUG){
				throw new IllegalArgumentException("egoAccount.getID() is empty");
			}
			if (null != callback) {
				callback.onError(6,
						"egoAccount.getID() is empty");
			}
		} else {
			SyncTribeAtMsgUnReadCountCallback wxCallback = new SyncTribeAtMsgUnReadCountCallback(
					egoAccount, HttpChannel.getsAppId(), callback,lastReadTmp,tribesinfo);
			wxCallback.request();
			WxLog.i("XTribeHttpChannelImpl.api", "syncTribeAtMsgUnReadCount");
		}
    }
    
    
    /**
     * Passes timeandUid and messageids as given strings for the tribe's read and unread list
     * request.
     */
    @Override
    public void syncTribeAtMsgReadUnReadList(EgoAccount egoAccount, final IWxCallback callback,
            long tribeId, String timeandUid, String messageids) {
		if (egoAccount == null) {
			if(IMChannel.DEBUG){
				throw new IllegalArgumentException("egoAccount object is null.");
			}
			if (null != callback) {
				callback.onError(6,
						"egoAccount object is null.");
			}
		}  else if (TextUtils.isEmpty(egoAccount.getID())) {
			if(IMChannel.DEBUG){
				throw new IllegalArgumentException("egoAccount.getID() is empty");
			}
			if (null != callback) {
				callback.onError(6,
						"egoAccount.getID() is empty");
			}
		} else {
			SyncTribeAtMsgRURListCallback wxCallback = new SyncTribeAtMsgRURListCallback(
					egoAccount, HttpChannel.getsAppId(), callback,tribeId,timeandUid,messageids);
			wxCallback.request();
			WxLog.i("XTribeHttpChannelImpl.api", "syncTribeAtMsgReadUnReadList");
		}
    }
    
    /**
     * Returns false when the account is null; otherwise returns whatever asyncChunkUploadFile
     * reports.
     */
    @Override
    public boolean uploadChunkTribeImage(final EgoAccount wxCTX, IImageMsg msg, long tid,
                                   ChunkPosition chunk, IWxCallback callback){
        boolean result = true;
        
        final IImageMsg message = msg;
        
        if (wxCTX == null) {
            if(IMChannel.DEBUG){
                throw new IllegalArgumentException("egoAccount object is null.");
            }if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            result = false;
        } else {

            // The file hash is used twice: in the filename inside the args JSON and on the chunk
            // interpreter.
            String fileHashString = WXUtil.getFileMd5Hash(message.getContent());

            Map<String, String> headers = new HashMap<String, String>();
            String uid = Base64Util.fetchEcodeLongUserId(wxCTX.getEgoId());
            headers.put("uid", uid);
            headers.put("biztype", "WX_M");

            // tid goes into args as a string, and uid appears both as a plain header and inside
            // the args JSON.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                jsonObject.put("filename", fileHashString+"."+message.getMimeType());
                jsonObject.put("tid", String.valueOf(tid));
            } catch (JSONException e) {

            }

            headers.put("args", jsonObject.toString());

            // OriginalImageRelatedBasicProcesser may add original-image parameters to the headers,
            // so it must run before the headers are passed to the upload callbacks.
            if(msg instanceof IImageMsg)
                OriginalImageRelatedBasicProcesser.uploadFileAddParamIfIsOriginalImage(msg, headers);

            String path = message.getContent();
            File uploadFile = new File(path);

            JsonChunkUploadCallback interpret2 = new JsonChunkUploadCallback(callback);
            interpret2.setFileHash(fileHashString);
            // The retry callback gets the same domain, file, headers and chunk position as the
            // first upload, and wraps the JSON chunk interpreter, which wraps the caller's
            // callback.
            IWxCallback interpret3 = new UploadChunkFileCallbackWithRetry(wxCTX, HttpChannel.getFileChunkUploadDomain(), uploadFile, headers, chunk, interpret2);
            WxLog.i("XTribeHttpChannelImpl.api", "uploadChunkTribeImage");
            result = HttpChannel.getInstance().asyncChunkUploadFile(wxCTX, HttpChannel.getFileChunkUploadDomain(), headers, uploadFile, chunk, interpret3);
        }
        return result;
    }
}
