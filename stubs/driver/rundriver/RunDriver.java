// Stand-in for the device and its user: starts the backend stand-in, launches the app under Robolectric from its launcher and obeys commands read from standard input (README, "Start").
package rundriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * main starts the stand-in server, points the app at it and runs {@link #run} under Robolectric
 * (README, "Start"). Commands, one a line, from the file -Drikunabi.commands names or else stdin:
 * tap TEXT-or-ID, type ID TEXT, back, wait MS, shot FILE.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class RunDriver {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the device trusts the stand-in's certificate, as a device with its CA installed would
        System.setProperty("javax.net.ssl.trustStore", StubServer.KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.KEYSTORE_PASSWORD);
        StubServer server = StubServer.start();
        System.setProperty("rikunabi.server", server.baseUrl());
        System.out.println("stub server at " + server.baseUrl());
        Result result = JUnitCore.runClasses(RunDriver.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The started activities, the top last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> startIntents = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        calvizo.TestSupportKt.ensureWorkManager(app);
        String file = System.getProperty("rikunabi.commands");
        InputStream in = file == null || file.isEmpty() ? System.in : new FileInputStream(file);
        // the launcher's intent, as the home screen of a device sends it
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        report("launch");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                command(line);
            } catch (Exception | AssertionError e) {
                System.out.println("! " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
            }
            report(line);
        }
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
    }

    private void command(String line) throws Exception {
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "tap":
                View v = find(line.substring(4).trim(), false);
                if (v == null) {
                    throw new IllegalArgumentException("no visible view " + line.substring(4).trim());
                }
                click(v);
                break;
            case "type":
                ((EditText) find(w[1], true)).setText(w.length > 2 ? w[2] : "");
                break;
            case "back":
                top().onBackPressed();
                break;
            case "wait":
                long end = System.currentTimeMillis() + Long.parseLong(w[1]);
                while (System.currentTimeMillis() < end) {
                    step();
                }
                break;
            case "shot":
                shot(w[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown command " + w[0]);
        }
        settle();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** One frame: real time passes for background work, the main looper runs what is due. */
    private void step() throws InterruptedException {
        Thread.sleep(16);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        for (View root : roots()) {
            scroll(root);
        }
        follow();
    }

    /** A device's frames call computeScroll while drawing (drawer and pager animations). */
    private static void scroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** After each command a few frames pass, so that a page scroll or a drawer comes to rest. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            step();
        }
    }

    /** Opens the activities the app started and pops the finished ones, as the system does. */
    private void follow() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            open(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                ActivityController<? extends Activity> c = stack.remove(i);
                Intent started = startIntents.remove(i);
                if (!a.isDestroyed()) {
                    c.pause().stop().destroy();
                }
                if (wasTop && !stack.isEmpty()) {
                    try {
                        shadowOf(top()).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started with startActivity: no result to hand back
                    }
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("(outside the app: " + intent + ")");
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("! no class " + intent.getComponent().getClassName());
            return;
        }
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        System.out.println("(opens " + cls.getName() + ")");
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        startIntents.add(intent);
    }

    /** The windows on screen, the lowest first: the top activity, then a showing dialog. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (!stack.isEmpty()) {
            roots.add(top().getWindow().getDecorView());
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    /** The visible view whose text equals key or whose id's entry name is key; dialogs first. */
    private View find(String key, boolean idOnly) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key, idOnly);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Shown and at least partly inside its window (a pager's next page is not). */
    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private View find(View v, String key, boolean idOnly) {
        if (!onScreen(v)) {
            return null;
        }
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            try {
                if (v.getResources().getResourceEntryName(v.getId()).equals(key)) {
                    return v;
                }
            } catch (RuntimeException noName) {
                // an id made at run time
            }
        }
        if (!idOnly && v instanceof TextView && key.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key, idOnly);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks the view or the nearest clickable parent; a row of a list is clicked as its item. */
    private static void click(View v) {
        for (View child = v; child != null; ) {
            if (child.isClickable()) {
                child.performClick();
                return;
            }
            if (!(child.getParent() instanceof View)) {
                break;
            }
            View parent = (View) child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(child);
                list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                return;
            }
            child = parent;
        }
        v.performClick();
    }

    private void report(String command) {
        System.out.println("> " + command);
        System.out.println("activity: " + (stack.isEmpty() ? "(none)" : top().getClass().getName()));
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            texts(root, texts);
        }
        System.out.println("texts: " + String.join(" | ", texts));
    }

    private static void texts(View v, List<String> into) {
        if (!onScreen(v)) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            into.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** A picture of the screen: the activity's window with a showing dialog drawn over it. */
    private void shot(String file) throws Exception {
        List<View> roots = roots();
        View screen = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (roots.size() > 1) {
            // a dialog window: dimmed background, centred as the window manager places it
            View dialog = roots.get(1);
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(wrote " + file + ")");
    }
}
