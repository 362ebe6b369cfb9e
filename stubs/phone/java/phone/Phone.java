// The phone: the start command's driver. It hosts the app under Robolectric the way Android would
// (creates App, launches the manifest's launcher activity, starts each activity the app asks for),
// runs the server stand-in on 127.0.0.1:8765 (the base_url setting), and lets a person use the app
// from a command file, one command a line:
//   start | tap <id-name or visible text> | type <id-name[@n]> <text> | back | wait <ms> | screen | shot <file.png>
//   longpress <id|text> | pull <id|text> (pull a list down to refresh) | swipe <id|text> (a finger right to left over a row)
//   open <uri> (a link opened as a browser does) | scan <text> (a QR code of that text held before the back camera)
//   (tap also takes a link inside a text; type's and scan's text may be {captcha}, the image captcha shown, {sms:<phone>}, the SMS code that phone
//   received, or {ticket:<phone>}, the code of the latest ticket issued to that phone's user)
//   allow | deny (answer the phone's permission prompt)
// The phone has a back camera, a few photos in its MediaStore, runs the services the app starts, and, as a
// renderer's plain stand-in, fetches each address loaded into a WebView and tells the page's client (it draws nothing).
// After each command it prints what the top window (activity, or dialog on top of it) shows.
// Run: mvn -q test -Dtest=Phone -Dsurefire.failIfNoSpecifiedTests=false -Dphone=<command file>
package phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import java.util.Iterator;
import java.util.List;

