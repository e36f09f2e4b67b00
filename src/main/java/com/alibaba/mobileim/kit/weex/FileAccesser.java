/*
 * Reads, writes, checks and deletes whole files by path for PersistentStore. Failures come back as
 * false or null rather than exceptions, except that write throws NotEnoughSpace when the folder's
 * volume lacks room.
 */
package com.alibaba.mobileim.kit.weex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Whole-file reads and writes for PersistentStore.
 */
class FileAccesser {

    static boolean hasFile(String path) {
        return new File(path).isFile();
    }

    /**
     * Writes buf's remaining bytes to path, making its folder; the file is first written beside
     * and then renamed, so a reader never sees half of it.
     */
    static boolean write(String path, ByteBuffer buf) throws NotEnoughSpace {
        File file = new File(path);
        File dir = file.getParentFile();
        // If the folder is missing and mkdirs cannot create it, the write fails at once.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // Space is checked before anything is written, so a full disk leaves the existing file
        // untouched.
        if (dir.getUsableSpace() < buf.remaining()) {
            throw new NotEnoughSpace("need " + buf.remaining() + " bytes in " + dir);
        }
        File tmp = new File(path + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            FileChannel channel = out.getChannel();
            while (buf.hasRemaining()) {
                channel.write(buf);
            }
            out.close();
            // The stream is set to null after a successful close so the finally block does not
            // close it a second time.
            out = null;
            return tmp.renameTo(file);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The file's bytes, null when it is missing or can't be read.
     */
    static byte[] read(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // A single read may return fewer bytes than asked, so this loops until the whole
            // length is filled. A -1 before that means the file got shorter, and the result is
            // null.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    return null;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static boolean delete(String path) {
        File file = new File(path);
        // A file that is already absent counts as deleted, so deleting the same path twice returns
        // true both times.
        return !file.exists() || file.delete();
    }
}
