/*
 * Wraps android.util.Log behind one static threshold, so SDK code logs with Log-like calls and
 * output is filtered in one place. initLogLevel sets the threshold and passes it to BaseLog. Each
 * d, e, i and w variant first forwards the message to LogHelper.d whatever the level, then writes
 * to logcat only when the threshold is at or below that call's priority. v writes to logcat only.
 * runLogcat separately starts a logcat process that saves the device log to files in a pruned
 * directory.
 */
package com.alibaba.mipush.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.log.LogHelper;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日志类，使用方式与{@link android.util.Log}类似
 * <p/>
 * <h1>使用方法</h1>
 * <p/>
 * 在初始化位置调用initLogLevel： <h3>(1)按照LOG级别控制</h3>
 * <p/>
 * MiPushLog.initLogLevel(Configuration.LEVEL);
 * <p/>
 * <h3>(2)特殊控制</h3>
 * <p/>
 * 直接调用MiPushLog.initLogLevel(MiPushLog.SPECIAL_LEVEL);
 */
public class MiPushLog
{
	/**
	 * Priority: 以特殊的方法关闭 SDK LOG
	 */
	public static final int SPECIAL_LEVEL = 255;

	/**
	 * Priority constant for the println method; use Log.d.
	 */
	public static final int DEBUG = Log.DEBUG;


	private static final int MAX_LOGAT_FILES = 10;


	// Default into Log.ERROR
	private static int sLevel = Log.ERROR;


	/**
	 * A call reaches logcat when its Log priority (VERBOSE 2 up to ERROR 6) is not below this
	 * value. DEBUG allows d, i, w and e, the default ERROR allows only the e variants, and
	 * SPECIAL_LEVEL (255) suppresses all logcat output.
	 */
	public static void initLogLevel(int level) {
		sLevel = level;
		BaseLog.initLogLevel(sLevel);
	}


	public static int d(String tag, String msg) {
		//Try to redirect to sdk log
		LogHelper.d(tag, msg, false);
		//sdk log end
		int nRet = 0;
		// TextUtils.isEmpty treats null and "" alike, so an empty message never reaches logcat;
		// the method then returns 0, otherwise whatever Log.d returns.
		if (sLevel <= Log.DEBUG
				&& !TextUtils.isEmpty(msg)) {
			nRet = Log.d(tag, msg);
		}

		return nRet;
	}


	public static int d(String tag, String msg, Throwable tr) {
		//Try to redirect to sdk log
		LogHelper.d(tag, msg + " " + tr.getMessage(), false);
		//sdk log end
		int nRet = 0;
		if (sLevel <= Log.DEBUG
				&& !TextUtils.isEmpty(msg)) {
			nRet = Log.d(tag, msg, tr);
		}

		return nRet;
	}


	/**
	 * The LogHelper copy goes through LogHelper.d, while the logcat check uses ERROR priority.
	 */
	public static int e(String tag, String msg) {
		//Try to redirect to sdk log
		LogHelper.d(tag, msg, false);
		//sdk log end
		int nRet = 0;
		if (sLevel <= Log.ERROR
				&& !TextUtils.isEmpty(msg)) {
			nRet = Log.e(tag, msg);
		}

		return nRet;
	}


	public static int e(String tag, Throwable ex) {

		// With an empty msg, the logcat branch of e(tag, msg, tr) is skipped, so the
		// throwable is written to logcat here instead.
		int nRet = e(tag, "", ex);
		if (sLevel <= Log.ERROR) {
			nRet = Log.e(tag, "", ex);
		}
		return nRet;

    }


