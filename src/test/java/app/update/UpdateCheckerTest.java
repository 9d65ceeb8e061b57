/*
 * Tests the update check against a local file-server stub. Its address reaches the app through the
 * ukazaniyaplus.files.server system property, which is set before each test and cleared after it.
 * publish() writes the update JSON under files/update.json in the served folder, and until it is
 * called the server has nothing to return. One test waits for the update sheet on the main screen.
 * The other calls check() and parseUpdateInfo directly to cover the once-a-day rule, the version
 * comparison and the region filter.
 */
package app.update;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.data.DownloadLink;
import app.data.UpdateInfo;
import app.subscription.ui.SubscriptionManager;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.MainActivity;
import stubs.FileServerStub;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    /**
     * Version code 5 with three links: "rustore" with region "ru", "gdrive" with no regions, and
     * "ua" with region "UA".
     */
    private static final String UPDATE = "{\"latest_version_code\":5,\"latest_version_name\":\"2.0\",\"release_notes\":\"Новое\","
            + "\"downloads\":[{\"id\":\"rustore\",\"title\":\"RuStore\",\"url\":\"https://r.example\",\"regions\":[\"ru\"]},"
            + "{\"id\":\"gdrive\",\"title\":\"Drive\",\"url\":\"https://g.example\",\"regions\":[]},"
            + "{\"id\":\"ua\",\"title\":\"UA\",\"url\":\"https://u.example\",\"regions\":[\"UA\"]}]}";
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer files;

    @Before
    public void startServer() throws Exception {
        // Clears the shared SubscriptionManager instance so that no instance left by an earlier
        // test is reused.
        SubscriptionManager.instance = null;
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // property.
        files = FileServerStub.start(folder.getRoot().toPath(), 0);
        System.setProperty("ukazaniyaplus.files.server", "http://127.0.0.1:" + files.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // The property is cleared along with the server so that later tests do not reach a stopped
        // port.
        files.stop(0);
        System.clearProperty("ukazaniyaplus.files.server");
    }

    private void publish() throws Exception {
        // The stub serves the temporary root, so the file sits at the path files/update.json.
        File file = new File(folder.newFolder("files"), "update.json");
        Files.writeString(file.toPath(), UPDATE);
    }

    @Test
    public void newerVersionIsOfferedOnTheMainScreenAndSkipIsRemembered() throws Exception {
        publish();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateSheet sheet = null;
        // The main screen checks in the background, so this polls for up to 500 × 20 ms = 10 s
        // until the sheet fragment appears.
        for (int i = 0; i < 500 && sheet == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            sheet = (UpdateSheet) activity.getSupportFragmentManager().findFragmentByTag("UpdateSheet");
        }
        ShadowLooper.idleMainLooper();
        View view = sheet.getView();
        assertEquals("Доступна версия 2.0", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Новое", ((TextView) view.findViewById(R.id.tvNotes)).getText().toString());
        // Only two of the three download links get a row.
        assertEquals(2, ((LinearLayout) view.findViewById(R.id.llDownloads)).getChildCount());

        view.findViewById(R.id.btnSkip).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UpdateSheet"));
        UpdateChecker checker = new UpdateChecker(activity);
        // After Skip, the same version 5 parses to null for RU, so the skipped version is
        // remembered.
        assertNull(UpdateChecker.parseUpdateInfo(checker, new JSONObject(UPDATE), "RU"));
        // A mandatory flag still returns the update despite the skip.
        assertTrue(UpdateChecker.parseUpdateInfo(checker, new JSONObject(UPDATE).put("mandatory", true), "RU").mandatory);
    }

    @Test
    public void checkAsksOnceADayAfterAnAnswerAndFiltersByRegion() throws Exception {
        UpdateChecker checker = new UpdateChecker(RuntimeEnvironment.getApplication());
        // With no file published the check returns null and stores no last_check_time, so the next
        // call asks the server again.
        assertNull(checker.check());
        assertFalse(checker.prefs.contains("last_check_time"));
        publish();
        // Once an answer arrives it is recorded, and an immediate second check returns null
        // without asking.
        assertEquals(5L, checker.check().versionCode);
        assertNull(checker.check());

        // Version code 1 is not offered.
        assertNull(UpdateChecker.parseUpdateInfo(checker, new JSONObject(UPDATE).put("latest_version_code", 1), "RU"));
        // For "RU" the result keeps "rustore", whose "ru" matches regardless of case, and
        // "gdrive", whose empty list matches any region. It drops "ua", leaving two links in file
        // order.
        UpdateInfo info = UpdateChecker.parseUpdateInfo(checker, new JSONObject(UPDATE), "RU");
        assertEquals("rustore", ((DownloadLink) info.downloads.get(0)).id);
        assertEquals("gdrive", ((DownloadLink) info.downloads.get(1)).id);
        assertEquals(2, info.downloads.size());
        JSONObject json = new JSONObject(UPDATE);
        // Removing "gdrive" leaves no link that matches BY, and the first link then points to a
        // t.me channel.
        json.getJSONArray("downloads").remove(1);
        info = UpdateChecker.parseUpdateInfo(checker, json, "BY");
        assertEquals("https://t.me/example_channel", ((DownloadLink) info.downloads.get(0)).url);
    }
}
