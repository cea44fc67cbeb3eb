/*
 * Drives the login flow end to end. System properties set the user, password, optional extra
 * screen and its extras, with defaults when unset. idle() pumps the main looper for a given time
 * so asynchronous work can finish. Each reached screen goes through show(), which prints the
 * visible text gathered by collect() and writes a PNG of its decor view.
 */
package com.briviren.merchantsmobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.ui.user.LoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric against the backend stand-in. It opens the launcher, types
 * the user and password it is given, presses the login button and lands on MainActivity; then, if
 * asked, opens one more screen. For each screen it prints the visible text and saves a screenshot
 * in target/start/. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The stub is started but not reset here.
        BackendStub.start();
        Activity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        show(login, "login");
        ((EditText) login.findViewById(R.id.etUserName)).setText(System.getProperty("start.user", "13800000000"));
        ((EditText) login.findViewById(R.id.etPassword)).setText(System.getProperty("start.password", "123456"));
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = null;
        // Polls for up to 500 rounds of idle(20), about 10 seconds, until login starts another
        // activity.
        for (int i = 0; i < 500 && next == null; i++) {
            idle(20);
            next = shadowOf(login).getNextStartedActivity();
        }
        if (next == null) {
            // If no activity started, the latest toast is printed and the test returns without
            // failing.
            System.out.println("[start] login did not go on; toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // Builds the started activity from the intent's component class, or a plain Activity when
        // the component is null. The intent is passed so its extras reach the new screen.
        Activity main = Robolectric.buildActivity(next.getComponent() == null ? Activity.class
                : Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle(2000);
        show(main, "main");
        String screen = System.getProperty("start.screen", "");
        if (!screen.isEmpty()) {
            Intent intent = new Intent(main, Class.forName(screen));
            // start.extras takes the form "k=v,k2=v2" and splits at the first '=', so "mode=a=b"
            // gives mode "a=b". Pairs with no '=' or with '=' first are skipped, and all values
            // are strings.
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            Activity opened = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup().get();
            idle(2000);
            // The screenshot is named after the simple class name, the part after the last dot.
            show(opened, screen.substring(screen.lastIndexOf('.') + 1));
        }
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The do-while pumps the looper at least once, even for a zero duration.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("[start] screen " + activity.getClass().getName() + ":" + text);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File("target/start");
        dir.mkdirs();
        // Each side is at least 1 because createBitmap rejects zero sizes, which occur when the
        // view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[start] screenshot " + file.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder text) {
        // isShown() also checks ancestors, so a hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their text is included. Text is
        // gathered depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
