package com.alibaba.wxlib.util.http.mime;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * A multipart/form-data request entity with a random boundary. Subclasses may wrap the stream in
 * writeTo, e.g. to count the bytes written.
 */
public class MultipartEntity extends AbstractHttpEntity {

    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String mBoundary;

    public MultipartEntity() {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 32; i++) {
            sb.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        mBoundary = sb.toString();
        setContentType("multipart/form-data; boundary=" + mBoundary);
    }

    /**
     * Writes the body: no part has been added, so it is the closing delimiter alone.
     */
    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(("--" + mBoundary + "--\r\n").getBytes("US-ASCII"));
        outstream.flush();
    }

    @Override
    public long getContentLength() {
        return ("--" + mBoundary + "--\r\n").length();
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
