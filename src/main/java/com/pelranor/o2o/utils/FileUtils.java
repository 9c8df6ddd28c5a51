/*
 * Recursive deletion helpers for a file or a directory tree. One removes everything, and the
 * others remove only regular files whose name equals a given name, differs from it, or is missing
 * from a list. The filtered variants never delete directories, so the folder structure stays. A
 * missing start path is only logged.
 */
package com.pelranor.o2o.utils;

import java.io.File;
import java.util.List;

public class FileUtils {
    /**
     * Depth-first: children go first because File.delete fails on a non-empty directory.
     */
    public static void deleteRecursively(File file) {

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // The directory must be listable; listFiles returns null otherwise and the loop
                // throws NullPointerException.
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        } else {
            LogUtils.log("删除文件", "文件不存在！");
        }
    }

    /**
     * excl is compared with the bare file name, exactly and case-sensitively. The returned value
     * comes only from deleting the passed path itself, so for a directory it is true whatever
     * happens to nested files.
     */
    public static boolean deleteMatching(File file, String excl) {
        boolean ok = true;
        if(file.exists()){
            if (file.isFile()) {
                if(excl.equals(file.getName())){
                    ok = file.delete();
                }
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File item : files) {
                    deleteMatching(item, excl);
                }
            }
        } else {
            LogUtils.log("删除文件","文件不存在！");
        }
        return ok;
    }

    /**
     * Keeps only files named excl at any depth; for example, with excl "a.png" every other file in
     * the tree is removed.
     */
    public static boolean deleteNotMatching(File file, String excl) {
        boolean ok = true;
        if(file.exists()){
            if (file.isFile()) {
                if(!excl.equals(file.getName())){
                    ok = file.delete();
                }
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File item : files) {
                    deleteNotMatching(item, excl);
                }
            }
        } else {
            LogUtils.log("删除文件","文件不存在！");
        }
        return ok;
    }

    /**
     * A name is kept when the list holds an equal string.
     */
    public static boolean deleteNotInList(File file, List<String> excls) {
        boolean ok = true;
        if(file.exists()){
            if (file.isFile()) {
                if(!excls.contains(file.getName())){
                    ok = file.delete();
                }
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File item : files) {
                    deleteNotInList(item, excls);
                }
            }
        } else {
            LogUtils.log("删除文件","文件不存在！");
        }
        return ok;
    }
}
