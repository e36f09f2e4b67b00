/*
 * Static helpers for local files on Android: saving and loading serialized Java objects, writing
 * raw bytes, reading UTF-8 text, recursive copy and delete, human-readable sizes, and copying an
 * app database through file channels. The methods share no state beyond the log tag. I/O failures
 * are mostly logged through BaseLog and swallowed, so callers see null, false, an empty string or
 * no effect instead of an exception. readObject opens its file through readFile, copyDirectory
 * recurses and hands regular files to copyFile, and copyDataBaseToDirImpl delegates the byte
 * transfer to nioTransferCopy.
 */
package com.alibaba.wxlib.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wxlib.log.BaseLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;

public class WXFileTools {

    private static final String TAG = "WXFileTools";

    /**
     * Whether external storage is mounted for reading and writing.
     */
    public static boolean isSdCardAvailable() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /**
     * Returns the deserialized object, or null when the path is missing, is a directory, or cannot
     * be deserialized. Any exception in between is logged rather than thrown.
     */
    public static Object readObject(String fileName) {
        InputStream inputStream = readFile(fileName);
        ObjectInputStream objectInputStream = null;
        Object result = null;
        try {
            if (inputStream != null) {
                // The ObjectInputStream constructor reads the stream header at once, so a file not
                // written by writeObject fails here as StreamCorruptedException, or as an
                // IOException if it is truncated.
                objectInputStream = new ObjectInputStream(inputStream);
                result = objectInputStream.readObject();
            }
        } catch (StreamCorruptedException e) {
            BaseLog.w(TAG, e);
            BaseLog.e("WxException", e.getMessage(), e);
        } catch (IOException e) {
            BaseLog.w(TAG, e);
            BaseLog.e("WxException", e.getMessage(), e);
        } catch (ClassNotFoundException e) {
            BaseLog.w(TAG, e);
            BaseLog.e("WxException", e.getMessage(), e);
        } catch (Exception e) {
            BaseLog.w(TAG, e);
            BaseLog.e("WxException", e.getMessage(), e);
        } finally {
            // Both streams are closed. Closing the ObjectInputStream after its underlying stream
            // is already closed has no further effect on the file.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                BaseLog.e("WxException", e.getMessage(), e);
            }
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException e) {
                BaseLog.e("WxException", e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * Creates the directory chain if needed, then replaces any existing file with the serialized
     * form of obj. obj must be Serializable; otherwise NotSerializableException is logged as an
     * IOException.
     */
    public static void writeObject(String dirPath, String fileName, Object obj) {

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileOutputStream outputStream = null;
        ObjectOutputStream objectOutputStream = null;
        File file = new File(dirPath, fileName);
        // The old file is deleted before writing, so it is gone even if serialization later fails.
        if (file.exists()) {
            file.delete();
        }
        try {
            outputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
        } catch (FileNotFoundException e) {
            BaseLog.w(TAG, e);
            BaseLog.e("WxException", e.getMessage(), e);
        } catch (IOException e) {
            BaseLog.w(TAG, e);
            BaseLog.e("WxException", e.getMessage(), e);
        } finally {
            // The flush above has already pushed the object stream's buffered bytes into the
            // unbuffered FileOutputStream, so closing that stream first loses no data on the
            // success path.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    BaseLog.e("WxException", e.getMessage(), e);
                }
            }
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    BaseLog.e("WxException", e.getMessage(), e);
                }
            }
        }
    }

    public static String getAppPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Returns an open stream that the caller must close, or null when the path does not exist or
     * names a directory.
     */
    public static InputStream readFile(String filePath) {
        File file = new File(filePath);
        InputStream inputStream = null;
        if (file.exists() && file.isFile()) {
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                BaseLog.w(TAG, e);
                BaseLog.e("WxException", e.getMessage(), e);
            }
        }
        return inputStream;
    }

    /**
     * Deletes depth-first: a directory's children are removed before the directory itself, because
     * File.delete fails on a non-empty directory. Return values of delete are ignored.
     */
    public static void deleteFile(File sourceFile) {
        if (sourceFile.exists()) {
            boolean isDir = sourceFile.isDirectory();
            if (isDir) {
                File[] subFiles = sourceFile.listFiles();
                for (File subFile : subFiles) {
                    deleteFile(subFile);
                }
                sourceFile.delete();
            } else {

                sourceFile.delete();
            }
        }
    }

    /**
     * Returns false only when the source is not an existing directory; otherwise it returns true
     * whatever the individual copyFile calls report.
     */
    public static boolean copyDirectory(File sourceFile, File targetFile) {
        if (sourceFile.exists() && sourceFile.isDirectory()) {
            if (!targetFile.exists()) {
                // mkdir creates a single level, so the target's parent must already exist.
                // Recursive calls meet this condition because each level is created before its
                // children are copied.
                targetFile.mkdir();
            }
            File[] subFiles = sourceFile.listFiles();
            for (File f : subFiles) {
                String dirName = f.getName();
                // Mirrors each child name under the target; for example, copying /a/x.txt into /b
                // yields /b/x.txt.
                File newFile = new File(targetFile.getAbsoluteFile()
                        + File.separator + dirName);
                if (f.isFile()) {
                    copyFile(f, newFile);
                } else {
                    copyDirectory(f, newFile);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Copies in 1 KB chunks and returns true only if every read and write, plus the final flush,
     * complete.
     */
    public static boolean copyFile(File fromFile, File toFile) {
        boolean isSuccess = false;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            // If the parent directory of toFile is missing, createNewFile throws an IOException,
            // which is caught and makes the method return false. FileOutputStream truncates an
            // existing target anyway.
            toFile.createNewFile();
            fis = new FileInputStream(fromFile);
            if (fis != null) {
                fos = new FileOutputStream(toFile);
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                isSuccess = true;
            }
        } catch (IOException e) {
            BaseLog.w(TAG, e);
            BaseLog.e("WxException", e.getMessage(), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    BaseLog.e("WxException", e.getMessage(), e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    BaseLog.e("WxException", e.getMessage(), e);
                }
            }
        }
        return isSuccess;
    }

    /**
     * Null or empty content is a no-op, leaving any existing file and directory untouched.
     * Otherwise the file is deleted and rewritten with exactly these bytes.
     */
    public static void writeFile(String dirPath, String fileName, byte[] content) {
        if (content != null && content.length > 0) {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dirPath, fileName);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(content);
                fileOutputStream.flush();

            } catch (FileNotFoundException e) {
                BaseLog.w(TAG, e);
                BaseLog.e("WxException", e.getMessage(), e);
            } catch (IOException e) {
                BaseLog.w(TAG, e);
                BaseLog.e("WxException", e.getMessage(), e);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        BaseLog.e("WxException", e.getMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8. Any failure, including a missing
     * file, returns an empty string, so callers cannot tell an empty file from an error.
     */
    public static String readTextFile(String filePath) {
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(filePath);

            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[1024];
            int size = 0;
            while ((size = fin.read(buf)) != -1) {
                out.write(buf, 0, size);
            }
            // The stream is closed here on success and again in finally; the second close has no
            // effect.
            fin.close();
            byte[] data = out.toByteArray();

            return new String(data, "UTF-8");
        } catch (Exception e) {
            BaseLog.w(TAG, e);
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    BaseLog.e("WxException", e.getMessage(), e);
                }
            }
        }
        return "";
    }

    /**
     * Returns an empty string for 0. Otherwise it divides by 1 MB, rounding up to two places. For
     * example, 3145728 gives 3.00, which is above 1, so the result is "3.0M".
     */
    public static String bytes2KOrM(long fileS) {
        String fileSizeString = "";
        if (fileS == 0) {
            return fileSizeString;
        }
        BigDecimal filesize = new BigDecimal(fileS);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        // The test is strictly greater than 1, so exactly 1048576 bytes falls through to kilobytes
        // and gives "1024.0K". Likewise 1500 bytes gives 1.46484 KB, rounded up to "1.47K".
        if (returnValue > 1) {
            fileSizeString = (returnValue + "M");
        } else {
            BigDecimal kilobyte = new BigDecimal(1024);
            returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                    .floatValue();
            fileSizeString = (returnValue + "K");
        }
        return fileSizeString;
    }

    /**
     * Copies source into target through FileChannel.transferTo, truncating or creating the target.
     * Errors are logged at warning level only and no result is returned.
     */
    public static void nioTransferCopy(File source, File target) {
        FileChannel in = null;
        FileChannel out = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(source);
            outStream = new FileOutputStream(target);
            in = inStream.getChannel();
            out = outStream.getChannel();
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            BaseLog.w(TAG, e);
        } finally {
            // Closing a stream also closes its channel, so the later channel closes have no
            // further effect.
            try {
                if (inStream != null)
                    inStream.close();
                if (in != null)
                    in.close();
                if (outStream != null)
                    outStream.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                BaseLog.w(TAG, e);
            }
        }
    }

    /**
     * Copies the app database named dbName into tarDirPath, creating that directory and replacing
     * any earlier copy there. The method returns early when the context is null, when the name is
     * empty, or when the database file does not exist.
     */
    public static void copyDataBaseToDirImpl(Context context, String dbName, String tarDirPath) {
        if (null == context || TextUtils.isEmpty(dbName)) {
            return;
        }
        // The databases folder is located as a sibling of the files directory, under the app's
        // data directory.
        File sourceFile = new File(context.getFilesDir().getParentFile().getPath() + "/databases/" + dbName);
        if (!sourceFile.exists()) {
            BaseLog.d(TAG, "copyDataBaseToSdcardImpl not exist fileName=" + sourceFile.getAbsolutePath());
            return;
        }
        BaseLog.d(TAG, "starting copy DB...");
        File tarDir = new File(tarDirPath);
        if (!tarDir.exists()) {
            tarDir.mkdirs();
        }
        File tarFile = new File(tarDir.getAbsolutePath(), dbName);
        // The existing copy is removed first so the channel copy starts from a fresh file.
        if (tarFile.exists()) {
            tarFile.delete();
        }
        nioTransferCopy(sourceFile, tarFile);
        BaseLog.d(TAG, "copy over dir=" + tarFile.getAbsolutePath());
    }
}
