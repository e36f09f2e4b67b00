/*
 * Static file helpers. They create a fresh file along with its parent folders, unzip an archive
 * while skipping entries that resolve outside the target folder, and read and write bytes,
 * serialized objects and text. They also pick app storage folders. Most helpers swallow errors and
 * report failure as null or false, while unZipFile lets IOExceptions from the archive reach the
 * caller. The writers go through createSDFile, so any existing file at the path is replaced.
 */
package com.alibaba.mobileim.kit.weex;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 创建一个SD卡上的文件
     */
    public static File createSDFile(String fileName) {
        // Always yields a new empty file, because an existing one is deleted first. Returns null
        // for an empty name or on any failure. A bare name such as "a.txt" fails this way: its
        // parent is null, so the parent check throws.
        File file = null;
        if (!TextUtils.isEmpty(fileName)) {
            try {
                file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
                if (!file.getParentFile().exists()) {
                    if (file.getParentFile().mkdirs()) {

                    }
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    /**
     * 解压文件
     *
     * @param zipFile        压缩文件
     * @param folderPath     解压文件根路径
     * @throws java.io.IOException
     */
    public static ArrayList<File> unZipFile(File zipFile, String folderPath)
            throws IOException {
        // An empty folder path returns an empty list without opening the archive.
        ArrayList<File> fileList = new ArrayList<File>();
        if (TextUtils.isEmpty(folderPath)) {
            return fileList;
        }

        // Adds a trailing separator so entry names can be appended directly: "/data/out" becomes
        // "/data/out/".
        String dirPath = checkDirectoryPath(folderPath);
        String dirAbsoPath = dirPath;

        File desDir = new File(dirPath);
        if (!desDir.exists()) {
            // mkdir creates only the last level, so the parent of the target must already exist;
            // the result is not checked.
            desDir.mkdir();
        }

        ZipFile zipF = null;
        InputStream inStream = null;
        ZipEntry zipEntry = null;
        File desFile = null;
        String strPath;
        long zipItemSize = 0;

        try {
            zipF = new ZipFile(zipFile);
            for (Enumeration<?> entries = zipF.entries(); entries
                    .hasMoreElements(); ) {
                zipEntry = (ZipEntry) entries.nextElement();
                // Each entry name passes two guards. checkEntryName trims the text before the last
                // "../", then isInsideDirectory compares canonical paths.
                strPath = dirAbsoPath + checkEntryName(zipEntry.getName());

                desFile = new File(strPath);
                if (!isInsideDirectory(desDir, desFile)) {
                    continue;
                }

                // Zero-length entries produce no file; parent folders for the files come from the
                // mkdirs in createSDFile.
                if (zipEntry.getSize() == 0) {
                    continue;
                } else {
                    zipItemSize += zipEntry.getSize();
                }

                inStream = zipF.getInputStream(zipEntry);
                if (inStream != null) {
                    // The returned list holds only the files that write2SDFromInput managed to
                    // create.
                    File file = write2SDFromInput(desFile.getParentFile().getAbsolutePath(), desFile.getName(), inStream);
                    if (file != null) {
                        fileList.add(file);
                    }
                    inStream.close();
                }
            }
        } finally {
            if (zipF != null) {
                zipF.close();
            }
        }
        return fileList;
    }

    /**
     * Canonical paths resolve ".." and links. The appended separator stops "/data/out" from
     * matching a sibling such as "/data/outside/x".
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * 检查压缩文件路径是否安全
     *
     * @param name 文件名称
     */
    public static String checkEntryName(String name) {
        // Keeps the text after the first character of the last "../", so "a/../b" gives "./b". A
        // name without "../" comes back unchanged.
        String tempName = name;
        int indexTemp = tempName.lastIndexOf("../");
        if (indexTemp != -1) {
            tempName = tempName.substring(indexTemp + 1);
        }
        return tempName;
    }

    /**
     * 检查路径合法性，若为空返回下载缓存目录，并且补全‘/’
     *
     * @param path 存储路径
     * @return new path
     */
    public static String checkDirectoryPath(String path) {
        // Null or empty input falls back to the download cache directory, and a missing trailing
        // separator is added.
        String tempDirs = path;
        if (TextUtils.isEmpty(tempDirs)) {
            tempDirs = Environment.getDownloadCacheDirectory().getAbsolutePath();
        }
        if (!tempDirs.endsWith(File.separator)) {
            tempDirs = tempDirs + File.separator;
        }
        return tempDirs;
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public static File write2SDFromInput(String dirPath, String fileName, InputStream input) {
        // Copies the stream into a fresh file in 8 KB chunks and always closes the input. Copy
        // errors are swallowed, so a non-null result may hold only part of the data. Null means
        // the file could not be created.
        File file = null;
        FileOutputStream output = null;
        try {
            file = createSDFile(checkDirectoryPath(dirPath) + fileName);
            if (file != null) {
                output = new FileOutputStream(file);
                byte buffer[] = new byte[8 * 1024];
                int realLength;
                while ((realLength = input.read(buffer)) > 0) {
                    output.write(buffer, 0, realLength);
                }
                output.flush();
            }
        } catch (Exception e) {
        } finally {
            try {
                output.close();
            } catch (Exception ese) {
            }
            try {
                input.close();
            } catch (Exception e) {
            }
        }
        return file;
    }

    /**
     * 读取文件内容到byte数组，失败返回null
     */
    public static byte[] readFile(String localPath) {
        // Returns null when the file cannot be opened or read.
        FileInputStream fis = null;
        byte[] data = null;
        try {
            fis = new FileInputStream(localPath);
            int size = fis.available();
            data = new byte[size];
            fis.read(data);
        } catch (Exception e) {
            data = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * 将byte数组写入到文件
     *
     * @param localPath 文件路径
     */
    public static boolean writeFile(String localPath, byte[] data) {
        // Returns true only when the write, flush and close all succeed; createSDFile first
        // replaces any existing target.
        boolean result = false;
        FileOutputStream output = null;
        File file = createSDFile(localPath);
        if (file != null) {
            try {
                output = new FileOutputStream(file);
                output.write(data);
                output.flush();
                result = true;
            } catch (Exception e) {
            } finally {
                try {
                    output.close();
                } catch (Exception e) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 将对象写入文件
     *
     * @param filePath 文件路径
     */
    public static void writeObjectToFile(String filePath, Object object) {
        // Errors are only printed or ignored, and the caller cannot tell whether the object was written.
        File file = createSDFile(filePath);
        // A null from createSDFile means the file could not be made, so nothing is written.
        if (file == null) {
            return;
        }
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(file);
            ObjectOutputStream out = new ObjectOutputStream(fileOut);
            out.writeObject(object);
            out.flush();
            // Closing the object stream also closes fileOut; the close in finally covers the case
            // where building or writing the stream threw.
            out.close();
        } catch (IOException i) {
            i.printStackTrace();
        } finally {
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (Exception ese) {
                    ese.printStackTrace();
                }
            }
        }
    }

    /**
     * 从文件中读取对象
     *
     * @param filePath 文件路径
     */
    public static Object readObjectFromFile(String filePath) {
        // Returns the object written by writeObjectToFile. Returns null when the file is missing,
        // cannot be read or names an unknown class. The caller must cast the result.
        Object temp = null;
        File file = new File(filePath);
        FileInputStream in = null;

        try {
            in = new FileInputStream(file);
            ObjectInputStream stream = new ObjectInputStream(in);
            temp = stream.readObject();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException ce) {
            ce.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ese) {
                    ese.printStackTrace();
                }
            }
        }
        return temp;
    }

    /**
     * Uses the app's external files folder when external storage is mounted or not removable and
     * that folder is available; otherwise it uses internal files. uniqueName is appended, but
     * nothing is created.
     */
    public static String getDiskFileDir(Context context, String uniqueName) {
        File f = context.getExternalFilesDir(null);
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (f != null) {
                cachePath = f.getAbsolutePath();
            } else {
                cachePath = context.getFilesDir().getAbsolutePath();
            }
        } else {
            cachePath = context.getFilesDir().getAbsolutePath();
        }
        return cachePath + File.separator + uniqueName;
    }

    /**
     * Makes the same choice as getDiskFileDir, applied to the external and internal cache folders.
     */
    public static String getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getAbsolutePath();
            } else {
                cachePath = context.getCacheDir().getAbsolutePath();
            }
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath + File.separator + uniqueName;
    }

    /* 检测文件和目录是否存在 */
    public static boolean isFileExists(String fileName) {
        // Returns true for folders as well as files; a null or empty name, or an error during the
        // check, gives false.
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(fileName)) {
                File file = new File(fileName);
                if (file.exists()) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /* Read the file */
    public static String readTextFile(String filePath) {
        // Reads the whole file as text using the platform default charset. A null path or a
        // failure to open returns null. A read error after opening returns the text read so far.
        String readstr = null;
        if (filePath != null) {
            BufferedReader bufferedReader = null;
            StringBuilder result = null;
            InputStream is = null;
            try {
                is = new FileInputStream(filePath);
                // The byte count from available() only sets the builder's starting capacity.
                result = new StringBuilder(is.available() + 10);
                bufferedReader = new BufferedReader(new InputStreamReader(is));
                char[] buffer = new char[2 * 1024];
                int read;
                while ((read = bufferedReader.read(buffer)) > 0) {
                    result.append(buffer, 0, read);
                }
            } catch (IOException iOException) {
                // not handle
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException iOException) {
                        // not handle
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException iOException) {
                        // not handle
                    }
                }
            }
            if (result != null) {
                readstr = result.toString();
            }
        }
        return readstr;
    }
}