    public static int e(String tag, String msg, Throwable tr) {
        //Try to redirect to sdk log
        LogHelper.d(tag, msg + " " + tr.getMessage(), false);
        //sdk log end

        StringWriter sw = null;
        try {
            sw = new StringWriter();
            if (!TextUtils.isEmpty(msg)) {
                sw.write(msg + " ");
            }
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            sw.toString();//stack trace

        } catch (Exception e) {
            Log.e("crashHandler", e.getMessage());
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e) {
                }
            }
        }


        int nRet = 0;
        if (sLevel <= Log.ERROR
                && !TextUtils.isEmpty(msg)) {
            nRet = Log.e(tag, msg, tr);
        }

        return nRet;
    }


    public static int i(String tag, String msg) {
        //Try to redirect to sdk log
        LogHelper.d(tag, msg, false);
        //sdk log end
        int nRet = 0;
        if (sLevel <= Log.INFO
                && !TextUtils.isEmpty(msg)) {
            nRet = Log.i(tag, msg);
        }

        return nRet;
    }


    /**
     * Unlike the other levels, verbose messages are not forwarded to LogHelper; they go to logcat
     * only when the threshold is VERBOSE or lower.
     */
    public static int v(String tag, String msg) {
        int nRet = 0;
        if (sLevel <= Log.VERBOSE
                && !TextUtils.isEmpty(msg)) {
            nRet = Log.v(tag, msg);
        }

        return nRet;
    }


    public static int w(String tag, String msg, Throwable tr) {
        //Try to redirect to sdk log
        LogHelper.d(tag, msg + " " + tr.getMessage(), false);
        //sdk log end
        int nRet = 0;
        if (sLevel <= Log.WARN
                && !TextUtils.isEmpty(msg)) {
            nRet = Log.w(tag, msg, tr);
        }

        return nRet;
    }


    public static int w(String tag, String msg) {
        //Try to redirect to sdk log
        LogHelper.d(tag, msg, false);
        //sdk log end
        int nRet = 0;
        if (sLevel <= Log.WARN
                && !TextUtils.isEmpty(msg)) {
            nRet = Log.w(tag, msg);
        }

        return nRet;
    }


    public static int w(String tag, Throwable e) {
        //Try to redirect to sdk log
        LogHelper.d(tag, e.getMessage(), false);
        //sdk log end
        int nRet = 0;
        // There is no message check here, so the throwable is logged at WARN even when its message
        // is null or empty.
        if (sLevel <= Log.WARN) {
            nRet = Log.w(tag, e);
        }

        return nRet;
    }

    /**
     * Picks the output directory, prunes old files, then launches logcat through sh -c. Returns
     * {directory path, timestamp used as file name}, or null if the process cannot start or the
     * wait is interrupted.
     */
    private static String[] writeLogcat(Context context, boolean isAll) {
        File mOutFile = null;
        // With external storage mounted, files go to ALIPUSH_CACHE/logcat on it; otherwise they go
        // to logcat under the app's internal files directory.
        String state = Environment.getExternalStorageState();
        if (state != null
                && state.equals(Environment.MEDIA_MOUNTED)) {
            String baseDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/ALIPUSH_CACHE";
            File base = new File(baseDir);
            if (!base.exists()) {
                base.mkdir();
            }
            baseDir = base.getAbsolutePath() + File.separator + "logcat";
            File appDir = new File(baseDir);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            mOutFile = appDir;
        } else {
            File path = context.getFilesDir();
            String baseDir = path.getAbsolutePath();
            baseDir += File.separator + "logcat";
            File appDir = new File(baseDir);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            mOutFile = appDir;

        }
        String format = " ";
        // -t 10000 makes logcat print only the latest 10000 lines and exit, which is why only this
        // case is waited for; with isAll the process keeps running.
        if (isAll == false) {
            format = " -t " + 10000 + " ";
        }
        List<String> commandLine = new ArrayList<String>();
        commandLine.add("sh");
        commandLine.add("-c");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String strdsp = formatter.format(new Date(System.currentTimeMillis()));
        if (mOutFile != null) {
            File[] logFiles = mOutFile.listFiles();
            // After an oldest-first sort, the surplus at the front is deleted so that 10 files
            // remain; e.g. 13 files give deleteCount 3 and the three oldest are removed.
            if (null != logFiles && logFiles.length > 10) {
                sort(logFiles);
                int deleteCount = logFiles.length - 10;
                for (int i = 0; i < deleteCount; i++) {
                    if (null != logFiles[i]) {
                        logFiles[i].delete();
                    }
                }
            }
            // %s becomes the yyyyMMdd_HHmmss timestamp, so each run writes a new file; -r 2048
            // with -n 10 lets logcat rotate it at 2048 KB and keep up to 10 copies.
            String cmd = "logcat " + format + "-f " + mOutFile.getPath() + System.getProperty("file.separator")
                    + "%s -v threadtime  -s *:* -n 10 -r 2048";
            cmd = String.format(cmd, strdsp);
            commandLine.add(cmd);
        }
        try {

            Process process = new ProcessBuilder(commandLine).start();
            if (!isAll) {
                process.waitFor();
            }
        } catch (IOException e) {
            Log.e("DEBUG", e.getMessage());
            return null;
        } catch (InterruptedException e) {
            Log.e("DEBUG", e.getMessage());
            return null;
        }

        String[] result = new String[2];
        result[0] = mOutFile.getPath();
        result[1] = strdsp;
        return result;
    }

    /**
     * Starts an unbounded capture (isAll true) and neither waits for it nor uses the returned
     * path.
     */
    public static void runLogcat(Context context) {
        writeLogcat(context, true);
    }

    /**
     * Bubble sort by lastModified, ascending, so index 0 ends up oldest; a pair with a null entry
     * is left unswapped. E.g. times [30, 10, 20] become [10, 20, 30].
     */
    private static void sort(File[] logFiles) {
        for (int i = 0; i < logFiles.length; i++) {
            for (int j = logFiles.length - 1; j > i; j--) {
                if (null == logFiles[j] || null == logFiles[j - 1]) {
                    continue;
                }
                boolean isChange = logFiles[j - 1].lastModified() > logFiles[j].lastModified();
                if (isChange) {
                    File file = logFiles[j];
                    logFiles[j] = logFiles[j - 1];
                    logFiles[j - 1] = file;
                }
            }
        }
    }

}
