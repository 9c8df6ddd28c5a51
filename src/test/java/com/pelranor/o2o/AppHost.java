package com.pelranor.o2o;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host that starts the app in Robolectric (README: "Start the app"): it starts the app from its launcher on a
 * Device and runs the steps of the file named by -Dsteps (click, type, swipe, scroll, back, wait, answer, push,
 * launch), one a line; in a typed text, {sms} stands for the code in the newest message the shop server's SMS
 * stand-in sent. After each step it prints the current activity, the visible texts with their view ids, any dialog,
 * popup and each toast shown since the last step, and writes target/screens/NN.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private Device device;
    private int toasts;
    private int screen;

    @Test
    public void run() throws Exception {
        device = new Device();
        System.out.println("shop server (stand-in) at " + Device.SERVER.baseUrl());
        device.startApp().run(1);
        print();
        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) {
            device.run(3);
            print();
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
                case "click": device.click(arg); break;
                case "type": {
                    String[] parts = arg.split(" ", 2);
                    String text = parts.length > 1 ? parts[1] : "";
                    if (text.contains("{sms}")) {
                        text = text.replace("{sms}", String.valueOf(Device.SERVER.sms().lastCode()));
                    }
                    device.type(parts[0], text);
                    break;
                }
                case "swipe": device.swipe(arg); break;
                case "scroll": {
                    String[] parts = arg.split(" ", 2);
                    device.scroll(parts[0], Integer.parseInt(parts[1].trim()));
                    break;
                }
                case "launch": device.restartApp(); break;
                case "back": device.back(); break;
                case "wait": device.run(Double.parseDouble(arg)); break;
                case "answer": device.answer(new File(arg)); break;
                case "push": device.push(arg); break;
                default: System.out.println("unknown step: " + line);
            }
            device.run(0.5);
            print();
        }
    }

    private void print() throws Exception {
        Activity top = device.current();
        StringBuilder out = new StringBuilder();
        out.append("== screen ").append(screen).append(": ").append(top == null ? "(no activity)" : top.getClass().getName()).append('\n');
        if (top != null) {
            out.append(Device.texts(top.getWindow().getDecorView()));
        }
        Dialog dialog = device.dialog();
        if (dialog != null) {
            out.append(" dialog:\n").append(Device.texts(dialog.getWindow().getDecorView()));
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            out.append(" popup:\n").append(Device.texts(popup.getContentView()));
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            String text = ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
            out.append(" toast: ").append(text != null ? text : Device.texts(shown.get(toasts).getView()).trim()).append('\n');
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
            if (dialog != null) {
                View dialogView = dialog.getWindow().getDecorView();
                canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            try (FileOutputStream stream = new FileOutputStream(new File(dir, String.format("%02d.png", screen)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        }
        screen++;
    }
}
