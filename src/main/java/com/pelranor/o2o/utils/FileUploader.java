package com.pelranor.o2o.utils;

import com.pelranor.o2o.dao.net_new_system.ApiImpl;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 上传图片: a multipart POST of one file part "file" to ApiImpl.BASE_URL + UPLOAD_PATH. upload blocks,
 * so call it off the main thread. It returns the reply text as it is, {"status":"0","path":...} on
 * success; the callers parse it.
 */
public class FileUploader {

    private static final String UPLOAD_PATH = "upload/image.do";

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 上传进度, percent is a decimal number text between 0 and 100; called on the uploading thread.
     */
    public interface ProgressCallback {
        void getProgress(String percent);
    }

    /**
     * Result of ApiImpl.uploadImage: onSuccess gets the server path of the picture.
     */
    public interface UploadCallback {
        void onProgress(int percent);

        void onSuccess(String path);

        void onFailed(Exception e);
    }

    public static String upload(File file) throws IOException {
        return upload(file, null);
    }

    public static String upload(File file, ProgressCallback callback) throws IOException {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        new ProgressRequestBody(MediaType.parse(type == null ? "application/octet-stream" : type), file, callback))
                .build();
        Request request = new Request.Builder().url(ApiImpl.BASE_URL + UPLOAD_PATH).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("upload failed, HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    /**
     * Streams the file and reports how much of it has been written.
     */
    private static class ProgressRequestBody extends RequestBody {

        private final MediaType contentType;
        private final File file;
        private final ProgressCallback callback;

        ProgressRequestBody(MediaType contentType, File file, ProgressCallback callback) {
            this.contentType = contentType;
            this.file = file;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long written = 0;
            try (Source source = Okio.source(file)) {
                long read;
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    sink.flush();
                    written += read;
                    if (callback != null && total > 0) {
                        callback.getProgress(String.valueOf(written * 100.0 / total));
                    }
                }
            }
        }
    }
}
