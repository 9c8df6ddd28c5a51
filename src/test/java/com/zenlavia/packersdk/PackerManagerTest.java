package com.zenlavia.packersdk;

import android.app.Application;
import android.os.Looper;

import com.zenlavia.libnetwork.BaseCmd;
import com.zenlavia.packer.app.PluginLoader;
import com.zenlavia.packersdk.data.DownloadConfig;
import com.zenlavia.packersdk.data.DownloadInfo;
import com.zenlavia.packersdk.net.DownloadPlugCmd;
import com.zenlavia.packersdk.net.listeners.OnCheckVersionInfoListener;
import com.zenlavia.packersdk.net.listeners.OnHotDownloadListener;
import com.zenlavia.packersdk.net.listeners.OnUpdataListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.zenlavia.pack.AppConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import hotupdateserver.HotUpdateServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the hot-update SDK as an Application calls it (the app doesn't), against the stand-in hot-update server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackerManagerTest {
    private static final String KEY = "o2o-hotupdate";
    private static final byte[] PLUGIN = "plugin build 2\n".repeat(5000).getBytes(StandardCharsets.UTF_8);

    private final Application app = RuntimeEnvironment.getApplication();
    private final PackerManager packer = PackerManager.getInstance();
    private HotUpdateServer server;

    @Before
    public void startApp() {
        server = HotUpdateServer.start(KEY);
        BaseCmd.BASE_URL = server.baseUrl();
        assertFalse("not a plugin process", packer.applicationAttachBaseContext(app.getBaseContext(), app));
        assertFalse(packer.applicationOnCreate(app, KEY));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startWithACrashLogReportsTheRollback() throws Exception {
        File log = new File(app.getFilesDir(), "zenlavia_plugins/crash.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), ("{\"crash_version\":\"3\",\"crash_log\":\"NullPointerException\",\"roll_back_environment\":"
                + "\"main\",\"roll_back_time\":\"2024-05-01 10:00:00\",\"roll_back_version\":\"2\"}").getBytes(StandardCharsets.UTF_8));
        packer.applicationAttachBaseContext(app.getBaseContext(), app);
        packer.applicationOnCreate(app, KEY);
        assertTrue(runUntil(() -> !server.received("rollback").isEmpty()));
        assertEquals("only the start with a crash log reports", 1, server.received("rollback").size());
        Map<String, String> report = server.received("rollback").get(0);
        assertEquals(KEY, report.get("app_key"));
        assertEquals("3", report.get("crash_version"));
        assertEquals("2", report.get("roll_back_version"));
        assertEquals("41", report.get("install_version"));
        assertEquals(app.getExternalCacheDir().getPath() + File.separator, AppConfig.cacheDir);
    }

    @Test
    public void checkVersionInfoAnswersNewestOfferOrError() throws Exception {
        packer.setCustomFilter(Collections.singletonMap("channel", "store"));
        assertEquals("-1 the newest version", check());
        server.offer(2, PLUGIN, null);
        DownloadInfo offer = (DownloadInfo) check();
        assertEquals(HotUpdateServer.md5(PLUGIN), offer.getMd5());
        assertNull(offer.getDiff());
        Map<String, String> inquiry = server.received("inquire").get(1);
        assertEquals("store", inquiry.get("custom[channel]"));
        assertEquals("41", inquiry.get("install_version"));
        assertEquals(installedMd5().toUpperCase(), inquiry.get("install_apk_md5"));
        packer.init(app, "another-app");
        assertEquals("-1 unknown app_key: another-app", check());
    }

    @Test
    public void updataDownloadsTheWholePluginAndReportsTheResult() throws Exception {
        server.offer(2, PLUGIN, null);
        AtomicReference<String> got = new AtomicReference<>();
        packer.updata(new OnUpdataListener() {
            @Override
            public void onSuccess(String path) {
                got.set(path);
            }

            @Override
            public void onFailure(String msg) {
                got.set("fail " + msg);
            }
        });
        assertTrue(runUntil(() -> got.get() != null && !server.received("result").isEmpty()));
        assertEquals(AppConfig.cacheDir + HotUpdateServer.md5(PLUGIN), got.get());
        assertArrayEquals(PLUGIN, Files.readAllBytes(Paths.get(got.get())));
        assertEquals("success", server.received("result").get(0).get("result"));
        assertEquals("full", server.received("result").get(0).get("policy_download"));
    }

    @Test
    public void pluginPatchIsCheckedBeforeAndAfterMerging() throws Exception {
        server.offer(3, PLUGIN, installedMd5());
        DownloadInfo offer = (DownloadInfo) check();
        String path = download(offer);
        assertEquals(AppConfig.cacheDir + HotUpdateServer.md5(PLUGIN), path);
        assertArrayEquals(PLUGIN, Files.readAllBytes(Paths.get(path)));

        server.offer(3, "another build 3".getBytes(StandardCharsets.UTF_8), installedMd5()); // republished after the inquiry
        assertEquals("fail download md5 verify fail", download(offer));
        server.offer(4, PLUGIN, "0123456789abcdef0123456789abcdef"); // a patch for another installed APK
        assertEquals("fail not found in file base", download((DownloadInfo) check()));
        assertTrue(runUntil(() -> server.received("download").size() == 2));
        assertEquals(Arrays.asList("diff", "download"), server.received("download").stream()
                .map(report -> report.get("error_code")).sorted().collect(Collectors.toList()));
    }

    private String installedMd5() throws Exception {
        return HotUpdateServer.md5(Files.readAllBytes(Paths.get(app.getApplicationInfo().sourceDir)));
    }

    /** checkVersionInfo's answer: the offered DownloadInfo, or "code message". */
    private Object check() throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        packer.checkVersionInfo(new OnCheckVersionInfoListener() {
            @Override
            public void onFailure(int code, String msg) {
                got.set(code + " " + msg);
            }

            @Override
            public void onResponse(DownloadConfig config, DownloadInfo download) {
                got.set(download);
            }
        });
        assertTrue(runUntil(() -> got.get() != null));
        return got.get();
    }

    /** The plugin file's path, or "fail " and the error. */
    private String download(DownloadInfo offer) throws InterruptedException {
        AtomicReference<String> got = new AtomicReference<>();
        new DownloadPlugCmd().downloadPlug(PluginLoader.getInstance().getFrame(), offer, new OnHotDownloadListener() {
            @Override
            public void onFailure(String error) {
                got.set("fail " + error);
            }

            @Override
            public void onProgress(String url, String path, long current, long max) {
            }

            @Override
            public void onSuccess(String url, String path) {
                got.set(path);
            }
        });
        assertTrue(runUntil(() -> got.get() != null));
        return got.get();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }
}
