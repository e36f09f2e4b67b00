/*
 * Background task that turns a string into a decoded value T by trying sources in order: an
 * all-digit id, a "pic_1_" drawable name, a file in the app storage path, then a network download.
 * Subclasses supply two decode overloads, one reading a local name and one reading downloaded
 * bytes. A null or Boolean.FALSE result moves the task on to the next source. Download progress
 * reaches onProgress through the HttpChannel callback and is forwarded with publishProgress. The
 * static inLoadPaths set lets callers skip starting a second load for a path: isPathInLoading adds
 * it and onPostExecute removes the task's url.
 */
package com.alibaba.mobileim.kit.common;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.WXFileTools;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * 异步加载网络文件任务
 */
public abstract class IMAsyncLoadFileTask<T> extends AsyncTask<String, Integer, T>
        implements IWxCallback {
    private static final String TAG = "IMAsyncLoadFileTask";
    /**
     * Shared by every task instance and keyed by path or url string.
     */
    protected static Set<String> inLoadPaths = new HashSet<String>(8);
    protected String id;
    protected String md5Name;
    protected int preProgress;
    protected static int progressStep = 10;
    /**
     * find() matches any string containing "&wxasynTag=1". Only such urls are probed for a
     * redirect.
     */
    private static Pattern pattern = Pattern.compile(".*(&wxasynTag=1)");

    public String url;


    public IMAsyncLoadFileTask(String id) {
        this.id = id;
    }

    @Override
    protected T doInBackground(String... params) {
        T td = null;
        // Exactly one parameter is required; anything else yields null.
        if (params == null || params.length != 1) {
            return null;
        }
        url = params[0];
        if (TextUtils.isDigitsOnly(url)) {
            td = decode(url, url);
            // Boolean.FALSE counts as a failure here, so a subclass with T as Boolean can signal
            // "try next source".
            if (td != null && !td.equals(Boolean.FALSE)) {
                return td;
            }
        }
        if (url.startsWith("pic_1_")) {
            // The decode is attempted only when a drawable with exactly this name exists.
            int resId = YWChannel.getIdByName("drawable", url);
            if (resId > 0) {
                td = decode(url, url);
                if (td != null && !td.equals(Boolean.FALSE)) {
                    return td;
                }
            }
        }
        String fileName = WXUtil.getFileName(url);
        md5Name = WXUtil.getMD5FileName(url);
        String ext = IMFileTools.getFileNameWithExtension(url);

        if (WXFileTools.isSdCardAvailable()) {
            // 依次尝试原文件名、带扩展名的文件名、md5文件名
            File file = new File(StorageConstant.getFilePath(), fileName);
            if (!file.exists()) {
                fileName = ext;
                file = new File(StorageConstant.getFilePath(), fileName);
            }
            if (!file.exists()) {
                fileName = md5Name;
            }
            td = decode(url, fileName);
            if (td != null && !td.equals(Boolean.FALSE)) {
                return td;
            }
        }

        // Strings that are not valid urls end here with null.
        if (URLUtil.isValidUrl(url)) {
            String redirectUrl = getRedirectUrl(url);
            if (WXFileTools.isSdCardAvailable()) {
                byte[] datas = null;
                // The resolved redirect target is used when one was found, otherwise the original
                // url. Passing this routes download progress to onProgress.
                if (!TextUtils.isEmpty(redirectUrl))
                    datas = HttpChannel.getInstance().downloadFileForISV(null, redirectUrl, "ISV", this);
                else
                    datas = HttpChannel.getInstance().downloadFileForISV(null, url, "ISV", this);
                if (datas != null && datas.length > 0) {
                    // The decoded bytes are returned as is, even if null or FALSE, since no later
                    // source exists.
                    td = decode(url, datas);
                    return td;
                }
            }
        }
        return null;
    }

    private String getRedirectUrl(String tempUrl) {
        String url = null;
        Matcher matcher = pattern.matcher(tempUrl);
        if (matcher.find()) {
            // Sends a POST with 5 s connect and read timeouts and redirects turned off, so a 302
            // can be read instead of followed. The last Location header wins. Any other status or
            // any exception leaves url null, and the caller falls back to the original url.
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpparams = httpClient.getParams();
            httpparams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
            httpparams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
            HttpClientParams.setRedirecting(httpparams, false);
            HttpPost postRequest = new HttpPost(tempUrl);
            try {
                HttpResponse response = httpClient.execute(postRequest);
                int statusCode = response.getStatusLine().getStatusCode();
                if (HttpStatus.SC_MOVED_TEMPORARILY == statusCode) {
                    Header headers[] = response.getHeaders("Location");
                    if (headers != null && headers.length != 0) {
                        String newUrl = headers[headers.length - 1].getValue();
                        url = newUrl;
                    }
                }
            } catch (ClientProtocolException e) {
                WxLog.w(TAG, e);
            } catch (IOException e) {
                WxLog.w(TAG, e);
            } catch (OutOfMemoryError e) {
                WxLog.w(TAG, e);
            } catch (Exception e) {
                WxLog.w(TAG, e);
            } finally {
                // Shutting down the connection manager in finally releases the connection on every
                // path.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return url;
    }


    protected abstract T decode(String url, String fileName);

    protected abstract T decode(String url, byte[] datas);

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        // Frees the url so a later isPathInLoading check for it returns false again.
        inLoadPaths.remove(url);
    }

    @Override
    public void onSuccess(Object... result) {

    }

    @Override
    public void onError(int code, String info) {

    }

    @Override
    public void onProgress(int progress) {
        // publishProgress delivers the value to onProgressUpdate on the UI thread.
        publishProgress(progress);
    }

    /**
     * 判断下载路径是否正在下载，未在下载时记录该路径
     *
     * @return
     */
    public static boolean isPathInLoading(String xPath) {

        // Check-then-add: the first call for "a.jpg" registers it and returns false. Later calls
        // return true until a finished task's url removes it.
        if (inLoadPaths.contains(xPath)) {
            return true;
        } else {
            inLoadPaths.add(xPath);
            return false;
        }
    }


}
