/*
 * Converts text to and from gzip, carrying the compressed bytes inside a String. Compression
 * encodes the text as UTF-8, gzips it, and maps each byte to one char through ISO-8859-1;
 * decompression reverses that mapping. Input that is not gzip data in this form makes
 * GZIPInputStream throw an IOException. Both methods return null or empty input unchanged.
 */
package com.pelranor.o2o.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip压缩工具
 */

public class GzipUtil {

    /**
     * Gzip 压缩
     *
     * @param unGzipString 待压缩的数据
     * @return 压缩结果
     * @throws IOException
     */
    public static String gzipCompress(String unGzipString) throws IOException {
        // 如果传入的字符串为空 则不压缩
        if (unGzipString == null || unGzipString.length() <= 0) {
            return unGzipString;
        }

        // 创建一个新的 byte 数组输出流，这样就不必创建一个文件
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // 使用默认缓冲区大小创建新的GZIPOutputStream
        GZIPOutputStream gzip = new GZIPOutputStream(out);

        // 将b(其字节按标准整理)写入此输出流 即字节数组
        gzip.write(unGzipString.getBytes("utf-8"));
        // Closing writes the gzip trailer, so it must come before the buffer is read.
        gzip.close();

        // ISO-8859-1 maps every byte from 0 to 255 to exactly one char and back, so no byte is
        // lost inside the String.
        return out.toString("ISO-8859-1");
    }

    /**
     * Gzip 解压缩
     *
     * @param gzipString 压缩的数据
     * @return 解压后的结果
     * @throws IOException
     */
    public static String gzipDecompress(String gzipString) throws IOException {
        if (gzipString == null || gzipString.length() <= 0) {
            return gzipString;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(gzipString.getBytes("ISO-8859-1"));
        GZIPInputStream gzipIn = new GZIPInputStream(in);
        int bufLenth = 256;
        byte[] buf = new byte[bufLenth];
        int count = 0;
        try {
            // read returns -1 at the end of the stream; each pass writes only the count bytes
            // actually read into the 256-byte buffer.
            while ((count = gzipIn.read(buf)) >= 0) {
                out.write(buf, 0, count);
            }
        } finally {
            gzipIn.close();
        }


        return out.toString("utf-8");
    }
}
