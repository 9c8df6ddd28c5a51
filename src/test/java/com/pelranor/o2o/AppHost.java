package com.pelranor.o2o;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host that starts the app in Robolectric and acts as Android and as a user would (README: "Start the app").
 * It launches the manifest's MAIN/LAUNCHER activity, launches each activity the current one starts, hands a
 * finished activity's result back to the one that asked for it, answers permission requests with Allow, and runs
 * the steps of the file named by -Dsteps (click, type, back, wait, answer). After each step it prints the current
 * screen and writes target/screens/NN.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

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
    private Object lastPermissionRequest;
    private ShadowActivity.IntentForResult pendingSystem;
    private CharSequence lastToast;
    private int screen;

    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        if (!launch(launcher.activityInfo.name, main, null)) {
            return;
        }
        step(1);
        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) {
            step(3);
            return;
        }
        for (String line : Files.readAllLines(new File(steps).toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("\n>>> " + line);
            String[] words = line.split(" ", 2);
            String arg = words.length > 1 ? words[1].trim() : "";
            switch (words[0]) {
                case "click": click(arg); break;
                case "type": type(arg); break;
                case "back": if (current() != null) current().onBackPressed(); break;
                case "wait": step(Double.parseDouble(arg)); break;
                case "answer": answer(new File(arg)); break;
                default: System.out.println("unknown step: " + line);
            }
            step(0.5);
        }
    }

    // ---- Android's part: launching, results, back stack ----

    private boolean launch(String className, Intent intent, ShadowActivity.IntentForResult forResult) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("NOT IN THE BUILD: " + className + " is still on the pom's exclude list (see README).");
            return false;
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
                    return true;
                }
            }
        }
        Activity previous = current();
        if (previous != null) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        Entry entry = new Entry();
        if (forResult != null && forResult.requestCode >= 0) {
            entry.requester = previous;
            entry.requestIntent = forResult.intent;
        }
        entry.controller = Robolectric.buildActivity(cls, intent);
        stack.add(entry);
        entry.controller.setup();
        anyShadow = shadowOf(entry.activity());
        return true;
    }

    private void destroy(Entry entry) {
        try {
            entry.controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            System.out.println("while closing " + entry.activity().getClass().getSimpleName() + ": " + e);
        }
    }

    private Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Runs the app for the given seconds (clock and real time, so network replies arrive), acting as Android does. */
    private void step(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            settle();
        } while (System.currentTimeMillis() < end);
        print();
    }

    private void settle() {
        boolean changed = true;
        while (changed) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = anyShadow == null ? null : anyShadow.getNextStartedActivityForResult();
            if (started != null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(started.intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (info == null) {
                    System.out.println("no activity answers " + started.intent + " (pending until 'answer')");
                    pendingSystem = started;
                } else {
                    launch(info.activityInfo.name, started.intent, started);
                }
                changed = true;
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
            Activity top = current();
            if (top != null) {
                ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
                if (request != null && request != lastPermissionRequest) {
                    lastPermissionRequest = request;
                    System.out.println("permission request: Allow " + String.join(", ", request.requestedPermissions));
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] granted = new int[request.requestedPermissions.length];
                    top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                    changed = true;
                }
            }
        }
    }


    // ---- the user's part ----

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        return current() == null ? null : current().getWindow().getDecorView();
    }

    private View find(View view, String what) {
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

    private void click(String what) {
        View view = find(root(), what);
        if (view == null && root() != null && current() != null && root() != current().getWindow().getDecorView()) {
            view = find(current().getWindow().getDecorView(), what);
        }
        if (view == null) {
            System.out.println("nothing to click: " + what);
            return;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView && !(v.getParent() instanceof android.widget.Spinner)) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    private void type(String arg) {
        String[] parts = arg.split(" ", 2);
        View view = find(root(), parts[0]);
        if (!(view instanceof EditText)) {
            System.out.println("no text field: " + parts[0]);
            return;
        }
        ((EditText) view).setText(parts.length > 1 ? parts[1] : "");
    }

    /** Answers a pending system picker or camera request with the given picture. */
    private void answer(File picture) throws Exception {
        if (pendingSystem == null || stack.isEmpty()) {
            System.out.println("no picker or camera is waiting");
            return;
        }
        Intent request = pendingSystem.intent;
        Intent data = new Intent();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null && "file".equals(output.getScheme())) {
            new File(output.getPath()).getParentFile().mkdirs();
            Files.copy(picture.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } else {
            data.setData(Uri.fromFile(picture));
        }
        shadowOf(current()).receiveResult(request, Activity.RESULT_OK, data);
        pendingSystem = null;
    }

    // ---- what the user sees ----

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() <= 0) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void texts(View view, StringBuilder out) {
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

    private void print() throws Exception {
        Activity top = current();
        StringBuilder out = new StringBuilder();
        out.append("== screen ").append(screen).append(": ").append(top == null ? "(no activity)" : top.getClass().getName()).append('\n');
        if (top != null) {
            texts(top.getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append(" dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            out.append(" popup:\n");
            texts(popup.getContentView(), out);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append(" toast: ").append(toast).append('\n');
            lastToast = toast;
        }
        System.out.print(out);
        if (top != null) {
            File dir = new File("target/screens");
            dir.mkdirs();
            View decor = top.getWindow().getDecorView();
            int width = Math.max(1, decor.getWidth());
            int height = Math.max(1, decor.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            if (dialog != null && dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            File png = new File(dir, String.format("%02d.png", screen));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        }
        screen++;
    }
}
