package ru.veltavan.ukazaniyaplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.interpretations.PreceptDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import ru.veltavan.ukazaniyaplus.activities.MainActivity;

/**
 * Starts the program the way its host does: the launcher activity that the merged manifest names,
 * with the app's Application, in native graphics mode, and saves what the screen shows as a PNG
 * (target/screenshots/MainActivity.png, or -Dscreenshot.dir=...). ./run.sh runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchTest {
    @Test
    public void launcherShowsDayCards() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), launcher);
        assertTrue(RuntimeEnvironment.getApplication() instanceof UkazaniyaApp);
        // the hosts the app reaches at start (licence status, update file) are the local stand-ins
        com.sun.net.httpserver.HttpServer licence = stubs.LicenceServerStub.start(0);
        com.sun.net.httpserver.HttpServer files = stubs.FileServerStub.start(java.nio.file.Files.createTempDirectory("files"), 0);
        System.setProperty("ukazaniyaplus.licence.server", "http://127.0.0.1:" + licence.getAddress().getPort());
        System.setProperty("ukazaniyaplus.files.server", "http://127.0.0.1:" + files.getAddress().getPort());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper();
        // the day cards from the shipped data: the page shown is today's (or tomorrow's in the evening)
        ViewPager2 pager = activity.findViewById(R.id.viewPagerDayCards);
        int day = PreceptDatabase.findIdByDate(Calendar.getInstance()) + pager.getCurrentItem();
        View card = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        assertTrue(((TextView) card.findViewById(R.id.tvDate)).getText().toString().startsWith(PreceptDatabase.getDate(day) + " ("));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, "MainActivity.png");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        licence.stop(0);
        files.stop(0);
        System.clearProperty("ukazaniyaplus.licence.server");
        System.clearProperty("ukazaniyaplus.files.server");
    }
}
