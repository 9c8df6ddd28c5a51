/*
 * Measures a file or a whole directory tree in bytes, using binary units (1 KB = 1024 B).
 * getFileSize returns a number in a chosen unit and getFileSizeText returns a readable string.
 * Both pick getDirectoryLength, which recurses, or getFileLength for a single file. Any exception
 * during measuring is logged and counted as size 0.
 */
package com.pelranor.o2o.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {
    /**
     * Unit codes for getFileSize; any other value makes convertSize return 0.
     */
    public static final int UNIT_B = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;

    /**
     * An empty or missing path returns 0 without touching the disk; otherwise the result is
     * rounded to two decimals, for example 1536 bytes with UNIT_KB gives 1.5.
     */
    public static double getFileSize(String path, int unit) {
        double size = 0;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                long l = 0;
                try {
                    l =file.isDirectory() ? getDirectoryLength(file) : getFileLength(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("获取文件大小","获取失败!");
                }
                size = convertSize(l, unit);
            }
        }
        return size;
    }

    /**
     * Unlike getFileSize, there is no existence check: a missing path reaches getFileLength, which
     * creates it as an empty file, and the result is "0B".
     */
    public static String getFileSizeText(String path) {
        File file = new File(path);
        long len = 0;
        try {
            len = file.isDirectory() ? getDirectoryLength(file) : getFileLength(file);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小","获取失败!");
        }
        return formatSize(len);
    }

    /**
     * The stream is opened only to be closed; opening throws for a file that cannot be read, which
     * the callers catch and turn into size 0.
     */
    private static long getFileLength(File file) throws Exception {
        long len = 0;
        if (file.exists()) {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                // The length is read from the file's full length.
                len = file.length();
            } finally {
                inputStream.close();
            }
        } else {
            // A missing file is created empty and reported as length 0.
            file.createNewFile();
            Log.e("获取文件大小","文件不存在!");
        }
        return len;
    }

    private static long getDirectoryLength(File dir) throws Exception {
        long len = 0;
        // listFiles returns null for a directory that cannot be listed, and the loop then throws;
        // the callers catch this and report 0 for the whole tree.
        File[] files = dir.listFiles();
        for (int i = 0; i<files.length; i++) {
            if (files[i].isDirectory()) {
                len += getDirectoryLength(files[i]);
            } else {
                len += getFileLength(files[i]);
            }
        }

        return len;
    }

    /**
     * Picks the largest unit below the next threshold, for example 1536 bytes gives 1536 / 1024 =
     * 1.5, formatted as "1.50KB". The "#.00" pattern drops the leading zero, and the default
     * locale decides the decimal separator.
     */
    private static String formatSize(long byteSize) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "0B";
        if (byteSize != 0) {
            if (byteSize < 1024) {
                fileSizeString = df.format((double) byteSize) + "B";
            } else if (byteSize < 1048576) {
                fileSizeString = df.format((double) byteSize / 1024) + "KB";
            } else if (byteSize < 1073741824) {
                fileSizeString = df.format((double) byteSize / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) byteSize / 1073741824) + "GB";
            }
        }
        return fileSizeString;
    }

    private static double convertSize(long byteSize, int unit) {
        // US symbols force a '.' decimal point so that Double.valueOf can parse the text; a comma
        // from another locale would make the parse throw.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double d = 0;
        switch (unit) {
            case UNIT_B:
                // The format-then-parse round trip rounds to two decimals, for example 1500000
                // bytes as MB is 1.4305... and gives 1.43.
                d = Double.valueOf(df.format((double)byteSize));
                break;
            case UNIT_KB:
                d = Double.valueOf(df.format((double) byteSize / 1024));
                break;
            case UNIT_MB:
                d = Double.valueOf(df.format((double) byteSize / 1048576));
                break;
            case UNIT_GB:
                d = Double.valueOf(df.format((double) byteSize / 1073741824));
                break;
        }
        return d;
    }
}
