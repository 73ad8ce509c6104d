package com.mobile.cloudcubic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.echo.holographlibrary.MultiSeriesDonutGraph;
import com.echo.holographlibrary.MultiSeriesDonutSlice;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuLayout;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import backend.Backend;

/**
 * The app as a device runs it, for the start and the tests: an activity that the current screen starts
 * becomes the current screen, one that finishes hands its result back to the one below it. Each action
 * waits until the app's requests to the backend stand-in have been answered and the main thread is idle.
 * A popup window shown over the current screen (a dial pad, a row's menu) is acted on and seen as a dialog is.
 */
public class Device {
    /** The README's account. */
    public static final String MOBILE = "13800000000", PASSWORD = "123456";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int requestsSeen, toastsSeen;

    {
        ShadowChoreographer.setPaused(true);   // a frame comes as the clock moves, as on a device (endless animations end)
    }

    /** From the app's start (the splash screen, the guide skipped) to the login screen, as a logged-out tap opens it. */
    public Activity toLogin() {
        start(new Intent(RuntimeEnvironment.getApplication(), WaitForActivity.class));
        if (current() instanceof GuideActivity) click("skip_btn");
        if (!(current() instanceof DecorateLoginActivity)) {
            ProjectDisUtils.startIntentLogin(current());
            settle();
        }
        return current();
    }

    /** Signs in with the README's account from the app's start; returns the main screen. */
    public Activity signIn() {
        toLogin();
        type("sign_phone_edit", MOBILE);
        type("sign_pwd_edit", PASSWORD);
        click("sign_in_btn");
        for (int i = 0; i < 20 && current() instanceof DecorateLoginActivity; i++) {
            settle();   // a slow machine: the reply is still on its way
        }
        return current();
    }

    /** Opens a screen over the current one, as a tap in the app would. */
    public Activity start(Intent intent) {
        if (intent.getComponent() == null) intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch(intent, -1);
        settle();
        return current();
    }

