/*
 * Storage path helpers. They check whether external storage is mounted, build the app's folder
 * path inside its data directory, and recreate a named folder empty. They also build image paths
 * with a timestamp fallback, delete file trees and list the files of one folder. Paths are joined
 * with "/", and storageRoot is read once when the class loads.
 */
package com.pelranor.o2o.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.pelranor.o2o.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StorageUtils {
    private static final String separator = "/";
    public static final String storageRoot = getExternalStoragePath();

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds "<dataDir>/<name>/", where the name comes from the app_sdcard_name string resource,
     * or "FFZX" when context is null.
     */
    public static String getAppRootDir(Context context) {
        String targetDir;
        String appName = "FFZX";
        if (context != null) {
            appName = context.getResources().getString(R.string.app_sdcard_name);
        }
        targetDir = StorageUtils.getDataDir(context);
        targetDir += separator + appName + separator;
        return targetDir;
    }

    /**
     * A non-empty parentDir is used whether storage is mounted or not; only the default differs,
     * the app root dir when mounted and the bare data dir otherwise. An existing folder is deleted
     * with its contents and created again, so the returned path is always an empty directory.
     */
    public static String recreateDirectory(Context context, String parentDir, String directoryName) {
        String target;
        if (isExternalStorageMounted()) {
            if (!TextUtils.isEmpty(parentDir)) {
                target = parentDir;
            } else {
                target = getAppRootDir(context);
            }
        } else {
            if (!TextUtils.isEmpty(parentDir)) {
                target = parentDir;
            } else {
                target = getDataDir(context);
            }
        }
        // getAppRootDir already ends in "/", and java.io.File collapses the doubled separator.
        File dir = new File(target + separator + directoryName);
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            deletePath(dir.getPath());
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * Only builds the string; for example target "/a" with an empty filename gives "/a/" plus
     * yyyyMMddHHmmss plus ".png".
     */
    public static final String buildImagePath(String target, String filename) {
        if (TextUtils.isEmpty(filename)) {
            filename = currentTimestamp();
        }
        return target + separator + filename + ".png";
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getDataDir(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /**
     * Depth-first delete that empties subfolders before removing them. The folder must be
     * listable, because listFiles returning null makes the length check throw. Only a regular file
     * passed directly is logged.
     */
    public static void deletePath(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                if (file.listFiles().length == 0) {
                    file.delete();
                } else {
                    File[] files = file.listFiles();
                    for (File f : files) {
                        if (f.isDirectory()) {
                            deletePath(f.getPath());
                        } else {
                            f.delete();
                        }
                    }
                    file.delete();
                }
            } else {
                file.delete();
                LogUtils.log("删除文件成功", path);
            }
        }
    }

    /**
     * Lists the regular files directly in dirPath, with no recursion; a missing or unlistable
     * folder makes listFiles return null, which the check turns into an empty list.
     */
    public static List<String> listFilePaths(String dirPath) {
        File dir = new File(dirPath);
        List<String> paths;
        paths = new ArrayList<>();
        File[] files = dir.listFiles();
        if (dir.exists() && files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    paths.add(f.getPath());
                }
            }
        }
        return paths;
    }

    /**
     * A case-sensitive substring match on the full path, so a pattern that matches a folder name,
     * such as "img" in "/x/img/a.png", matches every file in that folder.
     */
    public static List<String> listFilePathsContaining(String dirPath, String pattern) {
        List<String> paths = new ArrayList<>(), statics;
        statics = listFilePaths(dirPath);
        for (String p : statics) {
            if (!TextUtils.isEmpty(p)) {
                if (p.contains(pattern)) {
                    paths.add(p);
                }
            }
        }
        return paths;
    }

    private static String currentTimestamp() {
        // Uses the device's default locale and time zone, with second resolution, so two calls in
        // the same second produce the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
