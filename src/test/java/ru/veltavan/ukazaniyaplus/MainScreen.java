/*
 * A test helper around MainActivity that points the app's hosts at local stubs. The licence server
 * starts as a stub, and the file server serves an empty temporary folder, so there is no update
 * file. The constructor starts both stubs on free ports, sets the system properties, builds and
 * sets up the activity, and idles the looper. close() deletes the folder, stops the servers and
 * clears the properties, so instances belong in try-with-resources. The static idle, drag and find
 * helpers are shared with other screen tests.
 */
package ru.veltavan.ukazaniyaplus;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import ru.veltavan.ukazaniyaplus.activities.MainActivity;

/** The main screen, its hosts pointed at the local stand-ins (licence refused, no update file). */
public final class MainScreen implements AutoCloseable {
    private final HttpServer licence;
    private final HttpServer files;
    /**
     * An empty temporary directory serves as the file root; close() removes it with Files.delete,
     * which works only on an empty directory.
     */
    private final java.nio.file.Path folder = Files.createTempDirectory("files");
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public MainScreen(Intent intent) throws Exception {
        licence = stubs.LicenceServerStub.start(0);
        files = stubs.FileServerStub.start(folder, 0);
        // Both properties are set before buildActivity, so the activity already sees the stub
        // addresses when it starts.
        System.setProperty("ukazaniyaplus.licence.server", "http://127.0.0.1:" + licence.getAddress().getPort());
        System.setProperty("ukazaniyaplus.files.server", "http://127.0.0.1:" + files.getAddress().getPort());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    public MainScreen() throws Exception {
        this(new Intent(Intent.ACTION_MAIN));
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
        // Runs the tasks already due, then advances the clock by one second so that delayed posts
        // also run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Picks a tab as a tap does; returns the fragment shown. */
    public Fragment tab(int id) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
        idle();
        return shown();
    }

    public Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A finger drag from (x0, y) to (x1, y) on the view. */
    public static void drag(View v, float x0, float x1, float y) {
        // Six events 10 ms apart: i = 0 is DOWN, 1 to 4 are MOVE and 5 is UP. Each step moves x by
        // a quarter of the way, and min(i, 4) keeps UP at x1. For x0 = 100 and x1 = 300 the x
        // values are 100, 150, 200, 250, 300, 300.
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, x0 + (x1 - x0) * Math.min(i, 4) / 4, y, 0));
        }
        idle();
    }

    /**
     * Depth-first walk that adds the root before its children and returns the same list, so calls
     * can be chained or nested.
     */
    public static <T extends View> java.util.List<T> find(View root, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, out);
        }
        return out;
    }

    @Override
    public void close() throws Exception {
        Files.delete(folder);
        licence.stop(0);
        files.stop(0);
        System.clearProperty("ukazaniyaplus.licence.server");
        System.clearProperty("ukazaniyaplus.files.server");
    }
}
