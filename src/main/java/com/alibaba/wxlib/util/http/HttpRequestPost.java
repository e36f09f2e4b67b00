/*
 * Sends an HTTP POST either as a URL-encoded form or as a multipart body whose file parts are
 * streamed from local paths; execute picks the path by whether fileParams is non-null. Both
 * request methods open a connection, report a counter and a success or failure alarm to
 * AppMonitorWrapper, and, when getMonitorUrl flags the URL, a timed UT event with sent and
 * received sizes. A 200 response is either returned as raw bytes or, when a callback exists,
 * passed to onSuccess as text with null returned. Any other outcome triggers one retry through
 * doUploadHttpPost, guarded by mIsRetried, and the callback gets onError once that retry has also
 * failed.
 */
package com.alibaba.wxlib.util.http;

import android.os.SystemClock;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.http.mime.MultipartEntity;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequestPost extends HttpRequest {
    private static final String TAG = "HttpRequestPost";
    protected Map<String, String> params;
    protected Map<String, String> fileParams;
    private final String charset = "UTF-8";
    /**
     * Used both in the multipart Content-Type header and in every part delimiter, so the server
     * splits the body on this exact text; the closing delimiter in doUploadHttpPost is a separate
     * literal that must stay in step with it.
     */
    private final String BOUNDARY = "-------HTTPPOST";
    /**
     * Only ever set to true, so one object gets at most one retry over its whole lifetime,
     * including later execute calls.
     */
    private boolean mIsRetried;

    /**
     * When params is non-null, appendAppid writes into the caller's own map, the same one stored
     * in this.params, so the appId entry is sent with the form fields.
     */
    public HttpRequestPost(Map<String, String> params, Map<String, String> fileParams, IWxCallback jsonInterpret, String url) {
        super(jsonInterpret, url);
        this.params = params;
        this.fileParams = fileParams;
        appendAppid(params);
    }

    public HttpRequestPost(Map<String, String> params, String url) {
        this(params, null, null, url);
    }

    /**
     * A non-null but empty fileParams still selects doUploadHttpPost, which then sends a
     * form-urlencoded body because there are no files.
     */
    @Override
    public byte[] execute() {
        if (fileParams != null) {
            return doUploadHttpPost();
        } else {
            return doHttpPostDefault();
        }
    }

    private void appendAppid(Map<String, String> params) {
        if(params == null) {
            params = new HashMap<>();
        }
        params.put("appId", "" + sAppType);
    }

    /**
     * Sends params as a form-urlencoded body with a 5 second connect timeout. The result is the
     * raw body for a 200 without a callback, and null when the body went to onSuccess or when
     * every attempt failed.
     */
    protected byte[] doHttpPostDefault() {
        BaseLog.d(TAG, "doUploadHttpPost");
        byte[] data = null;
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        BufferedReader reader = null;
        URLResult urlResult = null;
        int sent = 0;
        int recv = 0;
        int retCode = 0;
        long startTime = SystemClock.elapsedRealtime();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            int iUrlIndex = url.indexOf("?");
            String popUrl;
            if (iUrlIndex == -1) {
                popUrl = url;
            } else {
                popUrl = url.substring(0, iUrlIndex);
            }

            // add the monitor point
            urlResult = getMonitorUrl(popUrl);
            // The monitoring key comes from getMonitorUrl, and its result flag decides in the
            // finally block whether a UT event is sent.
            popUrl = urlResult.url;
            AppMonitorWrapper.counterCommit("Core", "http", popUrl, 1.0);

            // if have post contend
            if (params != null && params.size() > 0) {
                // URLEncoder output is plain ASCII, so the platform default charset used by
                // getBytes does not change these bytes.
                byte[] bs = getPostDataString(params).getBytes();
                out = new DataOutputStream(connection.getOutputStream());
                out.write(bs);
                sent += bs.length;
                out.flush();
                out.close();
            }
            // get http response code
            retCode = connection.getResponseCode();
            // The alarm is recorded for every response code, before the body is read, so a later
            // read failure still counts as a success here.
            if (retCode == HttpURLConnection.HTTP_OK) {
                AppMonitorWrapper.alarmCommitSuccess("Core", "http", popUrl);
            } else {
                AppMonitorWrapper.alarmCommitFail("Core", "http", popUrl,
                        String.valueOf(retCode), connection.getResponseMessage());
            }
            if (retCode != HttpURLConnection.HTTP_OK) {
                BaseLog.w(TAG, "url:" + url + " httpCode:" + retCode);
            } else {
                // if jsonInterpret is null, the body is returned as a byte array
                in = connection.getInputStream();
                if (jsonInterpret == null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buff = new byte[1024];
                    int len = 0;
                    while (-1 != (len = in.read(buff))) {
                        bos.write(buff, 0, len);
                    }
                    // An empty 200 body gives an empty array, not null, so the retry tail does not
                    // retry it.
                    data = bos.toByteArray();
                    bos.close();
                    if (SysUtil.isDebug()) {
                        BaseLog.d(TAG, new String(data));
                    }
                } else {
                    // readLine drops line breaks, so a body "a\nb" reaches onSuccess as "ab".
                    reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String strDataLine;
                    StringBuilder sbData = new StringBuilder();
                    while ((strDataLine = reader.readLine()) != null) {
                        sbData.append(strDataLine);
                    }
                    if (SysUtil.isDebug()) {
                        BaseLog.d(TAG, sbData.toString());
                    }
                    jsonInterpret.onSuccess(sbData.toString());
                    // recv counts characters of the joined text, not bytes. The early return below
                    // still runs the finally block, so the UT event is sent, but it skips the
                    // retry tail.
                    recv = sbData.length();
                    // result already delivered through the callback
                    return null;
                }
            }
        } catch (Exception e) {
            // Any failure, including a connect timeout, leaves data null and retCode at its last
            // value, 0 if no response arrived, and falls through to the retry tail.
            BaseLog.w(TAG, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, e.getMessage(), e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, e.getMessage(), e);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, e.getMessage(), e);
                }
            }
            // cost uses elapsedRealtime, so changes to the wall clock do not distort the reported
            // duration.
            if (urlResult !=null && urlResult.result) {
                long end = SystemClock.elapsedRealtime();
                long cost = end - startTime;
                String urlResource;
                int index =  url.indexOf("?");
                if (index > 0) {
                    urlResource = url.substring(0, index);
                } else {
                    urlResource =  url;
                }
                Map<String, String> args = new HashMap<>();
                args.put("sent", String.valueOf(sent));
                args.put("recv", String.valueOf(recv));
                if (retCode == HttpURLConnection.HTTP_OK) {
                    UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, false, urlResource, "1", String.valueOf(cost), args);
                } else {
                    args.put("code", String.valueOf(retCode));
                    UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, true, urlResource, "0", String.valueOf(cost), args);
                }
            }
        }

        // With a callback, success has already returned early, so reaching here always means
        // failure: the first failure retries, the second reports onError with the HTTP code or 0.
        if (jsonInterpret != null) {
            if (mIsRetried) {
                jsonInterpret.onError(retCode, "");
                data = null;
            } else {
                mIsRetried = true;
                BaseLog.d(TAG, "doUploadHttpPost retry");
                // The retry goes through doUploadHttpPost; with fileParams null it sends the same
                // fields as a form-urlencoded body.
                data = doUploadHttpPost();
            }
        } else {
            // Without a callback, only a null result (non-200 or exception) is retried, once.
            if (data == null && !mIsRetried) {
                mIsRetried = true;
                BaseLog.d(TAG, "doUploadHttpPost retry");
                data = doUploadHttpPost();
            }
        }
        return data;
    }

    /**
     * Joins URL-encoded keys and values with "=" and "&", e.g. {a: "x y", b: "1"} gives
     * "a=x+y&b=1" in the map's iteration order.
     */
    private String getPostDataString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Sends params and, when fileParams has entries, each file as a multipart body, then delivers
     * the result and retries the same way as doHttpPostDefault. It also runs as the single retry
     * of doHttpPostDefault, where the mIsRetried it sets stops further retries.
     */
    protected byte[] doUploadHttpPost() {
        BaseLog.d(TAG, "doUploadHttpPost");
        byte[] data = null;
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        BufferedReader reader = null;
        URLResult urlResult = null;
        long startTime = SystemClock.elapsedRealtime();
        int sent = 0;
        int recv = 0;
        int retCode = 0;
        try {
            URL myURL = new URL(url);
            if (("https").equals(myURL.getProtocol())) {
                HttpsURLConnection connHttps = (HttpsURLConnection) myURL.openConnection();
                // Explicitly applies the JVM's default hostname verifier to HTTPS connections.
                connHttps.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                connection = connHttps;
            } else {
                connection = (HttpURLConnection) myURL.openConnection();
            }

            connection.setConnectTimeout(5000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");

            // The header must match the body built below: multipart only when there is at least
            // one file, otherwise form-urlencoded.
            if (fileParams != null && fileParams.size() > 0) {
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }

            int iUrlIndex = url.indexOf("?");
            String popUrl;
            if (iUrlIndex == -1) {
                popUrl = url;
            } else {
                popUrl = url.substring(0, iUrlIndex);
            }
            //add the monitor point
            urlResult = getMonitorUrl(popUrl);
            popUrl = urlResult.url;
            AppMonitorWrapper.counterCommit("Core", "http", popUrl, 1.0);

            // No body is written at all, files included, unless params has entries.
            if (params != null && params.size() > 0) {
                String head = getRequestData(params, fileParams, null).toString();
                if (fileParams != null && fileParams.size() > 0) {
                    // getRequestData appends file headers after the fields, so their length is cut
                    // off to keep just the field parts. E.g. with {appId: "1"} and {img:
                    // "/a.png"}, the full text is the appId part plus the img header, and removing
                    // the length of the img header alone leaves the appId part.
                    head = head.substring(0, head.length() - getRequestData(new HashMap<String, String>(), fileParams, null).length());
                }
                byte[] bs = head.getBytes();
                out = new DataOutputStream(connection.getOutputStream());
                out.write(bs);
                sent += bs.length;
                // Each file's bytes go straight after its own header built by getRequestData, which
                // ends the file part header with a blank line. The bytes are counted in sent.
                if (fileParams != null && fileParams.size() > 0) {
                    Iterator<Map.Entry<String, String>> it = fileParams.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        // Builds the header of only this file, ending in a blank line, so the raw
                        // file bytes that follow form the part's content.
                        byte[] partHead = getRequestData(new HashMap<String, String>(),
                                Collections.singletonMap(entry.getKey(), entry.getValue()), null).toString().getBytes();
                        out.write(partHead);
                        sent += partHead.length;
                        // The map value is a local file path; a missing file throws, is caught
                        // below, and leads to the retry.
                        FileInputStream fs = new FileInputStream(entry.getValue());
                        try {
                            byte[] buffer = new byte[1024];
                            int bytes;
                            while ((bytes = fs.read(buffer)) != -1) {
                                out.write(buffer, 0, bytes);
                                sent += bytes;
                            }
                        } finally {
                            fs.close();
                        }
                    }
                    // Closes the multipart body after the last file; the closing text is not added
                    // to sent.
                    byte[] end = ("\r\n---------HTTPPOST--\r\n").getBytes();
                    out.write(end);
                }
                out.flush();
                out.close();
            }

            retCode = connection.getResponseCode();
            if (retCode == HttpURLConnection.HTTP_OK) {
                AppMonitorWrapper.alarmCommitSuccess("Core", "http", popUrl);
            } else {
                AppMonitorWrapper.alarmCommitFail("Core", "http", popUrl, String.valueOf(retCode), connection.getResponseMessage());
            }
            if (retCode != HttpURLConnection.HTTP_OK) {
                BaseLog.w(TAG, "url:" + url + " httpCode:" + retCode);
            } else {
                in = connection.getInputStream();
                if (jsonInterpret == null) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    byte[] buff = new byte[1024];
                    int len = 0;
                    while (-1 != (len = in.read(buff))) {
                        b.write(buff, 0, len);
                    }
                    data = b.toByteArray();
                    b.close();
                    if (SysUtil.isDebug()) {
                        BaseLog.d(TAG, new String(data));
                    }
                } else {
                    reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String strDataLine;
                    StringBuilder sbData = new StringBuilder();
                    while ((strDataLine = reader.readLine()) != null) {
                        sbData.append(strDataLine);
                    }
                    if (SysUtil.isDebug()) {
                        BaseLog.d(TAG, sbData.toString());
                    }
                    jsonInterpret.onSuccess(sbData.toString());
                    recv = sbData.length();
                    // result already delivered through the callback
                    return null;
                }
            }
        } catch (Exception e) {
            BaseLog.w(TAG, e.toString());
        } finally {

            if (connection != null)
                connection.disconnect();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, e.getMessage(), e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, e.getMessage(), e);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    BaseLog.e(TAG, e.getMessage(), e);
                }
            }
            // Same UT reporting as in doHttpPostDefault, with sent including field text, file
            // headers and file bytes.
            if (urlResult != null && urlResult.result) {
                long end = SystemClock.elapsedRealtime();
                long cost = end - startTime;
                String urlResource;
                int index =  url.indexOf("?");
                if (index > 0) {
                    urlResource = url.substring(0, index);

                } else {
                    urlResource =  url;
                }
                Map<String, String> args = new HashMap<>();
                args.put("sent", String.valueOf(sent));
                args.put("recv", String.valueOf(recv));
                if (retCode == HttpURLConnection.HTTP_OK) {
                    UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, false, urlResource, "1", String.valueOf(cost), args);
                } else {
                    args.put("code", String.valueOf(retCode));
                    UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, true, urlResource, "0", String.valueOf(cost), args);
                }
            }
        }
        // The recursive call sees mIsRetried already set, so it can fail only once more before
        // onError, and the recursion never goes deeper than one level.
        if (jsonInterpret != null) {
            if (mIsRetried) {
                jsonInterpret.onError(retCode, "");
                data = null;
            } else {
                mIsRetried = true;
                BaseLog.d(TAG, "doUploadHttpPost retry");
                data = doUploadHttpPost();
            }
        } else {
            if (data == null && !mIsRetried) {
                mIsRetried = true;
                BaseLog.d(TAG, "doUploadHttpPost retry");
                data = doUploadHttpPost();
            }
        }
        return data;
    }

    /**
     * Matching is exact and case-sensitive: jpg, jpeg, any unlisted suffix and uppercase forms
     * like "PNG" all get the default value, while png, amr and zip get their own types.
     */
    private String getContentType(String type) {
        String contentType = "image/jpep";
        if ("jpg".equals(type) || "jpeg".equals(type)) {
            contentType = "image/jpep";
        } else if ("png".equals(type)) {
            contentType = "image/png";
        } else if ("amr".equals(type)) {
            contentType = "application/octet-stream";
        } else if ("zip".equals(type)) {
            contentType = "application/zip";
        }
        return contentType;
    }

    /**
     * Returns the text after the last dot, e.g. "/a/b.png" gives "png", while "/a/b." and "/a/b"
     * give "". The dot may sit in a directory name, so "/a.b/c" gives "b/c".
     */
    private String getSuffix(String filePathName) {
        int i = filePathName.lastIndexOf('.');
        if (i != -1 && i + 1 < filePathName.length()) {
            return filePathName.substring(i + 1);
        }
        return "";
    }

    /**
     * Returns form-urlencoded text when either map is missing or empty, multipart field parts when
     * both have entries, and in either case appends a multipart header for each file.
     */
    private StringBuffer getRequestData(Map<String, String> params, Map<String, String> files, String encode) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // A null params map throws inside the inner try and is caught there, so only the file
            // headers, if any, are produced.
            if (params == null || params.size() <= 0 || files == null || files.size() <= 0) {
                try {
                    Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        // Only values are URL-encoded here, keys go in as given; the trailing "&"
                        // is removed below, e.g. {a: "1"} gives "a=1".
                        stringBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                                .append("&");
                    }
                    if (stringBuffer.length() > 0) {
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // Each field part is CRLF, "--" and the boundary, a Content-Disposition line,
                    // a blank line, then the raw unencoded value.
                    stringBuffer.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
                    stringBuffer.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    stringBuffer.append(entry.getValue());
                }
            }
            // The file headers end with a blank line and carry no file bytes; callers write the
            // content after them.
            if (files != null && files.size() > 0) {
                Iterator<Map.Entry<String, String>> it = files.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    stringBuffer.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
                    stringBuffer.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            +entry.getValue() + "\"\r\n");
                    stringBuffer.append("Content-Type:" + getContentType(getSuffix(entry.getValue())) + "\r\n\r\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }


    /**
     * A multipart entity that counts the bytes written through it and reports upload progress to
     * jsonInterpret. setTotalSize must be called with a positive size first, otherwise no progress
     * is reported.
     */
    private class CustomMultiPartEntity extends MultipartEntity {
        private float totalSize;

        public CustomMultiPartEntity() {
            super();
        }

        public void setTotalSize(float totalSize) {
            this.totalSize = totalSize;
        }

        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            // Wraps the target stream so that every write made by the parent class goes through
            // the counting overrides below.
            super.writeTo(new CountingOutputStream(outstream));
        }

        private class CountingOutputStream extends FilterOutputStream {
            private long transferred = 0;

            public CountingOutputStream(OutputStream out) {
                super(out);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                transferred += len;
                if (totalSize > 0 && jsonInterpret != null) {
                    jsonInterpret.onProgress((int) ((transferred / totalSize) * 100));
                }
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                BaseLog.d(TAG, "totalSize" + totalSize + "transferred" + transferred);
                if (totalSize > 0 && jsonInterpret != null) {
                    jsonInterpret.onProgress((int) ((transferred / totalSize) * 100));
                }
            }
        }
    }
}
