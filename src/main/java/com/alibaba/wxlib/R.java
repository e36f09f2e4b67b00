package com.alibaba.wxlib;

public final class R {
    public static final class string {
        public static int wxlib_album;
        public static int wxlib_token_failed;
        public static int wxlib_upload_failed;
        public static int wxlib_upload_success;
        public static int wxlib_uploading;

        static {
            wxlib_album = com.alibaba.xpush.R.string.wxlib_album;
            wxlib_token_failed = com.alibaba.xpush.R.string.wxlib_token_failed;
            wxlib_uploading = com.alibaba.xpush.R.string.wxlib_uploading;
            wxlib_upload_failed = com.alibaba.xpush.R.string.wxlib_upload_failed;
            wxlib_upload_success = com.alibaba.xpush.R.string.wxlib_upload_success;
        }
    }
}
