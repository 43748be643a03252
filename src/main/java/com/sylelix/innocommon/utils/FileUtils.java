package com.sylelix.innocommon.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作类
 *
 */
public class FileUtils {


    public static void writeToStorage(final Context context, final String[] names, final String content) {
        try {
            CommonUtils.putPreference(context, names[0], content);

            for (final String str : names) {
                try {
                    writeText(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + str, str), content);
                } catch (Exception e) {
                    CommonUtils.handleException(e);
                }
            }

        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * 从缓存读取TK
     *
     * @param appContext 上下文
     * @return 存储在本地的ID
     */
    public static String readFromStorage(final Context appContext, final String[] idDirName) {
        String str = null;
        try {

            str = CommonUtils.getPreferenceOrDefault(appContext, idDirName[0], null);
            if (str != null && !str.equals("")) {
                return str;
            }

            for (String name : idDirName) {
                try {
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    File file = new File(sdcardDir, name);//指定文件名称
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name, name);
                    return readText(file);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return null;
    }

    /**
     * Close quietly.
     */
    public static void closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Read bytes from input stream.
     */
    private static byte[] readBytes(InputStream inputStream) throws IOException {

        ByteArrayOutputStream byteBuffer = null;
        try {
            byteBuffer = new ByteArrayOutputStream();
            byte[] buffer = new byte[100];
            int bytesRead;
            while (-1 != (bytesRead = inputStream.read(buffer))) {
                byteBuffer.write(buffer, 0, bytesRead);
            }

            return byteBuffer.toByteArray();
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            closeQuietly(byteBuffer);
        }
    }


    /**
     * Read string from file.
     */
    public static String readText(File file) throws IOException {
        if (file == null || !file.exists()) {
            throw new IOException("not exist");
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] bytes = readBytes(inputStream);
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            closeQuietly(inputStream);
        }
    }


    /**
     * Write bytes to file.
     */
    public static void writeBytes(File file, byte[] bytes) throws IOException {

        if (file == null || bytes == null) {
            throw new IOException("file or bytes empty");
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * Write string to file.
     */
    public static void writeText(File file, String text) throws IOException {

        if (file == null || StringUtils.isNullOrEmpty(text)) {
            throw new IOException("file or bytes empty");
        }
        byte[] bytes = text.getBytes("utf-8");
        writeBytes(file, bytes);
    }


    /**
     * 将tk写入偏好设置、指定文件及外部存储根目录下的所有目录
     */
    public static void writeToAllDirs(final Context appContext, final String tk,
                                      final String[] secondKvFileName, final String appid) {
        try {

            writeToStorage(appContext, secondKvFileName, tk);

            File sdcardDir = Environment.getExternalStorageDirectory();
            File[] files = sdcardDir.listFiles();
            for (int m = 0; m < files.length; m++) {
                File file = files[m];
                if (file.isDirectory()) {
                    File myFile = new File(file.getAbsolutePath(), "." + CommonUtils.md5(file.getName()) + "." + appid);
                    FileUtils.writeText(myFile, tk);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * 从偏好设置和外部存储读取已记录的tk
     */
    public static String findExistingText(final Context appContext,
                                          final String[] idDirName, final String currentAppid) {
        String tk = null;
        try {

            tk = CommonUtils.getPreferenceOrDefault(appContext,
                    idDirName[0], null);
            if (isValidId(tk)) {
                return tk;
            }

            for (String name : idDirName) {
                try {
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    File file = new File(sdcardDir, name);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    file = new File(
                            Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/" + name,
                            name);
                    tk = FileUtils.readText(file);
                    if (isValidId(tk)) {
                        return tk;
                    }
                } catch (Exception e) {
                    continue;
                }
            }
            File sdcardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            File[] files = sdcardDir.listFiles();
            for (int m = 0; m < files.length; m++) {
                try {
                    File file = files[m];
                    if (file.isDirectory()) {
                        File myFile = new File(file.getAbsolutePath(), "." + CommonUtils.md5(file.getName())
                                + "." + currentAppid);
                        tk = FileUtils.readText(myFile);
                        if (isValidId(tk)) {
                            return tk;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return tk;
    }

    /**
     * 判断字符串长度在20到50之间，且只包含字母、数字、'-'和'_'
     */
    public static boolean isValidId(String str) {
        if (str == null || str.length() > 50 || str.length() < 20)
            return false;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '-' || c == '_')
                continue;
            return false;
        }
        return true;
    }

}
