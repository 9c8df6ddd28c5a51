/*
 * Downloads images and files over HTTP GET and writes them under a base folder on external
 * storage, or in the app's data area when external storage is not mounted. The static initializer
 * fixes that base folder and its subfolder paths once per process. Each public download method
 * writes its callback to a field and starts one of three AsyncTasks, whose field initializers copy
 * those fields. doInBackground does the network and disk work and returns a Boolean, and
 * onPostExecute passes it to notifyResult. showCachedBitmap later reads images saved in
 * userImgPath.
 */
package com.pelranor.o2o.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.views.customer_views.RoundImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Downloads images or files on AsyncTask threads and reports on the main thread to the callbacks
 * stored when each task was started. The fields belong to the instance and are overwritten by
 * each call.
 */
public class ImageDownloader {
    /**
     * Ends with "/", so subfolder names are appended directly; it is assigned only in the static
     * block.
     */
    public static String basePath;
    /**
     * Each derived path also ends with "/", so appending a file name, such as userImgPath +
     * "a.png", gives a full file path.
     */
    public static final String userImgPath;
    public static final String cameraPhotoPath;
    public static final String appPath;
    public static final String appImgPath;

    private ResultCallback resultCallback;
    private Callback callback;
    private PathCallback pathCallback;

    private static boolean initialized = false;

    static {
        // Runs on first use of the class; the fallback branch needs MyApplication.getAppContext()
        // to be available by then, and getAppRootDir ends in "/" so "FFDMC/" joins cleanly.
        if (StorageUtils.isExternalStorageMounted()) {
            basePath = StorageUtils.getExternalStoragePath() + "/FFDMC/";
            LogUtils.log("Base_Path", basePath);
        } else {
            basePath = StorageUtils.getAppRootDir(MyApplication.getAppContext()) + "FFDMC/";
            LogUtils.log("Base_Path", basePath);
        }
        userImgPath = basePath + "DownLoadUserimg/";
        cameraPhotoPath = basePath + "CamerPhoto/";
        appPath = basePath + "App/";
        appImgPath = basePath + "AppImg/";
    }

    /**
     * The saved file is named after the part of the URL after its last "/", and ImageDownloadTask
     * chooses JPEG or PNG from that name.
     */
    public void downloadImage(String url, ResultCallback callback) {
        this.resultCallback = callback;
        new ImageDownloadTask().execute(new String[]{url});
    }

    /**
     * Saves as PNG under userImgPath with the name after the last "/" of fileName (callers pass
     * "/name.png" or a full path), replacing any file of that name.
     */
    public void downloadBitmap(String url, String fileName, ResultCallback callback) {
        this.resultCallback = callback;
        // Also writing callback means an earlier PathCallback no longer wins in
        // BitmapDownloadTask.notifyResult, which checks callback before resultCallback.
        this.callback = callback;
        new BitmapDownloadTask().execute(new String[]{url, fileName});
    }

    /**
     * Meant for a PathCallback. A later call with a ResultCallback replaces it.
     */
    public void downloadBitmap(String url, String fileName, Callback callback) {
        // Only callback is replaced here; resultCallback keeps the value from the previous call.
        this.callback = callback;
        new BitmapDownloadTask().execute(new String[]{url, fileName});
    }

    /**
     * filePath must contain a "/": the part before the last one is created as the directory, and
     * without one substring(0, -1) throws.
     */
    public void downloadFile(String url, String filePath, ResultCallback callback) {
        this.resultCallback = callback;
        new FileDownloadTask().execute(new String[]{url, filePath});
    }


    /**
     * The instance is created when InstanceHolder is first accessed, which getInstance does.
     */
    public static class InstanceHolder {
        public static ImageDownloader instance = new ImageDownloader();
    }

    public static ImageDownloader getInstance() {
        return InstanceHolder.instance;
    }

    class BitmapDownloadTask extends AsyncTask {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask orders; it stays
         * null when the task fails before building the path.
         */
        private String savedPath;
        private final ResultCallback resultCallback = ImageDownloader.this.resultCallback;
        private final Callback callback = ImageDownloader.this.callback;

