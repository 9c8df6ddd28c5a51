// Stand-in for the plugin runtime's file helpers (same package, missing from the tree): copies and deletes. Native
// libraries are a phone's (none are listed or unpacked here).
package com.zenlavia.packer.bundle;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

class PathUtil {

    static void copyAsset(Context context, String asset, String to) {
        try {
            copy(Okio.source(context.getAssets().open(asset)), to);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void copyFromDir(String dir, String name, String to) {
        copyFile(new File(dir, name).getPath(), to);
    }

    static void copyFile(String from, String to) {
        try {
            copy(Okio.source(new File(from)), to);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(Source from, String to) throws IOException {
        try (Source in = from; BufferedSink out = Okio.buffer(Okio.sink(new File(to)))) {
            out.writeAll(in);
        }
    }

    static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteDir(files[i]);
        }
        dir.delete();
    }

    static Set<String> getLibraryNames(String apk) {
        return new HashSet<String>();
    }

    static void extractLibraries(String apk, String dir, String soPath, Set<String> names) {
    }
}
