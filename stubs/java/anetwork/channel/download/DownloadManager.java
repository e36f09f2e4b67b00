// Stand-in for the network SDK's download manager: downloads a URL over java.net into a file
// in the temp directory on a background thread, and reports progress, success (with the file
// path) or failure to the listener.
package anetwork.channel.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {

    public interface DownloadListener {
        void onSuccess(int taskId, String filePath);

        void onProgress(int taskId, long current, long total);

        void onFail(int taskId, int errorCode, String errorMsg);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public int enqueue(final String url, final String fileName, final DownloadListener listener) {
        final int taskId = nextId.getAndIncrement();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(taskId, url, fileName, listener);
            }
        });
        return taskId;
    }

    private void download(int taskId, String url, String fileName, DownloadListener listener) {
        File file = new File(System.getProperty("java.io.tmpdir"), fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                listener.onFail(taskId, code, "HTTP " + code);
                return;
            }
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    listener.onProgress(taskId, current, total);
                }
            } finally {
                out.close();
                in.close();
            }
            listener.onSuccess(taskId, file.getAbsolutePath());
        } catch (Exception e) {
            file.delete();
            listener.onFail(taskId, -1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
