// Stand-in for the device and its user: starts the backend stand-in, launches the app under Robolectric from its launcher and obeys commands read from standard input (README, "Start").
package rundriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.solnevan.android.rikunabi.RnApplication;
import stubserver.StubServer;

/**
 * main starts the stand-in server, points the app at it and runs {@link #run} under Robolectric
 * (README, "Start"). Commands, one a line, from the file -Drikunabi.commands names or else stdin:
 * tap TEXT-or-ID, type ID TEXT, done ID, back, wait MS, shot FILE.png, offline, online, swipe, pull, open URI,
 * token VALUE, push KEY=VALUE ...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", application = RunDriver.Device.class, shadows = {RunDriver.Web.class, RunDriver.Back.class})
public class RunDriver {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the device trusts the stand-in's certificate, as a device with its CA installed would
        System.setProperty("javax.net.ssl.trustStore", StubServer.KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.KEYSTORE_PASSWORD);
        StubServer server = StubServer.start();
        System.setProperty("rikunabi.server", server.baseUrl());
        // offline/online reach the server through this (the run has classes of its own, in Robolectric's loader)
        System.getProperties().put("rikunabi.server.answer", (Consumer<Boolean>) server::answer);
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
    private NetworkInfo network;
    private int toasts;
    private long noticed;

    @Test
    public void run() throws Exception {
        network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        String file = System.getProperty("rikunabi.commands");
        InputStream in = file == null || file.isEmpty() ? System.in : new FileInputStream(file);
        // the launcher's intent, as the home screen of a device sends it
        String launcher = System.getProperty("rikunabi.launcher", "");
        Intent launch = launcher.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, launcher);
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
            end(stack.remove(stack.size() - 1));
        }
    }

    @SuppressWarnings("unchecked")
    private void command(String line) throws Exception {
        if (stack.isEmpty()) {
            throw new IllegalStateException("the app is closed");
        }
        String[] w = line.split(" ", 3);
        String arg = line.substring(w[0].length()).trim();
        switch (w[0]) {
            case "tap": {
                View v = find(arg, false);
                if ((v == null || !tappable(v)) && pages().stream().anyMatch(p -> p.tap(arg)) || v == null && tapDrawn(arg)) {
                    break;
                }
                click(reach(v, arg, false));
                break;
            }
            case "type": {
                String text = w.length > 2 ? w[2] : "";
                View v = find(w[1], true);
                if (v == null && pages().stream().anyMatch(p -> p.type(w[1], text))) {
                    break;
                }
                v = reach(v, w[1], true);
                v.requestFocus();
                ((EditText) v).setText(text);
                break;
            }
            case "done": {
                // the action key sends the field's own action (imeOptions), as a keyboard does
                TextView field = (TextView) reach(find(arg, true), arg, true);
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action > EditorInfo.IME_ACTION_NONE ? action : EditorInfo.IME_ACTION_DONE);
                break;
            }
            case "back": {
                // the key goes to the top window (a dialog or pop-up over the activity if one shows)
                List<View> roots = roots();
                View window = roots.get(roots.size() - 1);
                long t = SystemClock.uptimeMillis();
                boolean down = window.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                boolean up = window.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                if (!down && !up) {
                    top().onBackPressed();
                }
                break;
            }
            case "wait":
                long end = System.currentTimeMillis() + Long.parseLong(w[1]);
                while (System.currentTimeMillis() < end) {
                    step();
                }
                break;
            case "shot":
                shot(w[1]);
                break;
            case "offline":
            case "online":
                // the network the app reads goes and comes back, and the stand-in stops and starts answering
                shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(w[0].equals("online") ? network : null);
                ((Consumer<Boolean>) System.getProperties().get("rikunabi.server.answer")).accept(w[0].equals("online"));
                break;
            case "swipe": {
                // a swipe in from the screen's left edge opens the drawer there, unless the app locked it closed
                DrawerLayout drawer = (DrawerLayout) shown(false).stream().filter(v -> v instanceof DrawerLayout).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no drawer on screen"));
                if (drawer.getDrawerLockMode(GravityCompat.START) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                    drawer.openDrawer(GravityCompat.START);
                }
                break;
            }
            case "pull":
                pull();
                break;
            case "open":
                // a link tapped outside the app: the system's VIEW intent, resolved through the manifest's filters
                open(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "token":
            case "push":
                playServices(w[0].equals("token"), arg);
                break;
            default:
                throw new IllegalArgumentException("unknown command " + w[0]);
        }
        settle();
    }

    /**
     * A finger pulls the top screen's SwipeRefreshLayout down from its top edge: the layout takes the
     * drag (unless disabled or its content can still scroll up) and, pulled far enough, refreshes.
     */
    private void pull() throws Exception {
        List<View> roots = roots();
        List<View> views = new ArrayList<>();
        collect(roots.get(roots.size() - 1), views);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) views.stream().filter(v -> v instanceof SwipeRefreshLayout).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("nothing to pull on screen"));
        int[] at = new int[2];
        layout.getLocationInWindow(at);
        float x = at[0] + layout.getWidth() / 2f;
        float y = at[1] + 1;
        float step = 24 * layout.getResources().getDisplayMetrics().density;
        View window = layout.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            step();
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        // the frames that follow draw its spinner, whose animation ends where the layout's listener hears of the refresh
        Canvas canvas = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888));
        Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
        drawChild.setAccessible(true);
        for (int f = 0; f < 60; f++) {
            View moving = null;
            for (int i = 0; i < layout.getChildCount(); i++) {
                moving = layout.getChildAt(i).getAnimation() != null ? layout.getChildAt(i) : moving;
            }
            if (moving == null) {
                break;
            }
            drawChild.invoke(layout, canvas, moving, AnimationUtils.currentAnimationTimeMillis());
            step();
        }
    }

    /** Clicks the part of a drawn view (a calendar's day) whose text is key, as its accessibility nodes name it; false if none. */
    private boolean tapDrawn(String key) {
        for (View v : shown(true)) {
            AccessibilityNodeProvider provider = v.getAccessibilityNodeProvider();
            AccessibilityNodeInfo host = provider == null ? null : provider.createAccessibilityNodeInfo(AccessibilityNodeProvider.HOST_VIEW_ID);
            for (int i = 0; host != null && i < host.getChildCount(); i++) {
                int id = AccessibilityNodeInfo.getVirtualDescendantId(host.getChildId(i));
                AccessibilityNodeInfo part = provider.createAccessibilityNodeInfo(id);
                if (part != null && part.getText() != null && key.contentEquals(part.getText())) {
                    return provider.performAction(id, AccessibilityNodeInfo.ACTION_CLICK, null);
                }
            }
        }
        return false;
    }

    /**
     * Play services hands the app's messaging service (the manifest's MESSAGING_EVENT service) a new
     * registration token, or a message with the data "key=value ..." on its own thread, as FCM does.
     */
    @SuppressWarnings("unchecked")
    private void playServices(boolean token, String arg) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        ServiceController<? extends Service> controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create();
        FirebaseMessagingService service = (FirebaseMessagingService) controller.get();
        Bundle data = new Bundle();
        for (String pair : token ? new String[0] : arg.split(" ")) {
            data.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Throwable[] failed = new Throwable[1];
        Thread fcm = new Thread(() -> {
            try {
                if (token) {
                    service.onNewToken(arg);
                } else {
                    service.onMessageReceived(new RemoteMessage(data));
                }
            } catch (Throwable e) {
                failed[0] = e;
            }
        }, "Firebase-Messaging-Intent-Handle");
        fcm.start();
        while (fcm.isAlive()) {
            step();
        }
        controller.destroy();
        if (failed[0] != null) {
            throw new IllegalStateException(failed[0]);
        }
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

    private static boolean at(Activity a, Lifecycle.State state) {
        return a instanceof LifecycleOwner && ((LifecycleOwner) a).getLifecycle().getCurrentState().isAtLeast(state);
    }

    /** Takes the activity through what is left of pause, stop and destroy. */
    private static void end(ActivityController<? extends Activity> c) {
        if (at(c.get(), Lifecycle.State.RESUMED)) {
            c.pause();
        }
        if (at(c.get(), Lifecycle.State.STARTED)) {
            c.stop();
        }
        if (!c.get().isDestroyed()) {
            c.destroy();
        }
    }

    /**
     * Opens the activities the app started and pops the finished ones, as the system does: the one
     * below a finished top restarts, gets its result, then resumes.
     */
    private void follow() {
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric hands the started intents back newest first; the system opens them in the order started
        List<Intent> opened = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(0, next);
        }
        opened.forEach(this::open);
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> c = stack.remove(i);
            Intent started = startIntents.remove(i);
            if (at(a, Lifecycle.State.RESUMED)) {
                c.pause();
            }
            if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (!at(below.get(), Lifecycle.State.STARTED)) {
                    below.restart();
                }
                try {
                    shadowOf(below.get()).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started with startActivity: no result to hand back
                }
                below.resume().windowFocusChanged(true);
            }
            end(c);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("(outside the app: " + intent + (intent.getData() == null ? "" : " " + intent.getDataString()) + ")");
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("! no class " + intent.getComponent().getClassName());
            return;
        }
        int flags = intent.getFlags();
        int existing = -1;
        for (int i = 0; i < stack.size(); i++) {
            existing = stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing() ? i : existing;
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            stack.forEach(c -> c.get().finish());
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && existing >= 0) {
            // the activities above the existing one go; it takes the intent itself if single-top, else it is made anew
            for (int i = existing + 1; i < stack.size(); i++) {
                stack.get(i).get().finish();
            }
            if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                stack.get(existing).newIntent(intent);
                return;
            }
            stack.get(existing).get().finish();
        }
        // as on a device, the one below pauses, the new one starts, then the one below stops
        ActivityController<? extends Activity> below = !stack.isEmpty() && at(top(), Lifecycle.State.RESUMED) ? stack.get(stack.size() - 1) : null;
        if (below != null) {
            below.windowFocusChanged(false).pause();
        }
        System.out.println("(opens " + cls.getName() + ")");
        // the window on top has the focus (text fields show their suggestions only then)
        stack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
        startIntents.add(intent);
        if (below != null && at(below.get(), Lifecycle.State.STARTED)) {
            below.stop();
        }
    }

    /** The windows on screen, the lowest first: the top activity, then the dialogs and pop-ups shown over it. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (stack.isEmpty()) {
            return roots;
        }
        View decor = top().getWindow().getDecorView();
        roots.add(decor);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        int at = windows.indexOf(decor);
        Object token = ((WindowManager.LayoutParams) decor.getLayoutParams()).token;
        for (int i = 0; at >= 0 && i < windows.size(); i++) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) windows.get(i).getLayoutParams();
            // an activity's window left by an activity that is gone is not one of them; a dialog the
            // activity showed while resuming, before its own window was added, is over it all the same
            if ((i > at || token != null && lp.token == token) && windows.get(i).isShown() && lp.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                roots.add(windows.get(i));
            }
        }
        return roots;
    }

    /** The views on screen in tree order, window by window (the top window first if topFirst). */
    private List<View> shown(boolean topFirst) {
        List<View> roots = roots();
        if (topFirst) {
            Collections.reverse(roots);
        }
        List<View> views = new ArrayList<>();
        roots.forEach(r -> collect(r, views));
        return views;
    }

    private static void collect(View v, List<View> into) {
        if (onScreen(v)) {
            into.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // behind an open drawer the content lies under its scrim
                if (!(v instanceof DrawerLayout && (((DrawerLayout) v).isDrawerVisible(GravityCompat.START) || ((DrawerLayout) v).isDrawerVisible(GravityCompat.END))
                        && ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY)) {
                    collect(child, into);
                }
            }
        }
    }

    /** Shown and at least partly inside its window (a pager's next page is not); a WebView, sized by its renderer, by its parent. */
    private static boolean onScreen(View v) {
        return v.isShown() && (v instanceof WebView || v.getGlobalVisibleRect(new Rect()));
    }

    /** The visible view whose id's entry name is key, or (not idOnly) whose text or content description is; dialogs first. */
    private View find(String key, boolean idOnly) {
        for (View v : shown(true)) {
            if (key.equals(idName(v))) {
                return v;
            }
            if (!idOnly && (v instanceof TextView && key.equals(((TextView) v).getText().toString())
                    || v.getContentDescription() != null && key.contentEquals(v.getContentDescription()) || key.equals(icon(v)))) {
                return v;
            }
        }
        return null;
    }

    private static String idName(View v) {
        try {
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException madeAtRunTime) {
            return "";
        }
    }

    /** The resource name of an image's picture ("ic_menu"): how an icon without a description is named. */
    private static String icon(View v) {
        try {
            int id = v instanceof ImageView && ((ImageView) v).getDrawable() != null ? shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() : 0;
            return id > 0 ? v.getResources().getResourceEntryName(id) : null;
        } catch (RuntimeException noName) {
            return null;
        }
    }

    /** Swipes each scrolling view of the top window down page by page, then up, until key shows. */
    private View scrollTo(String key, boolean idOnly) throws InterruptedException {
        List<View> roots = roots();
        List<View> lists = new ArrayList<>();
        collect(roots.get(roots.size() - 1), lists);
        for (View list : lists) {
            for (int dir = 1; list instanceof ViewGroup && dir >= -1; dir -= 2) {
                for (int i = 0; i < 100 && list.canScrollVertically(dir); i++) {
                    int by = dir * Math.max(1, list.getHeight() * 2 / 3);
                    if (list instanceof AbsListView) {
                        ((AbsListView) list).scrollListBy(by);
                    } else {
                        list.scrollBy(0, by);
                    }
                    for (int f = 0; f < 3; f++) {
                        step();
                    }
                    View v = find(key, idOnly);
                    if (v != null) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /** The view found, or else one scrolled to, wholly in sight, as a finger would have it before touching. */
    private View reach(View found, String key, boolean idOnly) throws InterruptedException {
        View v = found != null ? found : scrollTo(key, idOnly);
        if (v == null) {
            throw new IllegalArgumentException("no view " + key + " on screen or in its lists");
        }
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        for (int f = 0; f < 3; f++) {
            step();
        }
        return v;
    }

    /** The web pages on screen. */
    private List<Web> pages() {
        List<Web> pages = new ArrayList<>();
        shown(true).stream().filter(v -> v instanceof WebView).forEach(v -> pages.add(Shadow.extract(v)));
        return pages;
    }

    /** Whether a tap on the view does something: it or a parent is clickable or a row of a list. */
    private static boolean tappable(View v) {
        return v.isClickable() || v.getParent() instanceof AdapterView || v.getParent() instanceof View && tappable((View) v.getParent());
    }

    /** Clicks the view or the nearest clickable parent (unless disabled); a row of a list is clicked as its item. */
    private static void click(View v) {
        for (View child = v; child != null; ) {
            if (child.isClickable()) {
                // a disabled view takes the touch and does nothing
                if (child.isEnabled()) {
                    child.performClick();
                }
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
        for (View v : shown(false)) {
            if (v instanceof EditText) {
                texts.add("[" + idName(v) + "=" + ((EditText) v).getText() + "]");
            } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString().replace('\n', ' '));
            } else if (v instanceof WebView) {
                texts.addAll(((Web) Shadow.extract(v)).texts());
            } else if (v.getContentDescription() == null && v.isClickable() && icon(v) != null) {
                texts.add("(" + icon(v) + ")");
            }
        }
        System.out.println("texts: " + String.join(" | ", texts));
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            View view = ShadowToast.getLatestToast().getView();
            // a toast with a view of its own shows that view's text
            if (text == null && view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof TextView) {
                text = ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
            }
            System.out.println("toast: " + text);
        }
        // a notification posted since the last command, as the status bar shows it
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (n.when > noticed) {
                noticed = n.when;
                System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    /** A picture of the screen: the activity's window with the dialogs (dimmed, centred) and pop-ups over it. */
    private void shot(String file) throws Exception {
        List<View> roots = roots();
        View screen = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (View window : roots.subList(1, roots.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            canvas.save();
            if (lp.type == WindowManager.LayoutParams.TYPE_APPLICATION) {
                canvas.drawColor(0x99000000);
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            } else {
                canvas.translate(lp.x, lp.y);
            }
            window.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(wrote " + file + ")");
    }

    /**
     * The app on a device with Google Play services: their package and the Play Store's are
     * installed, signed with the certificate the services library checks for, before the app starts.
     */
    public static class Device extends RnApplication {
        @Override
        public void onCreate() {
            try {
                Field certs = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
                Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
                certs.setAccessible(true);
                bytes.setAccessible(true);
                Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
                for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
                    PackageInfo p = new PackageInfo();
                    p.packageName = name;
                    p.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                    p.signatures = new Signature[] {google};
                    p.applicationInfo = new ApplicationInfo();
                    p.applicationInfo.packageName = name;
                    shadowOf(getPackageManager()).installPackage(p);
                }
                // no Play services process runs here: its advertising-id service can't be bound
                shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // a device's start-up providers set up WorkManager before the app's onCreate; Robolectric starts none
            calvizo.TestSupportKt.ensureWorkManager(this);
            super.onCreate();
        }
    }

    /**
     * The back key's last step as on a device: Activity.onBackPressed ends in the activity's own
     * finish() (Robolectric's shadow finishes it past an override, which may set the result).
     */
    @Implements(Activity.class)
    public static class Back extends ShadowActivity {
        @Implementation
        @Override
        protected void onBackPressed() {
            // Activity.onBackPressed first pops a framework fragment back stack and ends in
            // finishAfterTransition. This shadow only finishes the activity.
            realActivity.finish();
        }
    }

    /**
     * The renderer's plain stand-in: a loaded http(s) page is fetched over a plain URL connection
     * (GET, or POST for a form), its client hears onPageStarted/onPageFinished, its text and links
     * are listed, links and submit buttons can be tapped, form fields typed into; a
     * javascript:window.NAME.METHOD(document.getElementById('ID').innerText) URL calls the bridge
     * object with that element's text.
     */
    @Implements(WebView.class)
    public static class Web extends ShadowWebView {
        private static final Pattern JS = Pattern.compile(
                "javascript:window\\.(\\w+)\\.(\\w+)\\(document\\.getElementById\\('([^']*)'\\)\\.innerText\\);?");
        @RealObject
        WebView real;
        private String html = "";
        private final Map<String, String> typed = new HashMap<>();

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            // Only this one javascript: form reaches a bridge. Other javascript: URLs, and file:,
            // data: or about: URLs, do nothing here, while a real WebView runs or loads them.
            Matcher js = JS.matcher(url);
            if (js.matches()) {
                Object bridge = getJavascriptInterface(js.group(1));
                String text = element(js.group(3));
                try {
                    Method method = bridge == null || text == null ? null : bridge.getClass().getMethod(js.group(2), String.class);
                    if (method != null && method.isAnnotationPresent(JavascriptInterface.class)) {
                        method.setAccessible(true);
                        method.invoke(bridge, text);
                    }
                } catch (ReflectiveOperationException e) {
                    System.out.println("! " + url + ": " + e);
                }
            } else if (url.startsWith("http")) {
                // The headers argument is dropped here, while a real WebView sends these extra
                // headers with the request.
                new Handler(Looper.getMainLooper()).post(() -> load(url, null));
            }
        }

        private void load(String url, String form) {
            if (wasDestroyCalled()) {
                return;
            }
            WebViewClient client = getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
            html = "";
            typed.clear();
            pushEntryToHistory(url);
            client.onPageStarted(real, url, null);
            try {
                // Cookies from CookieManager are not sent, unlike in a real WebView.
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                if (form != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                    html = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // Here onPageFinished follows a 4xx or 5xx page without onReceivedHttpError, which
                // a real WebView also calls on such a status.
                client.onPageFinished(real, url);
            } catch (IOException e) {
                // the renderer's own error page
                html = "<p>Webpage not available</p><p>" + url + "</p>";
                // A real WebView also calls onPageFinished after a failed load; here the client
                // hears only the error.
                client.onReceivedError(real, WebViewClient.ERROR_CONNECT, e.toString(), url);
            }
        }

        /** The text of the element with that id, null if the page has none. */
        private String element(String id) {
            Matcher m = Pattern.compile("<(\\w+)[^>]*\\bid=\"" + Pattern.quote(id) + "\"[^>]*>(.*?)</\\1>", Pattern.DOTALL).matcher(html);
            return m.find() ? text(m.group(2)) : null;
        }

        private static String text(String markup) {
            return markup.replaceAll("<[^>]*>", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&#39;", "'").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
        }

        private static String attr(String tag, String name) {
            Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(tag);
            return m.find() ? m.group(1) : "";
        }

        /** The page's texts in order; a form field shows as [name=value], as an EditText does as [id=text]. */
        List<String> texts() {
            List<String> texts = new ArrayList<>();
            Matcher m = Pattern.compile("<input\\b([^>]*)>|>([^<]+)<").matcher(html.replaceAll("(?s)<(head|script|style)\\b.*?</\\1>", ""));
            while (m.find()) {
                String value = m.group(1) == null ? text(m.group(2)) : typed.getOrDefault(attr(m.group(1), "name"), attr(m.group(1), "value"));
                if (m.group(1) != null && !attr(m.group(1), "name").isEmpty()) {
                    texts.add("[" + attr(m.group(1), "name") + "=" + (attr(m.group(1), "type").equals("password") ? value.replaceAll(".", "*") : value) + "]");
                } else if (!value.isEmpty()) {
                    texts.add(value);
                }
            }
            return texts;
        }

        boolean type(String name, String value) {
            if (!Pattern.compile("<input\\b[^>]*\\bname=\"" + Pattern.quote(name) + "\"").matcher(html).find()) {
                return false;
            }
            typed.put(name, value);
            return true;
        }

        /** Follows the link or submits the form of the button with that text. */
        boolean tap(String key) {
            try {
                Matcher a = Pattern.compile("<a\\b([^>]*)>(.*?)</a>", Pattern.DOTALL).matcher(html);
                while (a.find()) {
                    if (text(a.group(2)).equals(key)) {
                        String url = new URL(new URL(getUrl()), attr(a.group(1), "href")).toString();
                        if (getWebViewClient() == null || !getWebViewClient().shouldOverrideUrlLoading(real, url)) {
                            real.loadUrl(url);
                        }
                        return true;
                    }
                }
                Matcher f = Pattern.compile("<form\\b([^>]*)>(.*?)</form>", Pattern.DOTALL).matcher(html);
                while (f.find()) {
                    Matcher b = Pattern.compile("<button\\b[^>]*>(.*?)</button>|<input\\b[^>]*type=\"submit\"[^>]*>", Pattern.DOTALL).matcher(f.group(2));
                    while (b.find()) {
                        if (key.equals(b.group(1) != null ? text(b.group(1)) : attr(b.group(), "value"))) {
                            submit(f.group(1), f.group(2));
                            return true;
                        }
                    }
                }
            } catch (IOException badUrl) {
                System.out.println("! " + badUrl);
            }
            return false;
        }

        private void submit(String form, String fields) throws IOException {
            StringBuilder q = new StringBuilder();
            Matcher in = Pattern.compile("<input\\b([^>]*)>").matcher(fields);
            while (in.find()) {
                String name = attr(in.group(1), "name");
                if (!name.isEmpty()) {
                    q.append(q.length() == 0 ? "" : "&").append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
                            .append(URLEncoder.encode(typed.getOrDefault(name, attr(in.group(1), "value")), StandardCharsets.UTF_8));
                }
            }
            String action = new URL(new URL(getUrl()), attr(form, "action")).toString();
            if (attr(form, "method").equalsIgnoreCase("post")) {
                new Handler(Looper.getMainLooper()).post(() -> load(action, q.toString()));
            } else {
                String url = action.replaceAll("\\?.*", "") + "?" + q;
                if (getWebViewClient() == null || !getWebViewClient().shouldOverrideUrlLoading(real, url)) {
                    real.loadUrl(url);
                }
            }
        }
    }
}
