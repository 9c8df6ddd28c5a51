// Stand-in for the hot-update SDK's patch merger (org.zenlavia.pack), whose bsdiff library is native code that no
// registry serves and the JVM can't load. The patch format agreed with the stand-in hot-update server is the new
// APK gzipped: merging unpacks it into the new file.
package org.zenlavia.pack;

import android.content.Context;

import com.zenlavia.libmerge.data.MergeInfo;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

public class PatchMerger {
    /** Whether patches can be merged (on a phone: whether the native library loaded). */
    public static boolean canDiff = true;

    public PatchMerger(Context context) {
    }

    public void merge(MergeInfo info, MergeCallback callback) {
        try (Source patch = new GzipSource(Okio.source(new File(info.getPatchFilePath())));
             BufferedSink out = Okio.buffer(Okio.sink(new File(info.getNewFilePath())))) {
            out.writeAll(patch);
        } catch (IOException e) {
            callback.onFail(e.toString());
            return;
        }
        callback.onSuccess(info.getNewFilePath());
    }
}
