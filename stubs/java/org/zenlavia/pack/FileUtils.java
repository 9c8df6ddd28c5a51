// Stand-in for the hot-update SDK's file helpers (org.zenlavia.pack), which no registry serves: MD5 of a file.
package org.zenlavia.pack;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.HashingSource;
import okio.Okio;

public class FileUtils {

    /** Lower-case hex. */
    public static String getFileMd5(File file) throws IOException {
        HashingSource md5 = HashingSource.md5(Okio.source(file));
        try (BufferedSource in = Okio.buffer(md5)) {
            in.readAll(Okio.blackhole());
        }
        return md5.hash().hex();
    }

    /** Whether the file is there and has that MD5 (any case). */
    public static boolean verifyMd5(File file, String md5) throws IOException {
        return file.exists() && getFileMd5(file).equalsIgnoreCase(md5);
    }
}
