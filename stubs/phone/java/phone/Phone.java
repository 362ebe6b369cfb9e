// The phone: the start command's driver. It hosts the app under Robolectric the way Android would
// (creates App, launches the manifest's launcher activity, starts each activity the app asks for),
// runs the server stand-in on 127.0.0.1:8765 (the base_url setting), and lets a person use the app
// from a command file, one command a line:
//   start | tap <id-name or visible text> | type <id-name[@n]> <text> | back | wait <ms> | screen | shot <file.png>
//   (tap also takes a link inside a text; type's text may be {captcha}, the image captcha shown, or {sms:<phone>}, the SMS code that phone received)
//   allow | deny (answer the phone's permission prompt)
// After each command it prints what the top window (activity, or dialog on top of it) shows.
// Run: mvn -q test -Dtest=Phone -Dsurefire.failIfNoSpecifiedTests=false -Dphone=<command file>
package phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import partyserver.PartyServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Phone {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> startIntents = new ArrayDeque<>();
    private Application app;
    private Activity asking;
    private PartyServer server;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("phone");
        if (file == null) throw new IllegalArgumentException("name a command file: -Dphone=<file>");
        server = new PartyServer();
        server.start(8765);
        try {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                command(line);
                System.out.print(screen());
            }
        } finally {
            server.stop();
        }
    }

    /** Powers the phone on under the running Robolectric application. */
    public Phone() {
        app = RuntimeEnvironment.getApplication();
        // the phone's own id, and the device id an earlier run of the app stored (the JVM's
        // UUID.fromString refuses the digit-prefixed id that a first run makes)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        app.getSharedPreferences("device_id", 0).edit().putString("device_id", "0b0e0a0d-0000-4000-8000-000000000001").commit();
    }

    /** One command of the command file; tests call it too. */
    public void command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "start":
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
                launch(launcher);
                break;
            case "tap":
                if (tapLink(line.substring(4).trim())) break;
                View target = find(line.substring(4).trim());
                if (target == null) throw new IllegalStateException("nothing to tap: " + line);
                click(target);
                break;
            case "type":
                EditText field = (EditText) find(words[1]);
                field.requestFocus();               // as a finger does: the field takes focus, then the text
                field.setText(words.length > 2 ? received(words[2]) : "");
                break;
            case "back":
                View shown = window();
                if (shown != top().getWindow().getDecorView()) {   // a dialog or popup on top: the back key goes to it
                    shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                // time passes for the app's timers (the main looper's clock and the real one)
                for (long left = Long.parseLong(words[1]); left > 0; left -= 50) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
                    Thread.sleep(Math.min(50, left));
                }
                break;
            case "allow":
            case "deny":
                answerPermissions(words[0].equals("allow"));
                break;
            case "screen":
                break;
            case "shot":
                shot(words[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + line);
        }
        settle();
    }

    /** What the person read off the screen or the phone's SMS: {captcha} is the image captcha shown, {sms:<phone>} the code sent to that phone. */
    private String received(String text) {
        if (server == null) return text;
        if (text.equals("{captcha}")) return server.lastCaptcha();
        if (text.startsWith("{sms:") && text.endsWith("}")) return server.lastSmsCode(text.substring(5, text.length() - 1));
        return text;
    }

    /** Runs the main looper while the app's background work answers, starting and closing activities. */
    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) launch(next);
            while (!stack.isEmpty() && top().isFinishing()) close();
            if (!stack.isEmpty()) draw(window());
            Thread.sleep(20);
        }
    }

    /** A frame of the screen: drawing runs the views' scroll animations, as the display does. */
    private Bitmap draw(View window) {
        int width = window.getWidth() > 0 ? window.getWidth() : 480;
        int height = window.getHeight() > 0 ? window.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void launch(Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            asking = top();
            return;
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("  (no activity here handles " + intent + ")");
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Intent explicit = new Intent(intent).setClassName(app, info.activityInfo.name);
            stack.push(Robolectric.buildActivity(cls, explicit).setup());
            startIntents.push(intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's permission prompt: the user allows or denies what the top activity asked for. */
    private void answerPermissions(boolean allow) {
        if (asking == null) throw new IllegalStateException("no permission is asked for");
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
        Activity activity = asking;
        asking = null;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void close() {
        ActivityController<? extends Activity> closing = stack.pop();
        Intent started = startIntents.pop();
        Activity activity = closing.get();
        closing.pause().stop().destroy();
        if (!stack.isEmpty()) {
            shadowOf(top()).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            ActivityController<? extends Activity> below = stack.peek();
            below.restart().resume();
        }
    }

    /** The activity on top, as the app left it. */
    public Activity top() {
        if (stack.isEmpty()) throw new IllegalStateException("no screen: the app is closed");
        return stack.peek().get();
    }

    /** The top window: the last shown dialog or popup of the top activity, else the activity. */
    @SuppressWarnings("unchecked")
    private View window() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field field = global.getDeclaredField("mViews");
        field.setAccessible(true);
        List<View> roots = new ArrayList<>((List<View>) field.get(instance));
        View decor = top().getWindow().getDecorView();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (root != decor && root.isShown() && activityOf(root.getContext()) == top()) return root;
        }
        return decor;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** A tap on a link inside a text (a ClickableSpan whose text is exactly key), as a finger on that word. */
    private boolean tapLink(String key) throws Exception {
        List<View> views = new ArrayList<>();
        collect(window(), views);
        for (View v : views) {
            if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof android.text.Spanned)) continue;
            android.text.Spanned text = (android.text.Spanned) ((TextView) v).getText();
            for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(key)) {
                    span.onClick(v);
                    return true;
                }
            }
        }
        return false;
    }

    private View find(String key) throws Exception {
        List<View> views = new ArrayList<>();
        collect(window(), views);
        int nth = 1;
        if (key.matches(".+@\\d+")) {      // id@n: the n-th view with that id
            nth = Integer.parseInt(key.substring(key.lastIndexOf('@') + 1));
            key = key.substring(0, key.lastIndexOf('@'));
        }
        for (View v : views) if (key.equals(idName(v)) && --nth == 0) return v;
        for (View v : views) if (v instanceof TextView && key.equals(((TextView) v).getText().toString().trim())) return v;
        for (View v : views) if (v instanceof TextView && ((TextView) v).getText().toString().contains(key)) return v;
        if (views.isEmpty() || !(views.get(0) instanceof ViewGroup)) return null;
        // not in sight: scroll it in, as a finger does, when a scrolling parent holds it
        List<View> all = new ArrayList<>();
        collectShown(views.get(0), all);
        for (View v : all) {
            if (!key.equals(idName(v)) && !(v instanceof TextView && key.equals(((TextView) v).getText().toString().trim()))) continue;
            for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
                if (p instanceof android.widget.ScrollView || p.getClass().getSimpleName().equals("NestedScrollView")) {
                    v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
                    shadowOf(Looper.getMainLooper()).idle();
                    return v;
                }
            }
        }
        // a list row below the fold: swipe the lists down to their end, as a finger does, and look again
        boolean scrolled = false;
        for (View v : all) {
            if (v instanceof android.support.v7.widget.RecyclerView && v.canScrollVertically(1)) {
                android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) v;
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                scrolled = true;
            }
        }
        if (!scrolled) return null;
        shadowOf(Looper.getMainLooper()).idle();
        return find(key);
    }

    private void collectShown(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectShown(((ViewGroup) view).getChildAt(i), out);
    }

    private void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners() || v.isClickable()) {
                if (!v.isEnabled()) { System.out.println("  (disabled: the tap does nothing)"); return; }
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    private void collect(View view, List<View> out) {
        // only what is on the screen: not hidden, and not scrolled or paged out of sight
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() < 0x7f000000) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** What the top window shows: each visible view with an id or text, as class, #id and "text". */
    public String screen() throws Exception {
        if (stack.isEmpty()) return "  (the app is closed)\n";
        if (asking != null) return "  [" + asking.getClass().getSimpleName() + "] (the phone asks: allow " + String.join(", ", shadowOf(asking).getLastRequestedPermission().requestedPermissions) + "? allow | deny)\n";
        View window = window();
        StringBuilder out = new StringBuilder("  [" + top().getClass().getSimpleName() + (window != top().getWindow().getDecorView() ? " + dialog" : "") + "]\n");
        if (ShadowToast.getLatestToast() != null) {
            out.append("  (toast) \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
            ShadowToast.reset();
        }
        List<View> views = new ArrayList<>();
        collect(window, views);
        for (View v : views) {
            String id = idName(v);
            String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
            if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) text = "(" + ((EditText) v).getHint() + ")";
            if (id == null && text.isEmpty()) continue;
            out.append("  ").append(v.getClass().getSimpleName()).append(id != null ? " #" + id : "").append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
        }
        return out.toString();
    }

    private void shot(String file) throws Exception {
        Bitmap bitmap = draw(window());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