import partyserver.PartyServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Phone {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> startIntents = new ArrayDeque<>();
    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
    private final java.util.Map<View, Object> surfaces = new java.util.WeakHashMap<>();
    private final java.util.Map<android.webkit.WebView, Object> pages = new java.util.WeakHashMap<>();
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
        // the phone's own id
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        photos();
    }

    /** The phone's photos: a few plain pictures in DCIM/Camera, listed by its MediaStore (authority "media"). */
    private void photos() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Photos.class).create(info);
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        int[] colours = {0xffd05a4e, 0xff4e8cd0, 0xff5ab86b};
        for (int i = 0; i < colours.length; i++) {
            java.io.File file = new java.io.File(dir, "IMG_" + (i + 1) + ".png");
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            row.put(MediaStore.Images.Media.SIZE, file.length());
            row.put(MediaStore.Images.Media.DATE_ADDED, 1700000000L + i);
            row.put(MediaStore.Images.Media.DATE_TAKEN, (1700000000L + i) * 1000);
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    /** The phone's MediaStore: one table of images, queried as the app asks. */
    public static class Photos extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER,"
                    + " date_added INTEGER, datetaken INTEGER, bucket_display_name TEXT)");
            return true;
        }

        @Override
        public Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every uri reads the whole images table, so an item uri ending in a row id is not
            // narrowed to that row. Android's MediaStore filters by that id.
            return db.query("images", projection, selection, args, null, null, sort);
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, ContentValues values) {
            return android.content.ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public int update(android.net.Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Null for every uri, where Android's MediaStore answers with a type for image uris.
            return null;
        }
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
                click(found(line.substring(4).trim()));
                break;
            case "longpress":
                View pressed = found(line.substring(10).trim());
                stroke(pressed, .5f, .5f, .5f, .5f, android.view.ViewConfiguration.getLongPressTimeout() + 100);
                break;
            case "pull":      // a finger drags the list (or the view's list) down from its top
                stroke(rowOrList(found(line.substring(5).trim()), false), .5f, .05f, .5f, .95f, 0);
                break;
            case "swipe":     // a finger drags the row from its right edge to its left
                stroke(rowOrList(found(line.substring(6).trim()), true), .95f, .5f, .05f, .5f, 0);
                break;
            case "open":
                launch(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(words[1])).addCategory(Intent.CATEGORY_BROWSABLE));
                break;
            case "scan":
                scan(received(line.substring(5)));
                break;
            case "type":
                EditText field = (EditText) find(words[1]);
                field.requestFocus();               // as a finger does: the field takes focus, a keyboard clears it, then the text
                field.setText("");
                // The text is set in one step rather than typed, so a TextWatcher sees one change
                // for the whole text instead of the series of edits a keyboard makes on Android.
                if (words.length > 2) field.setText(received(words[2]));
                break;
            case "back":
                View shown = window();
                if (shown != top().getWindow().getDecorView()) {   // a dialog or popup on top: the back key goes to it
                    shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    // The activity's onBackPressed is called directly. An onKeyDown or onKeyUp
                    // override for the back key, which Android's key dispatch would reach first,
                    // is skipped.
                    top().onBackPressed();
                }
                break;
            case "wait":
                // time passes for the app's timers (the main looper's clock and the real one)
                for (long left = Long.parseLong(words[1]); left > 0; left -= 50) {
                    pass(Math.min(50, left));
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

    /** What the person read off the screen or the phone's SMS: {captcha} is the image captcha shown, {sms:<phone>} the code sent to that phone, {ticket:<phone>} that user's latest ticket code. */
    private String received(String text) {
        if (server == null) return text;
        if (text.equals("{captcha}")) return server.lastCaptcha();
        if (text.startsWith("{sms:") && text.endsWith("}")) return server.lastSmsCode(text.substring(5, text.length() - 1));
        if (text.startsWith("{ticket:") && text.endsWith("}")) return server.lastTicketCode(text.substring(8, text.length() - 1));
        return text;
    }

    /** Runs the main looper while the app's background work answers, starting and closing activities. */
    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            pass(20);
            Intent next;
            Deque<Intent> started = new ArrayDeque<>();   // Robolectric hands the latest start first
            while ((next = shadowOf(app).getNextStartedActivity()) != null) started.push(next);
            for (Intent intent : started) launch(intent);
            while ((next = shadowOf(app).getNextStartedService()) != null) startService(next);
            while ((next = shadowOf(app).getNextStoppedService()) != null) stopService(next.getComponent().getClassName());
            for (String name : new ArrayList<>(services.keySet())) if (shadowOf(services.get(name)).isStoppedBySelf()) stopService(name);
            if (!stack.isEmpty()) { surfaces(top().getWindow().getDecorView()); pages(top().getWindow().getDecorView()); }
            while (!stack.isEmpty() && top().isFinishing()) close();
            Iterator<Intent> intents = startIntents.iterator();
            for (Iterator<ActivityController<? extends Activity>> screens = stack.iterator(); screens.hasNext(); ) {
                ActivityController<? extends Activity> below = screens.next();     // one that finished under the top (it started the next, then finished)
                intents.next();
                if (below != stack.peek() && below.get().isFinishing()) { screens.remove(); intents.remove(); below.stop().destroy(); }
            }
            if (!stack.isEmpty()) draw(window());
            Thread.sleep(20);
        }
    }

    /** Time passes on the main looper: the clock moves on while tasks run, so work that reposts itself at once (a scroller's step) ends, as it does frame by frame on a phone. */
    private void pass(long ms) {
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        for (int run = 1; main.getNextScheduledTaskTime().toMillis() > 0 && main.getNextScheduledTaskTime().toMillis() <= end; run++) {
            main.runOneTask();
            if (run % 10 == 0) org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        if (SystemClock.uptimeMillis() < end) org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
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
            // The prompt is only recorded, and the asking activity is neither paused nor resumed
            // around it. On Android the system's prompt activity covers it, so it pauses and
            // resumes once the answer arrives.
            asking = top();
            return;
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // When nothing resolves, Android's startActivity throws ActivityNotFoundException to the
        // app. Here the app's call has already returned, so the app sees nothing happen and the
        // command file goes on.
        if (info == null) {
            System.out.println("  (no activity here handles " + intent + ")");
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Intent explicit = new Intent(intent).setClassName(app, info.activityInfo.name);
            // Only the singleTop and singleTask launch modes and the SINGLE_TOP flag change the
            // stack. Other flags such as FLAG_ACTIVITY_CLEAR_TOP still push a new screen, where
            // Android would close the screens above a matching one.
            boolean singleTop = info.activityInfo.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            if (singleTop && !stack.isEmpty() && top().getClass() == cls) {
                stack.peek().newIntent(explicit);
                return;
            }
            ActivityController<? extends Activity> task = null;     // a singleTask screen already open
            if (info.activityInfo.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK)
                for (ActivityController<? extends Activity> c : stack) if (c.get().getClass() == cls) task = c;
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.peek();
            if (below != null) below.pause();                        // the screen below pauses before the new one starts
            if (task != null) {                                      // the screens above it close; it gets the intent
                List<ActivityController<? extends Activity>> above = new ArrayList<>();
                while (stack.peek() != task) { above.add(stack.pop()); startIntents.pop(); }
                task.restart().newIntent(explicit).resume();
                for (ActivityController<? extends Activity> c : above) (c == below ? c.stop() : c).destroy();
                return;
            }
            stack.push(shown(Robolectric.buildActivity(cls, explicit).create().start().postCreate(null).resume()));
            startIntents.push(intent);
            if (below != null) below.stop();                         // and stops once the new one shows
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The new screen's window is added and shown, as setup() does, but the looper runs with the clock moving (Robolectric's idle() spins on a scroller that reposts itself). */
    private ActivityController<? extends Activity> shown(ActivityController<? extends Activity> screen) {
        Activity activity = screen.get();
        activity.getWindow().getAttributes().type = android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        org.robolectric.util.ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
        pass(0);
        return screen.topActivityResumed(true);
    }

    /** A service the app starts runs, as Android runs it: created once, then told each start. */
    private void startService(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        // A service intent that matches nothing only prints a note. Android rejects an implicit
        // service intent with IllegalArgumentException from 5.0 on, and returns null from
        // startService for an explicit one naming no declared service.
        if (info == null) {
            System.out.println("  (no service here handles " + intent + ")");
            return;
        }
        String name = info.serviceInfo.name;
        if (!services.containsKey(name)) {
            Class<? extends android.app.Service> cls = Class.forName(name).asSubclass(android.app.Service.class);
            services.put(name, Robolectric.buildService(cls, intent).get());
            services.get(name).onCreate();        // called directly: the controller's steps idle the looper, which spins on a moving scroller
        }
        // Every start gets flags 0 and start id 1, while Android hands each start a new,
        // increasing id. Code that compares start ids, as stopSelfResult does, sees the same id
        // every time here.
        services.get(name).onStartCommand(intent, 0, 1);
        pass(0);
    }

    private void stopService(String name) {
        if (services.containsKey(name)) services.remove(name).onDestroy();
        pass(0);
    }

    /** The display creates each shown surface once (the camera preview draws on one). */
    private void surfaces(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof android.view.SurfaceView && view.isAttachedToWindow() && !surfaces.containsKey(view)) {
            surfaces.put(view, view);
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder();
            // Only surfaceCreated is called, once per view. Android sends surfaceChanged with the
            // surface's format and size right after it, and surfaceDestroyed later, and neither
            // ever comes here.
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        }
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) surfaces(((ViewGroup) view).getChildAt(i));
    }

    /** A renderer's plain stand-in: fetches each new address a WebView loads and tells its client, drawing nothing. */
    private void pages(View view) {
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pages(((ViewGroup) view).getChildAt(i));
        if (!(view instanceof android.webkit.WebView)) return;
        android.webkit.WebView web = (android.webkit.WebView) view;
        String url = shadowOf(web).getLastLoadedUrl();
        Object data = shadowOf(web).getLastLoadDataWithBaseURL();
        Object[] seen = (Object[]) pages.get(web);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        if (seen != null && seen[0] == url && seen[1] == data || client == null) return;
        pages.put(web, new Object[] {url, data});
        if (seen != null && seen[1] != data || seen == null && data != null) url = "about:blank";    // a page given as data
        if (url == null) return;
        client.onPageStarted(web, url, null);
        String address = url;
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(address); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        if (url.startsWith("http")) {
            try {
                // HttpURLConnection follows redirects by itself, so shouldOverrideUrlLoading is
                // never asked about a redirect as a WebView would ask. The page's own scripts and
                // resources are not fetched either.
                java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                http.setConnectTimeout(3000);
                http.setReadTimeout(3000);
                int code = http.getResponseCode();
                if (code >= 400) {
                    client.onReceivedHttpError(web, request, new android.webkit.WebResourceResponse("text/html", "utf-8", code,
                            http.getResponseMessage(), new java.util.HashMap<>(), new java.io.ByteArrayInputStream(new byte[0])));
                }
                http.disconnect();
            } catch (java.io.IOException e) {
                client.onReceivedError(web, request, new android.webkit.WebResourceError() {
                    public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
                    public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED " + e.getMessage(); }
                });
            }
        }
        client.onPageFinished(web, url);
    }

    /** A QR code of text held before the back camera: the frames the camera hands to the app's preview callback. */
    private void scan(String text) throws Exception {
        android.hardware.Camera camera = null;
        List<View> views = new ArrayList<>();
        collectShown(window(), views);
        for (View v : views) {
            for (Class<?> c = v.getClass(); c != null && c != View.class; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getType() != android.hardware.Camera.class) continue;
                    f.setAccessible(true);
                    if (f.get(v) != null) camera = (android.hardware.Camera) f.get(v);
                }
            }
        }
        if (camera == null) throw new IllegalStateException("no camera is open on this screen");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height) * 4 / 5;
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8"));
        byte[] frame = new byte[size.width * size.height * 3 / 2];      // NV21: luminance, then chroma
        java.util.Arrays.fill(frame, (byte) 0xff);
        java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        int left = (size.width - side) / 2, top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) for (int x = 0; x < side; x++) if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
        // One frame is handed over per scan command. A real camera keeps delivering frames to a
        // repeating preview callback for as long as the preview runs.
        shadowOf(camera).invokePreviewCallback(frame);
        for (int i = 0; i < 20; i++) {      // the app decodes the frame off the main thread
            Thread.sleep(50);
            pass(0);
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
        // All requested permissions get the same answer at once. Android's prompt asks group by
        // group, so a user may allow some and deny others.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void close() {
        ActivityController<? extends Activity> closing = stack.pop();
        Intent started = startIntents.pop();
        Activity activity = closing.get();
        closing.pause();
        if (!stack.isEmpty()) {       // the screen below is restarted and started, gets the result, then resumes
            ActivityController<? extends Activity> below = stack.peek().restart();
            shadowOf(top()).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            below.resume();
        }
        closing.stop().destroy();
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
        int wanted = nth;
        for (View v : views) if (key.equals(idName(v)) && --nth == 0) return v;
        for (View v : views) if (v instanceof TextView && key.equals(((TextView) v).getText().toString().trim())) return v;
        for (View v : views) if (v instanceof TextView && ((TextView) v).getText().toString().contains(key)) return v;
        if (views.isEmpty() || !(views.get(0) instanceof ViewGroup)) return null;
        // not in sight: scroll it in, as a finger does, when a scrolling parent holds it
        List<View> all = new ArrayList<>();
        collectShown(views.get(0), all);
        int left = wanted;
        for (View v : all) {
            if (!key.equals(idName(v)) && !(v instanceof TextView && key.equals(((TextView) v).getText().toString().trim()))) continue;
            if (key.equals(idName(v)) && --left > 0) continue;
            for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
                if (p instanceof android.widget.ScrollView || p.getClass().getSimpleName().equals("NestedScrollView")
                        || p instanceof android.support.v7.widget.RecyclerView) {
                    v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
                    pass(50);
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
        pass(50);
        return find(wanted > 1 ? key + "@" + wanted : key);
    }

    private void collectShown(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectShown(((ViewGroup) view).getChildAt(i), out);
    }

    private View found(String key) throws Exception {
        View target = find(key);
        if (target == null) throw new IllegalStateException("nothing on the screen is " + key);
        return target;
    }

    /** A tap: a finger's down and up at the view's centre. */
    private void click(View view) {
        for (View v = view; v != null && !(v.getParent() instanceof AdapterView); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v.isClickable()) {
                if (!v.isEnabled()) { System.out.println("  (disabled: the tap does nothing)"); return; }
                break;
            }
        }
        stroke(view, .5f, .5f, .5f, .5f, 0);
    }

    /** swipe: the list row that holds the view; pull: the scrolling list that holds it (else the view itself). */
    private View rowOrList(View view, boolean row) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            boolean list = v.getParent() instanceof android.support.v7.widget.RecyclerView || v.getParent() instanceof AdapterView;
            if (row && list) return v;
            if (!row && (v instanceof android.support.v7.widget.RecyclerView || v instanceof AdapterView || v instanceof android.widget.ScrollView)) return v;
        }
        return view;
    }

    /** A finger on the top window: down at a point of the view (fractions of its shown part), held, moved in steps to the end point, up. */
    private void stroke(View view, float fromX, float fromY, float toX, float toY, long hold) {
        android.graphics.Rect shown = new android.graphics.Rect();
        view.getGlobalVisibleRect(shown);
        View root = view.getRootView();
        float x = shown.left + fromX * shown.width(), y = shown.top + fromY * shown.height();
        float dx = (toX - fromX) * shown.width() / 10, dy = (toY - fromY) * shown.height() / 10;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        pass(hold);
        for (int i = 0; i < 10 && (dx != 0 || dy != 0); i++) {
            pass(16);
            x += dx;
            y += dy;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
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