    /** Starts the app again as a new process would: its screens gone, its saved preferences kept; MyApp, then the launcher screen. */
    public Activity restart() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        if (popup() != null) popup().dismiss();
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).get().finish();
        follow();
        ((HostApp) RuntimeEnvironment.getApplication()).newProcess();
        return start(new Intent(RuntimeEnvironment.getApplication(), WaitForActivity.class));
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void type(String id, String text) {
        ((TextView) find(id)).setText(text);
        settle();
    }

    /** The keyboard's action key (search, done, ...) on a text field. */
    public void enter(String idOrText) {
        TextView field = (TextView) find(idOrText);
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        settle();
    }

    /** Clicks the view with this R.id name, or else the shown view with this text (a list's row by its text). */
    public void click(String idOrText) {
        click(find(idOrText));
    }

    /**
     * Clicks the shown view with this R.id name nearest to the shown text (an entry's delete corner in a grid, by the
     * entry's label); "LIST/ID" looks only in the view LIST (of two lists that show the same entry).
     */
    public void click(String id, String text) {
        View best = near(id, text);
        List<View> views = new ArrayList<>();
        if (id.contains("/")) withId(find(id.substring(0, id.indexOf('/'))), idOf(id.substring(id.indexOf('/') + 1)), views);
        else for (View root : roots()) withId(root, idOf(id), views);
        for (int i = 0; best == null && i < views.size(); i++) {
            if (touchText(views.get(i), text)) return;   // a view that draws its texts itself (a calendar's days)
        }
        if (best == null) throw new AssertionError("no view " + id + " near " + text + " on " + current().getClass().getSimpleName() + "\n" + screen());
        click(best);
    }

    /** The shown view with this R.id name nearest to the shown text ("LIST/ID": only in the view LIST), or null. */
    private View near(String id, String text) {
        List<View> views = new ArrayList<>();
        if (id.contains("/")) withId(find(id.substring(0, id.indexOf('/'))), idOf(id.substring(id.indexOf('/') + 1)), views);
        else for (View root : roots()) withId(root, idOf(id), views);
        View best = null;
        int nearest = Integer.MAX_VALUE;
        for (View v : views) {
            int up = 0;
            for (View at = v; up < nearest && at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null, up++) {
                if (withText(at, text) == null) continue;
                best = v;
                nearest = up;
            }
        }
        return best;
    }

    private static void withId(View v, int id, List<View> found) {
        if (!v.isShown()) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withId(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private void click(View v) {
        if (v instanceof MultiSeriesDonutGraph && !v.hasOnClickListeners()) {   // a chart takes touches itself
            touchSlice((MultiSeriesDonutGraph) v);
            return;
        }
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.hasOnClickListeners()) {
                at.performClick();
                settle();
                return;
            }
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int pos = list.getPositionForView(at);
                list.performItemClick(at, pos, list.getItemIdAtPosition(pos));
                settle();
                return;
            }
        }
        v.performClick();
        settle();
    }

    /**
     * A finger's tap on a chart's first slice, at the middle of the slice's middle row. The chart knows its slices where
     * it last drew them: it is drawn first, as the screen shows it.
     */
    private void touchSlice(MultiSeriesDonutGraph chart) {
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), Bitmap.Config.ARGB_8888)));
        for (List<MultiSeriesDonutSlice> series : chart.getSeriesList()) {
            for (MultiSeriesDonutSlice slice : series) {
                if (!slice.isSelectable() || slice.getPath() == null) continue;
                Region area = new Region();
                area.setPath(slice.getPath(), slice.getRegion());
                Rect bounds = area.getBounds();
                List<Integer> row = new ArrayList<>();
                for (int x = bounds.left; x < bounds.right; x++) if (area.contains(x, bounds.centerY())) row.add(x);
                if (row.isEmpty()) continue;
                long down = SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent e = MotionEvent.obtain(down, down + 50, action, row.get(row.size() / 2), bounds.centerY(), 0);
                    chart.dispatchTouchEvent(e);
                    e.recycle();
                }
                settle();
                return;
            }
        }
        throw new AssertionError("no slice to touch on the chart\n" + screen());
    }

    /**
     * A finger's tap on a text that the view draws itself (a calendar's day), at the middle of where it is drawn first; false
     * when the view does not draw it. The view is drawn first, as the screen shows it.
     */
    private boolean touchText(View v, String text) {
        class Drawn extends Canvas {
            float[] at;

            Drawn() {
                super(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888));
            }

            @Override
            public void drawText(String drawn, float x, float y, Paint paint) {
                if (at == null && drawn.equals(text)) at = new float[] {x + paint.measureText(drawn) / 2, y - paint.getTextSize() / 2};
                super.drawText(drawn, x, y, paint);
            }
        }
        Drawn canvas = new Drawn();
        v.draw(canvas);
        if (canvas.at == null) return false;
        tap(v, canvas.at[0], canvas.at[1]);
        return true;
    }

    /** A finger's tap on the view at this fraction of its width, halfway down (a rating bar's fourth of five stars: 0.7). */
    public void touch(String id, float across) {
        View v = find(id);
        tap(v, v.getWidth() * across, v.getHeight() / 2f);
    }

    /** A finger's tap in the middle of the view ID nearest to the text (a person's tick box by the name: "cb_check", "王五"). */
    public void touch(String id, String text) {
        View v = near(id, text);
        if (v == null) throw new AssertionError("no view " + id + " near " + text + " on " + current().getClass().getSimpleName() + "\n" + screen());
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    private void tap(View v, float x, float y) {
        long down = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        if (!v.dispatchTouchEvent(e)) {   // a view that takes no touch (a row's tick box) leaves it to the views under it, as the window does
            int[] at = new int[2];
            v.getLocationInWindow(at);
            v = v.getRootView();
            x += at[0];
            y += at[1];
            e.setLocation(x, y);
            v.dispatchTouchEvent(e);
        }
        e.recycle();
        e = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        settle();
    }

    /** Clicks row n of a list, grid or recycler view (counting its header rows). */
    public void row(String id, int n) {
        View v = find(id);
        if (v instanceof PullToRefreshBase) v = ((PullToRefreshBase<?>) v).getRefreshableView();
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
        } else if (v instanceof RecyclerView) {
            ((RecyclerView) v).findViewHolderForAdapterPosition(n).itemView.performClick();
        } else {
            ((ViewGroup) v).getChildAt(n).performClick();
        }
        settle();
    }

    /** Swipes row n of a list from its right edge to its left, as a finger would (a row's swipe menu opens). */
    public void swipe(String id, int n) {
        View v = find(id);
        if (v instanceof PullToRefreshBase) v = ((PullToRefreshBase<?>) v).getRefreshableView();
        AdapterView<?> list = (AdapterView<?>) v;
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (row == null) throw new AssertionError("row " + n + " of " + id + " is not on screen\n" + screen());
        float y = row.getTop() + row.getHeight() / 2f, from = list.getWidth() - 1;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 10 * i, action, from - (from - 1) * i / 10, y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /**
     * Drags a finger over half of the pull-to-refresh view that holds idOrText: down from its top (a refresh) or up
     * from its bottom (the next page); waits until the screen acts on it.
     */
    public void pull(String idOrText, boolean down) {
        View v = find(idOrText);
        while (!(v instanceof PullToRefreshBase)) v = (View) v.getParent();
        float x = v.getWidth() / 2f, from = down ? 10f : v.getHeight() - 10f, by = down ? v.getHeight() / 2f : -from / 2;
        long at = SystemClock.uptimeMillis();
        for (int i = 0; i <= 20; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(at, at + 10 * i, action, x, from + by * i / 20, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /**
     * Holds a QR code of this text up to the current screen's camera (the scanner, a camera preview callback): the
     * camera hands it a preview frame (NV21, as a camera gives it) showing the code; waits until the screen acts on it.
     * A frame that the screen can't read (the decoder misses a few codes held straight) is followed by the next, with
     * the code turned a quarter more, as a person turns the phone.
     */
    public void scan(String text) {
        if (!(current() instanceof Camera.PreviewCallback)) throw new AssertionError("no camera preview on " + current().getClass().getSimpleName());
        int size = 240;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        Activity scanner = current();
        int toasts = ShadowToast.shownToastCount();
        for (int turn = 0; turn < 4 && current() == scanner && dialog() == null && ShadowToast.shownToastCount() == toasts; turn++) {
            byte[] frame = new byte[size * size * 3 / 2];
            Arrays.fill(frame, (byte) 128);   // grey chroma
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    int cx = x, cy = y;
                    for (int q = 0; q < turn; q++) {
                        int t = cx;
                        cx = size - 1 - cy;
                        cy = t;
                    }
                    frame[cy * size + cx] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
            Camera camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(size, size);
            camera.setParameters(parameters);
            ((Camera.PreviewCallback) scanner).onPreviewFrame(frame, camera);
            camera.release();
            for (int i = 0; i < 20 && current() == scanner && dialog() == null && ShadowToast.shownToastCount() == toasts; i++) {
                settle();   // the frame is decoded on a thread of the screen's own
            }
        }
    }

    /**
     * The phone joins a Wi-Fi network, as at home (the host starts on mobile data, Robolectric's default): the active
     * network becomes Wi-Fi, the Wi-Fi manager names it, and the system's broadcast of the Wi-Fi state goes to the app.
     */
    public void wifi() {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("家里的WiFi");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:10");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        settle();
    }

    /** The back key, on the shown dialog or popup window if there is one, else on the current screen. */
    public void back() {
        Dialog dialog = dialog();
        PopupWindow popup = popup();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) dialog.dispatchKeyEvent(key);
            else if (popup != null) popup.getContentView().getRootView().dispatchKeyEvent(key);
            else current().dispatchKeyEvent(key);
        }
        settle();
    }

    /** The view with this R.id name, or else the first shown TextView with this text (or hint, when empty); on a dialog, a popup window first. */
    public View find(String idOrText) {
        int id = idOf(idOrText);
        for (View root : roots()) {
            View v = id != 0 ? root.findViewById(id) : withText(root, idOrText);
            if (v != null) return v;
        }
        throw new AssertionError("no view " + idOrText + " on " + current().getClass().getSimpleName() + "\n" + screen());
    }

    /** The windows a person sees, top first: the dialog, the popup window, the current screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        if (popup() != null) roots.add(popup().getContentView());
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    private static int idOf(String name) {
        try {
            return R.id.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;   // not an id: a text
        }
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof SwipeMenuLayout && !((SwipeMenuLayout) v).isOpen()) v = ((SwipeMenuLayout) v).getContentView();   // a closed menu is out of sight
        if (v instanceof TextView && (text.equals(((TextView) v).getText().toString().trim())
                || ((TextView) v).getText().length() == 0 && text.contentEquals(String.valueOf(((TextView) v).getHint())))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a person sees the view whole: shown, with a size, and not cut off by its parents or the screen's edge. */
    public static boolean onScreen(View v) {
        Rect seen = new Rect();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(seen)
                && seen.width() == v.getWidth() && seen.height() == v.getHeight();
    }

    /** Whether a drop-down stands right under its bar (tabs, a title bar), whole on the screen, not after the list it covers. */
    public static boolean under(View panel, View bar) {
        int[] at = new int[2], barAt = new int[2];
        panel.getLocationInWindow(at);
        bar.getLocationInWindow(barAt);
        return onScreen(panel) && at[1] == barAt[1] + bar.getHeight();
    }

    /** The dialog shown over the current screen, or null. */
    public Dialog dialog() {
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(shown);
        for (Dialog d : shown) if (d.isShowing()) return d;
        return null;
    }

    /** The popup window shown over the current screen (a window of its own, anchored to the screen's), or null. */
    public PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && current() != null && popup.getContentView().getApplicationWindowToken()
                == current().getWindow().getDecorView().getApplicationWindowToken() ? popup : null;
    }

    /** The text of the last toast shown, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) {
            StringBuilder s = new StringBuilder();
            texts(toast.getView(), s, false);
            if (s.length() > 0) return s.toString().trim();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the requests have been answered and the main thread is idle; follows started and finished screens. */
    public void settle() {
        long quietSince = System.currentTimeMillis(), deadline = quietSince + 20000;
        int seen = -1;
        while (System.currentTimeMillis() < deadline) {
            // The host's clock moves only when told, a device's with the real one (which JDK code reads): it is
            // kept a second ahead, so what the app does between two waits reads a later time in the framework.
            long behind = Instant.now().toEpochMilli() + 1000 - ShadowSystem.currentTimeMillis();
            SystemClock.sleep(Math.max(10, behind));   // the host's clock jumps; the tasks due by then run once
            long ran = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            int n = Backend.requests().size();
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;   // the app's background tasks
            boolean busy = HostApp.requestsOpen.get() > 0 || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || threadsRun();
            // a long run (a screen made, a reply handled) may have handed a request to the app's other network threads
            if (n != seen || busy || Backend.inFlight() > 0 || System.currentTimeMillis() - ran > 100) {
                seen = n;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                if (current() != null && current().getWindow().getDecorView().isLayoutRequested()) {
                    SystemClock.sleep(100);   // a frame to lay out what the last replies changed
                    shadowOf(Looper.getMainLooper()).idle();
                    follow();
                }
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Whether one of the app's own threads (a new Thread(), which is given no name) or an upload's (OkHttp's) is running. */
    private static boolean threadsRun() {
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
            String name = threads[i].getName();
            if ((name.startsWith("Thread-") || name.startsWith("OkHttp")) && threads[i].getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    private void follow() {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult r; (r = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null; ) {
            started.add(0, r);
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the same starts, kept in step
        }
        for (IntentForResult r : started) launch(r.intent, r.requestCode);
        Activity top = current(), gone = null;
        int code = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            ActivityController<? extends Activity> done = stack.remove(i);
            if (a == top || gone != null && i == stack.size()) {   // the shown screen, or the one that then showed
                gone = a;
                code = requestCodes.get(i);
            }
            requestCodes.remove(i);
            if (!a.isDestroyed()) done.pause().stop().destroy();
        }
        if (gone != null && !stack.isEmpty()) {   // the screen below shows again, with the result it asked for
            if (code >= 0) shadowOf(current()).callOnActivityResult(code, shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            if (intent.getComponent() == null) {   // an implicit intent: the screen of this app that answers it
                ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
                intent.setClassName(info.packageName, info.name);
            }
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            System.out.println("  (leaves the app: " + intent + ")");
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) c.get().finish();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        int mode = info == null ? ActivityInfo.LAUNCH_MULTIPLE : info.activityInfo.launchMode;
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            for (int i = stack.size() - 1; i >= 0; i--) {   // the screen already open comes back with the intent
                if (stack.get(i).get().getClass() != cls || stack.get(i).get().isFinishing()) continue;
                for (int j = i + 1; j < stack.size(); j++) stack.get(j).get().finish();
                stack.get(i).newIntent(intent);
                return;
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.get().isFinishing()) below.pause();
        stack.add(Robolectric.buildActivity(cls, intent));
        requestCodes.add(requestCode);
        stack.get(stack.size() - 1).setup();
        if (below != null && !below.get().isFinishing()) below.stop();
    }

    /** The requests sent to the stand-in since the last call. */
    public List<Backend.Request> newRequests() {
        List<Backend.Request> all = Backend.requests();
        List<Backend.Request> fresh = new ArrayList<>(all.subList(Math.min(requestsSeen, all.size()), all.size()));
        requestsSeen = all.size();
        return fresh;
    }

    /** What a person sees: the screen's name, its texts, the dialog shown and a new toast. */
    public String screen() {
        StringBuilder s = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
        texts(current().getWindow().getDecorView(), s, true);
        Dialog dialog = dialog();
        if (dialog != null) {
            s.append("  -- dialog --\n");
            texts(dialog.getWindow().getDecorView(), s, true);
        }
        if (popup() != null) {
            s.append("  -- popup --\n");
            texts(popup().getContentView(), s, true);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            s.append("  toast: ").append(toast()).append('\n');
        }
        return s.toString();
    }

    private static void texts(View v, StringBuilder s, boolean onScreen) {
        if (onScreen && !v.isShown()) return;
        if (v instanceof SwipeMenuLayout && !((SwipeMenuLayout) v).isOpen()) v = ((SwipeMenuLayout) v).getContentView();
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            boolean hidden = t.getTransformationMethod() instanceof PasswordTransformationMethod;   // a password shows as dots
            if (t.getText().length() > 0) s.append("  ").append(hidden ? t.getTransformationMethod().getTransformation(t.getText(), t) : t.getText()).append('\n');
            else if (t.getHint() != null && t.getHint().length() > 0) s.append("  (").append(t.getHint()).append(")\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s, onScreen);
        }
    }

    /** Writes the current screen to file as a PNG. */
    public void screenshot(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        root.jumpDrawablesToCurrentState();   // a ticked box as a person sees it a moment later, its tick's animation ended
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        Dialog dialog = dialog();
        if (popup() != null) {
            int[] at = new int[2];
            popup().getContentView().getLocationOnScreen(at);
            Canvas canvas = new Canvas(bmp);
            canvas.translate(at[0], at[1]);
            popup().getContentView().draw(canvas);
        }
        if (dialog != null) {   // where the window manager puts it: at its gravity on the screen, the screen dimmed behind it
            WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
            View decor = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bmp);
            if ((window.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (window.dimAmount * 255), 0, 0, 0));
            Rect at = new Rect();
            Gravity.apply(window.gravity, decor.getWidth(), decor.getHeight(), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), at);
            canvas.translate(at.left, at.top);
            decor.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