        @Override
        protected Object doInBackground(Object[] params) {
            return decodeAndSave((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            notifyResult((Boolean) o);
        }

        protected Boolean decodeAndSave(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                // Only status 200 proceeds; any other status skips to returning false.
                if (conn.getResponseCode() == 200) {
                    InputStream input = conn.getInputStream();
                    Bitmap bmp;
                    try {
                        // decodeStream returns null for data that is not a decodable image; the
                        // stream and connection are closed before that check.
                        bmp = BitmapFactory.decodeStream(input);
                    } finally {
                        input.close();
                        conn.disconnect();
                    }
                    if (bmp == null) {
                        return false;
                    }
                    File dir = new File(ImageDownloader.userImgPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    savedPath = ImageDownloader.userImgPath + new File(params[1]).getName();
                    File file = new File(savedPath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    // Always PNG, where the quality argument has no effect; recycle frees the
                    // pixel memory once the file is written.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    bmp.recycle();
                    return true;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                LogUtils.log("内存溢出", "内存溢出");
            }
            return false;
        }

        /**
         * Routing: if callback is a PathCallback it gets the result and savedPath, otherwise a
         * non-null resultCallback gets the result, and otherwise nobody is told.
         */
        protected void notifyResult(Boolean o) {
            super.onPostExecute(o);
            // a PathCallback also receives the saved file path
            if (resultCallback != null && !(callback instanceof PathCallback)) {
                resultCallback.onResult(o);
            } else if (callback instanceof PathCallback) {
                ((PathCallback) callback).onPathResult(o, savedPath);
            }
        }
    }

    class FileDownloadTask extends AsyncTask {
        private final ResultCallback resultCallback = ImageDownloader.this.resultCallback;

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadToFile((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            notifyResult((Boolean) o);
        }

        /**
         * Copies the response bytes without decoding them, so any file type works.
         */
        protected Boolean downloadToFile(String... params) {
            // params: 0:url, 1:filepath
            boolean result = false;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200) {
                    InputStream in = conn.getInputStream();
                    // create new dir
                    File dir = new File(params[1].substring(0, params[1].lastIndexOf("/")));
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // create new file
                    File file = new File(params[1]);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream out =
                            new FileOutputStream(file);

                    try {
                        // Copies 1 KB at a time until read returns -1; the nested finally closes
                        // out and then in, even when a write throws.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                    } finally {
                        try {
                            out.close();
                        } finally {
                            in.close();
                        }
                    }
                    // Reached only after a complete copy; an exception leaves result false, and a
                    // partly written file can stay on disk.
                    result = true;
                } else {
                    result = false;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                LogUtils.log("内存溢出", "内存溢出");
            }
            return result;
        }

        protected void notifyResult(Boolean result) {
            super.onPostExecute(result);
            // There is no null check, so downloadFile needs a non-null callback.
            resultCallback.onResult(result);
        }
    }

    /**
     * A marker with no methods, so one field can hold either callback kind.
     */
    public interface Callback {
    }

    public interface ResultCallback extends Callback {
        void onResult(boolean good);
    }

    public interface PathCallback extends Callback {
        void onPathResult(boolean good, String fullSavedPath);
    }

    @SuppressLint("DefaultLocale")
    class ImageDownloadTask extends AsyncTask {
        private final ResultCallback resultCallback = ImageDownloader.this.resultCallback;

        @Override
        protected Object doInBackground(Object[] params) {
            return saveImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            notifyResult((Boolean) o);
        }

        protected Boolean saveImage(String... params) {
            String imageUrl = params[0];
            String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);

            try {
                URL url = new URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200) {
                    InputStream input = conn.getInputStream();

                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    // RGB_565 stores 2 bytes per pixel and no alpha, half of ARGB_8888, so
                    // transparency is lost.
                    ops.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bmp;
                    try {
                        bmp = BitmapFactory.decodeStream(input, null, ops);
                    } finally {
                        input.close();
                        conn.disconnect();
                    }
                    if (bmp == null) {
                        return false;
                    }

                    File dir = new File(ImageDownloader.userImgPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File file = new File(ImageDownloader.userImgPath + fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    File file1 = new File(ImageDownloader.userImgPath + fileName);
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file1));

                    // Matches "PNG" anywhere in the name in any case: "b.png" is saved as PNG and
                    // "b.jpg" as JPEG.
                    if (!fileName.toUpperCase().contains("PNG")) {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    } else {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    }

                    outputStream.flush();
                    outputStream.close();
                    LogUtils.log("DownLoadImg", imageUrl);
                    return true;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        protected void notifyResult(Boolean result) {
            super.onPostExecute(result);
            resultCallback.onResult(result);
        }
    }

    /**
     * filename is appended directly to userImgPath, so pass a bare name such as "b.png"; nothing
     * is shown if the file is missing, and decoding runs on the calling thread.
     */
    public static void showCachedBitmap(RoundImageView view, String filename) {
        if (new File(userImgPath).exists() && new File(userImgPath + filename).exists()) {
            view.setImageBitmap(BitmapFactory.decodeFile(userImgPath + filename));
        }
    }

    public static void showCachedBitmap(ImageView view, String filename) {
        if (new File(userImgPath).exists() && new File(userImgPath + filename).exists()) {
            view.setImageBitmap(BitmapFactory.decodeFile(userImgPath + filename));
        }
    }

}
