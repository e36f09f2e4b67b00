/*
 * Sends HTTP GET requests and collects the response body in memory, in a file, or as text,
 * reporting progress, results and errors through an optional IWxCallback. The constructors build
 * the final URL with the query parameters and an appId parameter, and may open a temporary output
 * file. requestResource and requestBigResource call internalRequestResource up to twice. It
 * resumes from mCurrentPos with a Range header, writes into mResult or mFileResult, and copies the
 * temporary file onto the destination path. simpleHttpRequest reads the body as text and calls
 * itself once on failure. The mIsRetried flag is shared by both paths, so only a failure after the
 * first attempt reaches onError.
 */
package com.alibaba.wxlib.util.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.wxlib.di.custom.IMQianniuDiWxLibHolder;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpRequestGet extends HttpRequest{

	private static final String TAG = "HttpRequestGet";
	private static final String HTTP_TIME_TAG = "http_time";
	/**
	 * Holds the body when no destination path is given. It keeps its bytes across attempts and is
	 * cleared only when a resumed request gets a plain 200.
	 */
	private ByteArrayOutputStream mResult = new ByteArrayOutputStream();
	/**
	 * Writes to the temporary file. It is null when there is no destination path or the file could
	 * not be opened, and it is set to null after a 404.
	 */
	private FileOutputStream mFileResult;
	/**
	 * Counts the bytes received across all attempts and drives both the Range header and the
	 * progress percentage. Because it is a float, 512 received of 2048 gives 512/2048*100 = 25
	 * rather than 0.
	 */
	private float mCurrentPos = 0f;
	private File mTempDestFile;
	private String mDestFilePath;
	/**
	 * False until the first attempt of either request path finishes. After that, failures are
	 * reported through onError instead of being retried silently.
	 */
	private boolean mIsRetried;
	public HttpRequestGet(String url){
		super(null, appendAppId(url));
	}
	
	public HttpRequestGet(String url, IWxCallback jsonInterpret){
		super(jsonInterpret, appendAppId(url));
	}
	
	/**
	 * Downloads go to destFilePath plus "temp", so "a.jpg" is written to "a.jpgtemp". If opening
	 * that file fails, the stack trace is printed and mFileResult stays null.
	 */
	public HttpRequestGet(String url, String destFilePath, Map<String, String> params, IWxCallback jsonInterpret) {
		super(jsonInterpret, appendParams(url, params));
		mDestFilePath = destFilePath;
		if(!TextUtils.isEmpty(destFilePath)) {
			mTempDestFile = new File(new StringBuilder(destFilePath).append("temp").toString());
		}
		try{
			if(!TextUtils.isEmpty(destFilePath)) {
				mFileResult = new FileOutputStream(mTempDestFile);
			}
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public HttpRequestGet(String url, Map<String, String> params,
			IWxCallback jsonInterpret){
		super(jsonInterpret, appendParams(url, params));
	}
	
	private static String appendParams(String url, Map<String, String> params) {
		if (params != null) {
			StringBuilder sb = new StringBuilder(url);
			boolean isISV = false;
			// A non-empty "ISV" value turns off the appId suffix, and the key is removed from the
			// caller's own map so it is not sent as a parameter.
			if(!TextUtils.isEmpty(params.get("ISV"))) {
				isISV = true;
			}
			/*将ISV的参数剥离，ISV不加AppId*/
			if(isISV) {
				params.remove("ISV");
			}
			if (null != params) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if(!TextUtils.isEmpty(entry.getValue())){
						try {
							sb.append("&")
									.append(entry.getKey())
									.append("=")
									.append(URLEncoder.encode(entry.getValue(),
											"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							BaseLog.e("WxException", e.getMessage(), e);
						}
					}
				}
			}
			if(isISV) {
				url = sb.toString();
			}else {
				url = appendAppId(sb.toString());
			}
		}
		return url;
	}

	private static String appendAppId(String url) {
		if(url != null && url.indexOf("?") != -1) {
			url = url.trim() + "&appId=" + sAppType;
		}else if(url != null){
			url = url.trim() + "?appId=" + sAppType;
		}
		return url;
	}
	
	@Override
	public byte[] execute() {
		simpleHttpRequest();
		return null;
	}
	
	/**
	 * Makes at most two attempts. The first failure sleeps 1s and counts retryTime down from 1 to
	 * 0. The second failure also sleeps 1s and then returns null. A 404 counts as success here, so
	 * the bytes buffered so far are returned, possibly an empty array.
	 */
	public byte[] requestResource(){
		byte[] result = null;
		int retryTime = 1;
		while(!internalRequestResource(url)) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				BaseLog.e("WxException", e.getMessage(), e);
			}
			if(retryTime <= 0){
				return result;
			}
			retryTime--;
		}
		if(mResult != null) {
			try {
				mResult.close();
			} catch (IOException e) {
				BaseLog.e("WxException", e.getMessage(), e);
				return result;
			}
			result = mResult.toByteArray();
		}
		return result;
	}
	
	/**
	 * Makes two attempts like requestResource, but sleeps only before the retry. After the second
	 * failure it closes the file and returns false. It returns true only when mFileResult is still
	 * open and closes without error, so a 404 gives false.
	 */
	public boolean requestBigResource(){
		boolean isSucess = false;
		int retryTime = 1;
		while(!internalRequestResource(url)) {
			if(retryTime > 0){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					BaseLog.e("WxException", e.getMessage(), e);
				}
			}
			if(retryTime <= 0){
				closeFileResult();
				return isSucess;
			}
			retryTime--;
		}
		if(mFileResult != null) {
			try {
				mFileResult.close();
				isSucess = true;
			} catch (IOException e) {
				BaseLog.e("WxException", e.getMessage(), e);
			}
		}
		
		return isSucess;
	}
	
	private void closeFileResult() {
		if(mFileResult != null) {
			try {
				mFileResult.close();
			} catch (IOException e) {
				BaseLog.e("WxException", e.getMessage(), e);
			}
		}
	}

	/**
	 * 下载资源的方法
	 */
	private boolean internalRequestResource(String url) {
		// Returns true after a finished transfer or a 404, and false for an empty URL or any
		// exception, which makes the callers retry.
		BaseLog.v(HTTP_TIME_TAG, "internalRequestResource begin, url:"+url);
		if(TextUtils.isEmpty(url)) {
			return false;
		}
		long start = SystemClock.elapsedRealtime();
		/**
		 * 统计相关数据
		 */
		int sent = 0;
		int recv = 0;
		int code = 0;
		String msg = "";
		URLResult _result = null;
		InputStream _is = null;
		HttpURLConnection connection = null;
		try{
			/*The original url.*/
			URL _url = new URL(url.trim());
			// The query string is cut off so that the monitoring key is the bare endpoint.
			int index = url.indexOf("?");
			String urlWithoutGet = index == -1 ? 
					url : url.substring(0, index);
			/*transform url for monitoring.*/
			_result = getMonitorUrl(urlWithoutGet);
			urlWithoutGet = _result.url;
			AppMonitorWrapper.counterCommit("Core", "http", 
					urlWithoutGet, 1.0);
			// When the holder supplies a connection, none of the headers, timeouts or the Range
			// header below are applied to it.
			if(IMQianniuDiWxLibHolder.getInstance().isQianniuTaoPanImgUrl(url)){
				//淘盘相关
				connection = IMQianniuDiWxLibHolder.getInstance().getHttpUrlConnectionFromQianniuTaoPanImgUrl(url);
			}

			if(connection == null) {
				connection = (HttpURLConnection) _url
						.openConnection();
				/*
				 * HTTPDNS switch on, https requests excluded.
				 */
				if(HttpConstant.ENABLE_HTTP_DNS && !url.startsWith("https")) {
					/*
					 * hostname fetched from url and hostIp fetched from httpDnsServer.
					 */
					String httpDnsHostIp = httpDnsService.getIpByHost(_url.getHost());
					// When HTTPDNS resolves an IP, the first occurrence of the host text in the
					// URL is replaced by that IP, and the Host header keeps the original name.
					if(httpDnsHostIp != null) {
						BaseLog.d(TAG, "Get IP: "+ httpDnsHostIp
								+" for host: "+_url.getHost()+
								" from HTTPDNS successfully!");
						/*
						 * The url with the host replaced by the resolved ip.
						 */
						String url2 = url.replaceFirst(_url.getHost(), httpDnsHostIp);
						/*
						 * Get the url2 connection.
						 */
						connection = (HttpURLConnection) (new URL(url2)).openConnection();
						/*
						 * Add param "Host" to indicate the host from the requester.
						 */
						connection.setRequestProperty("Host", _url.getHost());
					}
				}
				/*
				 * Attention: request property should be set before url request.
				 */
				connection.setRequestProperty("Accept",
						"image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-powerpoint, application/vnd.ms-excel, application/msword, */*");
				connection.setRequestProperty("Accept-Language", "zh-cn");
				connection.setRequestProperty("Content-type", "text/html");
				connection.setRequestProperty("User-Agent",sUserAgent);
				// Gzip is asked for here, and the reply is unwrapped further down only if
				// Content-Encoding says gzip.
				connection.setRequestProperty("Accept-Encoding", "gzip");
				connection.setUseCaches(false);
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setRequestMethod("GET");
				// Asks the server to resume where the last attempt stopped. For example, 4096
				// bytes already received gives "bytes=4096-".
				if(mCurrentPos > 0) {
					connection.addRequestProperty("Range", "bytes="+(long) mCurrentPos+"-");
				}
			}
			sent = url.length();
			code = connection.getResponseCode();
			msg = connection.getResponseMessage();
			// A 200 answer to a ranged request carries the whole body again. The buffer and the
			// file are therefore emptied and the position reset, so nothing is written twice.
			// Other responses keep appending.
			if(code == HttpURLConnection.HTTP_OK){
				AppMonitorWrapper.alarmCommitSuccess("Core", "http",
						urlWithoutGet);
				if(mCurrentPos > 0) {
					mResult.reset();
					if(mFileResult != null) {
						mFileResult.getChannel().truncate(0);
					}
					mCurrentPos = 0;
				}
			}else if(code == HttpURLConnection.HTTP_NOT_FOUND) {
				closeFileResult();
				mFileResult = null;
				if(jsonInterpret != null) {
					jsonInterpret.onError(code, msg);
				}
				return true;
			}else {
				AppMonitorWrapper.alarmCommitFail(
						"Core", 
						"http", 
						urlWithoutGet, 
						String.valueOf(code),
						connection.getResponseMessage());
			}
			if (!TextUtils.isEmpty(connection.getContentEncoding())) {
				String encode = connection.getContentEncoding().toLowerCase();
				if (!TextUtils.isEmpty(encode) && encode.indexOf("gzip") >= 0) {
					_is = new GZIPInputStream(connection.getInputStream());
				}
			}
			if (_is == null) {
				_is = connection.getInputStream();
			}

			/*Total length of file.*/
			int contentLength = connection.getContentLength();
			// contentLength is positive only when the server sent a length, so unknown lengths
			// produce no progress calls.
			if(jsonInterpret != null && contentLength > 0) {
				jsonInterpret.onProgress((int)(mCurrentPos/contentLength * 100 ));
			}
			byte[] userBuff = null;
			if(jsonInterpret != null) {
				// Reads 256 bytes at a time when there is a callback and 1024 bytes otherwise.
				userBuff = new byte[256];
			}else {
				userBuff = new byte[1024];
			}
			int readLength = 0;
			// This sets the step between progress reports. With 2000 bytes it is 100, so
			// onProgress fires after every 100 or more bytes and at the end. Below 20 bytes the
			// step is 0, so every read reports.
			int per5PrecentLength = (int)(contentLength / 20.0);
			int readCount= 0;
			while ((readLength = _is.read(userBuff)) != -1) {
				readCount +=  readLength;
				recv += readLength;
				if(TextUtils.isEmpty(mDestFilePath)) {
					mResult.write(userBuff, 0, readLength);
				}else {
					mFileResult.write(userBuff, 0, readLength);
				}
				mCurrentPos +=  readLength;
				if(jsonInterpret != null && contentLength > 0 &&
						(readCount >= per5PrecentLength || mCurrentPos >= contentLength)) {
					jsonInterpret.onProgress((int)(mCurrentPos/contentLength * 100 ));
					readCount = 0 ;
				}
			}
			// Buffered text goes to onSuccess only when the server reported a length of exactly
			// zero. It is decoded with the platform default charset.
			if(contentLength == 0 && jsonInterpret != null){
				jsonInterpret.onSuccess(new String(mResult.toByteArray()));
			}
			// After each completed pass the temporary file is copied onto the real destination
			// path.
			if(mTempDestFile !=null && 
					mTempDestFile.exists()&& 
					mDestFilePath != null) {
				WXFileTools.copyFile(mTempDestFile, new File(mDestFilePath));
			}
			
			BaseLog.v(HTTP_TIME_TAG, "internalRequestResource end, url:"+url);
			return true;
		}catch (Exception e) {
			BaseLog.e("WxException", e.getMessage(), e);
			// The first failed attempt stays silent so the caller's retry can run. A later failure
			// reports the last status code and message.
			if(mIsRetried) {
				if(jsonInterpret != null) {
					jsonInterpret.onError(code, msg);
				}
			}
		}finally {
			try {
				if (connection != null) {
					connection.disconnect();
				}
			} catch(Exception e) {
			}
			if(_is != null) {
				try {
					_is.close();
				} catch (IOException e) {
					BaseLog.e("WxException",
					e.getMessage(), e);
				}
			}
			// The UT event is sent only when getMonitorUrl flagged this URL. A 200 is recorded as
			// success, and any other code is recorded as failure with a "code" argument. "sent" is
			// the URL length and "recv" is the number of bytes read.
			if(null != _result && _result.result){
				long cost = SystemClock.elapsedRealtime() - start;
				String urlWithoutGet = url;
				int index = urlWithoutGet.indexOf("?");
				if(index > 0){
					urlWithoutGet = urlWithoutGet.substring(0, index);
				}
				Map<String, String> args = new HashMap<String, String>();
				args.put("sent", String.valueOf(sent));
				args.put("recv", String.valueOf(recv));
				if(code == HttpURLConnection.HTTP_OK){
					UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, false, 
							urlWithoutGet, "1", String.valueOf(cost), args);
				}else{
					args.put("code", String.valueOf(code));
					UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, true, 
							urlWithoutGet, "0", String.valueOf(cost), args);
				}
			}
			BaseLog.v(HTTP_TIME_TAG, "doHttpRequestGet end, url:"+url);
			// The flag is set after every attempt, successful or not.
			if(!mIsRetried) {
				mIsRetried = true;
			}
		}
		return false;
	}
	
	/**
	 * Requests the url once more on failure, then reports the error.
	 * @return the response body, or null on failure.
	 */
	public String simpleHttpRequest(){
		long start = SystemClock.elapsedRealtime();
		/**
		 * 统计相关数据
		 */
		int sent = 0;
		int recv = 0;
		int responseCode = 0;
		String msg = "";
		URLResult _result = null;
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		BufferedReader reader = null;
		try {
			URL url = new URL(this.url);

			int index = this.url.indexOf("?");
			String urlWithoutGet = index == -1 ? 
					this.url : this.url.substring(0, index);
			_result = getMonitorUrl(urlWithoutGet);
			urlWithoutGet = _result.url;
			AppMonitorWrapper.counterCommit("Core", "http", 
					urlWithoutGet, 1.0);
			connection = (HttpURLConnection) url.openConnection();
			// Only a 5s connect timeout is set here. The extra headers and the HTTPDNS handling of
			// the download path are not applied.
			connection.setConnectTimeout(5000);
			StringBuilder sTotalString = new StringBuilder();
			responseCode = connection.getResponseCode();
			msg = connection.getResponseMessage();
						
			if(responseCode == HttpURLConnection.HTTP_OK){
				AppMonitorWrapper.alarmCommitSuccess("Core", "http",
						urlWithoutGet);
			}else{
				AppMonitorWrapper.alarmCommitFail("Core", "http", 
						urlWithoutGet, String.valueOf(responseCode), msg);
			};
			// A non-200 status logs a warning and falls through to the retry logic after the
			// finally block.
			if(HttpURLConnection.HTTP_OK != responseCode){			
				BaseLog.w(TAG, "response.getStatusLine().getStatusCode() + " +
						responseCode + "URL:" + url);
			}else {
				inputStream = connection.getInputStream();			
				// Defaults to GBK unless Content-Type names a charset. Everything after "charset="
				// is taken, so "text/html; charset=utf-8" gives "utf-8".
				String ecode = "GBK";
				String contentType = connection.getContentType();
				if(!TextUtils.isEmpty(contentType)){
					String splitStr = "charset=";
					int charIndex = contentType.indexOf(splitStr);
					if(charIndex > 0){
						ecode = contentType.substring(charIndex + splitStr.length(), contentType.length());
					}				
				}
				reader = new BufferedReader(new InputStreamReader(
						inputStream, ecode));
				String sCurrentLine = "";
				// readLine drops the line breaks, so a body with several lines comes back joined
				// without separators.
				while ((sCurrentLine = reader.readLine()) != null) {
					sTotalString.append(sCurrentLine);
				}
				String result = sTotalString.toString();
				if (this.jsonInterpret != null) {
					jsonInterpret.onSuccess(result);
				}
				// recv counts characters of the decoded text, not bytes.
				recv = result.length();
				return result;
			}
		} catch (Exception e) {
			BaseLog.e("WxException", e.getMessage(), e);
		} finally {
			try {
				if(connection != null)
					connection.disconnect();
			} catch(Exception e) {
			}
			if(inputStream != null){
				try{
					inputStream.close();
				}catch(IOException e){
					BaseLog.e("WxException",
							e.getMessage(), e);
				}
			}
			if(reader != null){
				try{
					reader.close();
				}catch(IOException e){
					BaseLog.e("WxException",
							e.getMessage(), e);
				}
			}
			if(null != _result && _result.result){
				long cost = SystemClock.elapsedRealtime() - start;
				String urlWithoutGet = this.url;
				int index = urlWithoutGet.indexOf("?");
				if(index > 0){
					urlWithoutGet = urlWithoutGet.substring(0, index);
				}
				Map<String, String> args = new HashMap<String, String>();
				args.put("sent", String.valueOf(sent));
				args.put("recv", String.valueOf(recv));
				if(responseCode == HttpURLConnection.HTTP_OK){
					UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, false, 
							urlWithoutGet, "1", String.valueOf(cost), args);
				}else{
					args.put("code", String.valueOf(responseCode));
					UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, true, 
							urlWithoutGet, "0", String.valueOf(cost), args);
				}
			}
		}
		BaseLog.v(HTTP_TIME_TAG, "doHttpRequestGet end, url:"+url);
		// On the first failure the method calls itself once more. The second failure reports
		// onError and returns null. If a download already ran on this object, mIsRetried is
		// already true, so there is no retry.
		if(mIsRetried) {
			if(jsonInterpret != null) {
				jsonInterpret.onError(responseCode, msg);
			}
		}else {
			mIsRetried = true;
			return simpleHttpRequest();
		}
		return null;
	}
	
}
