package com.pelranor.o2o;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Android's and the user's part of running the app under Robolectric, for the host (AppHost) and the tests.
 * It starts the stand-in shop server and points the app at it, launches activities as Android does (each one the
 * current one starts becomes current; a finished one's result goes back to the one that asked for it; back
 * finishes the current one), runs the services the app starts, answers permission requests with Allow, and clicks
 * and types as a user does.
 */
public class Device {

    public static final String DEMO_PHONE = "13800138000";
    public static final String DEMO_PASSWORD = "123456";

    /** The stand-in shop server, one per test JVM. */
    public static final ShopServer SERVER = ShopServer.start();

    /** The JVM's own proxy setting, for every host but the QR web login's sites. */
    private static final ProxySelector PROXIES = ProxySelector.getDefault();

    /** One activity on the back stack, and who waits for its result. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity requester;
        Intent requestIntent;

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowActivity anyShadow;
    private ShadowActivity.IntentForResult pendingSystem;
    /** The services the app started that run, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;

    /** The Device that runs the app now: its back stack is the app's task, as ActivityManager reports it (PhoneShadows). */
    static Device running;

    public Device() {
        ApiImpl.BASE_URL = SERVER.baseUrl();
        ApiImpl.clearApi();
        // The merchant and shop sites of the QR web login can't be had: the JVM sends their host names to the
        // stand-in shop server as an HTTP proxy (the app's own code keeps the addresses it scanned).
        Proxy shop = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", URI.create(SERVER.baseUrl()).getPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                boolean site = uri.getHost() != null && uri.getHost().matches("(.+\\.)?(merchant|mall|store)\\.example");
                return site ? Collections.singletonList(shop) : PROXIES.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                PROXIES.connectFailed(uri, address, e);
            }
        });
        newProcess();
        running = this;
    }

    /** Static fields outlive a Robolectric test and a restart here; a new app process holds no user or city in memory. */
    private static void newProcess() {
        User.userInfo = null;
        User.loginCallBack = null;
        User.getAddressInstance().clearAllCity();
    }

    /** Starts the app from its launcher, as the home screen does. */
    public Device startApp() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        launch(launcher.activityInfo.name, main, null);
        return this;
    }

    /** Starts the app again from its launcher after its screens have closed and its process ended, as a later start does. */
    public Device restartApp() {
        while (!stack.isEmpty()) {
            destroy(stack.remove(stack.size() - 1));
        }
        newProcess();
        return startApp();
    }

    /** Starts one activity with the given intent, as another app or the system would. */
    public Device start(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        launch(info.activityInfo.name, intent, null);
        return this;
    }

    /** Starts the app as a new user does: through the guide pages to the main screen, its guide overlay closed. */
    public Device openMain() {
        startApp().run(1);
        swipe("left");
        swipe("left");
        click("guidepage_look");
        runUntil(() -> current() instanceof O2OMainActivity, 10);
        run(1);
        if (find("dialog_guide_btn") != null) {
            click("dialog_guide_btn");
            run(0.3);
        }
        return this;
    }

    /** Logs in with the demo account's phone and password through the login screen, as the user does. */
    public Device signIn() {
        current().startActivity(new Intent(current(), LoginActivity.class));
        run(0.3);
        type("login_pwd_name", DEMO_PHONE);
        type("login_pwd_pwd", DEMO_PASSWORD);
        click("login_comit");
        runUntil(() -> !(current() instanceof LoginActivity), 10);
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** The app's task, from its base activity to its top one. */
    List<Activity> task() {
        List<Activity> task = new ArrayList<>();
        for (Entry entry : stack) {
            task.add(entry.activity());
        }
        return task;
    }

    /** The services that run now. */
    List<Service> services() {
        List<Service> list = new ArrayList<>();
        for (ServiceController<? extends Service> service : services.values()) {
            list.add(service.get());
        }
        return list;
    }

    /** Runs a service the app started, as Android does: created once, then given each start. */
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(name + " is not in the build");
            }
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private void launch(String className, Intent intent, ShadowActivity.IntentForResult forResult) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(className + " is not in the build (see the pom's exclude list and README)");
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == cls) {
                    while (stack.size() > i + 1) {
                        destroy(stack.remove(stack.size() - 1));
                    }
                    stack.get(i).controller.newIntent(intent).resume();
                    return;
                }
            }
        }
        Activity previous = current();
        if (previous != null) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        Entry entry = new Entry();
        if (forResult != null && forResult.requestCode >= 0) {
            // The asker, or when it has just finished itself (a login that opens the scanner for the screen
            // under it) the one below, which is the activity that asked.
            for (int i = stack.size() - 1; i >= 0 && (entry.requester == null || entry.requester.isFinishing()); i--) {
                entry.requester = stack.get(i).activity();
            }
            entry.requestIntent = forResult.intent;
        }
        entry.controller = Robolectric.buildActivity(cls, intent);
        stack.add(entry);
        anyShadow = shadowOf(entry.controller.get());
        // As on a phone, a screen that finishes itself in onCreate is never started or resumed.
        entry.controller.create();
        if (!entry.controller.get().isFinishing()) {
            entry.controller.start().postCreate(null).resume().visible();
        }
    }

    private void destroy(Entry entry) {
        try {
            entry.controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            System.out.println("while closing " + entry.activity().getClass().getSimpleName() + ": " + e);
        }
    }

    /** Recreates the current activity as a configuration change does: its state saved, a new instance restored. */
    public Device recreate() {
        Entry top = stack.get(stack.size() - 1);
        top.controller.recreate();
        anyShadow = shadowOf(top.controller.get());
        return run(0.3);
    }

    /** Runs the app for the given seconds of clock and real time, so that network replies arrive. */
    public Device run(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle();
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /** Runs the app until the condition holds, for at most the given seconds. */
    public boolean runUntil(java.util.function.BooleanSupplier condition, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(0.1);
        }
        return true;
    }

    private void settle() {
        boolean changed = true;
        while (changed) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = anyShadow == null ? null : anyShadow.getNextStartedActivityForResult();
            if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                allow(started.intent);
                started = null;
                changed = true;
            }
            if (started != null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(started.intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
                    System.out.println("system intent " + started.intent + " waits for 'answer'");
                    pendingSystem = started;
                } else {
                    launch(info.activityInfo.name, started.intent, started);
                }
                changed = true;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
            for (Map.Entry<String, ServiceController<? extends Service>> s : new ArrayList<>(services.entrySet())) {
                if (shadowOf(s.getValue().get()).isStoppedBySelf()) {
                    services.remove(s.getKey()).destroy();
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                if (entry.activity().isFinishing()) {
                    stack.remove(i);
                    boolean wasTop = i == stack.size();
                    ShadowActivity shadow = shadowOf(entry.activity());
                    destroy(entry);
                    if (entry.requester != null && !entry.requester.isFinishing()) {
                        shadowOf(entry.requester).receiveResult(entry.requestIntent, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    if (wasTop && current() != null) {
                        stack.get(stack.size() - 1).controller.restart().resume();
                    }
                    changed = true;
                }
            }
        }
    }

    /**
     * The permission dialog, answered as a user who taps Allow, through the activity result as Android does (so
     * the activity may ask again; a request made while this one waited was answered at once with empty arrays).
     */
    private void allow(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        System.out.println("permission request: Allow " + String.join(", ", names));
        shadowOf(app).grantPermissions(names);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]);
        shadowOf(current()).receiveResult(request, Activity.RESULT_OK, answer);
    }

    // ---- the user's part ----

    /** The window the user acts on: a showing dialog or popup, else the current activity. */
    public View window() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        return current() == null ? null : current().getWindow().getDecorView();
    }

    /** The newest dialog of the current activity still showing, if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            Context context = dialog.getContext(); // a dialog belongs to the activity its context is or wraps
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == current()) {
                return dialog;
            }
        }
        return null;
    }

    /** The shown view with this id name or visible text, in the top window, else in the activity. */
    public View find(String what) {
        View view = find(window(), what);
        if (view == null && current() != null) {
            view = find(current().getWindow().getDecorView(), what);
        }
        return view;
    }

    private static View find(View view, String what) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (what.equals(idName(view)) || (view instanceof TextView && what.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with this id name or text: its nearest clickable self or parent, else its list item. */
    public boolean click(String what) {
        boolean clicked = tap(what);
        shadowOf(Looper.getMainLooper()).idle(); // what the tap posts runs before anything else happens, as on a phone
        return clicked;
    }

    private boolean tap(String what) {
        View view = find(what);
        if (view == null) {
            System.out.println("nothing to click: " + what);
            return false;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                return v.isEnabled() && v.performClick(); // a disabled view takes the tap and does nothing
            }
            if (v.getParent() instanceof AdapterView && !(v.getParent() instanceof Spinner)) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        return view.performClick();
    }

    public boolean type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) {
            System.out.println("no text field: " + id);
            return false;
        }
        ((EditText) view).setText(text);
        return true;
    }

    /** Swipes the first shown pager to its next page (left) or its previous one (right). */
    public boolean swipe(String direction) {
        ViewPager pager = pager(window());
        if (pager == null) {
            System.out.println("nothing to swipe");
            return false;
        }
        pager.setCurrentItem(pager.getCurrentItem() + ("right".equals(direction) ? -1 : 1), false);
        return true;
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager && view.isShown()) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = pager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A push notification with these extras that the user opens, delivered through the JPush stand-in. */
    public void push(String extrasJson) {
        JPushInterface.openNotification(app, extrasJson);
    }

    /** Scrolls the shown list (RecyclerView or ListView/GridView) with this id name until its item at this position shows. */
    public boolean scroll(String idName, int position) {
        View view = find(idName);
        if (view instanceof android.support.v7.widget.RecyclerView) {
            ((android.support.v7.widget.RecyclerView) view).scrollToPosition(position);
        } else if (view instanceof AdapterView) {
            ((AdapterView<?>) view).setSelection(position);
        } else {
            System.out.println("no list to scroll: " + idName);
            return false;
        }
        run(0.3);
        return true;
    }

    /** The back key, down and up, as a phone's key sends it: to the top window, a dialog or focusable popup first. */
    public void back() {
        Dialog dialog = dialog();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (dialog != null) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (popup != null && popup.isShowing() && popup.isFocusable()) {
            popup.dismiss();
        } else if (current() != null) {
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /** The system request (picker, camera, installer) that waits for the user, if any. */
    public Intent waiting() {
        return pendingSystem == null ? null : pendingSystem.intent;
    }

    /** Answers a waiting system picker or camera request with the given picture. */
    public boolean answer(File picture) throws Exception {
        if (pendingSystem == null || current() == null) {
            System.out.println("no picker or camera is waiting");
            return false;
        }
        Intent request = pendingSystem.intent;
        Intent data = new Intent();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null && "file".equals(output.getScheme())) {
            new File(output.getPath()).getParentFile().mkdirs();
            Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else if (Intent.ACTION_PICK.equals(request.getAction())) {
            data.setData(PhoneShadows.Gallery.add(picture)); // a gallery answers with its media Uri
        } else {
            data.setData(Uri.fromFile(picture));
        }
        shadowOf(current()).receiveResult(request, Activity.RESULT_OK, data);
        pendingSystem = null;
        return true;
    }

    public static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() <= 0) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The shown texts of a window, a line each: [id-name] text. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  [").append(idName(view)).append("] ").append(shown.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
