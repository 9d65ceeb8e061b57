/*
 * Drives MainActivity's activation dialog against HTTP stubs on local ports, which each test
 * starts and points the app at through system properties. The dialog is reached either from a deep
 * link relayed by ActivationLinkActivity or from the subscription menu item. A key is typed or
 * passed in and the button clicked, then the status text is polled until it changes, because the
 * reply arrives later. The keys sent here come back refused, so each path ends with PRO still off.
 * errorMessage is also checked directly against sample server replies.
 */
package app.subscription.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;

import okhttp3.ResponseBody;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Response;
import ru.veltavan.ukazaniyaplus.ActivationLinkActivity;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.MainActivity;
import stubs.FileServerStub;
import stubs.LicenceServerStub;

@RunWith(RobolectricTestRunner.class)
public class ActivateProDialogTest {
    /**
     * Intent extra in which ActivationLinkActivity hands the cleaned key to MainActivity; the
     * first test checks that MainActivity removes it once used.
     */
    private static final String KEY = "ru.veltavan.ukazaniyaplus.ACTIVATION_KEY";
    private static final String REFUSED = "Ключ не найден. Проверьте правильность ввода.";
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer licence, files;
    private String licenceUrl;
    private ActivityController<MainActivity> controller;
    private ActivateProDialog dialog;

    @Before
    public void startServers() throws Exception {
        SubscriptionManager.instance = null;
        // The app builds its licence client once per run, so a later test reuses the first port.
        String url = System.getProperty("ukazaniyaplus.licence.server");
        // Port 0 lets the system pick a free port on the first run, and the real port is then read
        // back from the bound address.
        licence = LicenceServerStub.start(url == null ? 0 : URI.create(url).getPort());
        licenceUrl = "http://127.0.0.1:" + licence.getAddress().getPort();
        System.setProperty("ukazaniyaplus.licence.server", licenceUrl);
        files = FileServerStub.start(folder.getRoot().toPath(), 0);
        System.setProperty("ukazaniyaplus.files.server", "http://127.0.0.1:" + files.getAddress().getPort());
    }

    private void start(Intent intent, boolean fromMenu) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        if (fromMenu) {
            shadowOf(controller.get()).clickMenuItem(R.id.menu_item_subscription);
        }
        // Polls up to 500 rounds of 20 ms, idling the main looper each time, until the dialog
        // fragment is attached and its binding exists, since it is not there right after setup.
        for (int i = 0; i < 500 && (dialog == null || dialog.binding == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            dialog = (ActivateProDialog) controller.get().getSupportFragmentManager().findFragmentByTag("ActivateProDialogFragment");
        }
    }

    private String awaitMessage(String before) throws InterruptedException {
        // Waits with the same bound for the status text to differ from before; if it never
        // changes, the old text is returned and the caller's assertion fails.
        for (int i = 0; i < 500 && before.equals(dialog.binding.tvStatusMessage.getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return dialog.binding.tvStatusMessage.getText().toString();
    }

    @After
    public void stopServers() {
        if (licence != null) {
            licence.stop(0);
        }
        // files is always started in @Before, while a test may stop licence and null it, hence the
        // check above; only the files property is cleared, because the licence address is reused.
        files.stop(0);
        System.clearProperty("ukazaniyaplus.files.server");
    }

    private String activate(String key) throws InterruptedException {
        // Taken before the click so that awaitMessage can tell the new reply from the text already
        // shown.
        String before = dialog.binding.tvStatusMessage.getText().toString();
        dialog.binding.etLicenseKey.setText(key);
        dialog.binding.btnActivate.performClick();
        return awaitMessage(before);
    }

    private static Intent follow(String link) {
        ActivationLinkActivity activity = Robolectric.buildActivity(ActivationLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linkKeyIsActivatedOnTheMainScreenAndTheRefusalShown() throws Exception {
        // After URL decoding, this key is only spaces and an exclamation mark, which cleans to
        // nothing, so no extra is added.
        assertFalse(follow("ukazaniya://activate?key=%20%21%20").hasExtra(KEY));
        Intent main = follow("ukazaniya://activate?key=ab12-cd%2034");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Cleaning example: ab12-cd%2034 decodes to ab12-cd 34, the space is dropped and the
        // letters are upper-cased, giving AB12-CD34.
        assertEquals("AB12-CD34", main.getStringExtra(KEY));
        start(main, false);
        assertEquals(REFUSED, awaitMessage(""));
        assertEquals("AB12-CD34", dialog.binding.etLicenseKey.getText().toString());
        assertNull(controller.get().getIntent().getStringExtra(KEY));
        assertFalse(SubscriptionManager.getInstance(controller.get()).isProActive());
    }

    @Test
    public void typedKeyIsNormalisedSentAndRefusedLeavingProOff() throws Exception {
        start(null, true);
        assertEquals(View.GONE, dialog.binding.progressBar.getVisibility());
        assertEquals(View.GONE, dialog.binding.llMessage.getVisibility());
        // Typed keys get the same cleaning: spaces and the exclamation mark go, the hyphen stays
        // and letters are upper-cased, so " ab12 cd-34x! " becomes AB12CD-34X.
        assertEquals(REFUSED, activate(" ab12 cd-34x! "));
        assertEquals("AB12CD-34X", dialog.binding.etLicenseKey.getText().toString());
        assertEquals(View.VISIBLE, dialog.binding.llMessage.getVisibility());
        assertEquals(View.GONE, dialog.binding.progressBar.getVisibility());
        assertEquals(REFUSED, dialog.binding.tilLicenseKey.getError().toString());
        assertTrue(dialog.binding.btnActivate.isEnabled() && dialog.binding.etLicenseKey.isEnabled() && dialog.isAdded());
        SubscriptionManager manager = SubscriptionManager.getInstance(controller.get());
        assertFalse(manager.isProActive() || manager.isBlocked() || manager.hasAccess());
        assertNull(manager.store.getLicenseKey());
        assertEquals("Доступ PRO не открыт", manager.getStatusText());
    }

    @Test
    public void blankKeyAndUnreachableServerGiveTheirMessages() throws Exception {
        start(null, true);
        assertEquals("Введите ключ активации", activate(" "));
        // Stopping the licence stub makes the next request fail to connect; nulling it keeps
        // stopServers from stopping it a second time.
        licence.stop(0);
        licence = null;
        assertEquals("Не удалось связаться с сервером. Проверьте подключение к интернету и попробуйте снова.", activate("AB12"));
    }

    @Test
    public void buyLinkOpensPurchasePageAndReturningRefreshesStatus() throws Exception {
        start(null, true);
        dialog.binding.btnBuySubscription.performClick();
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith(licenceUrl + "/buy/"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(controller.get());
        assertTrue(prefs.getBoolean("subscription_purchase_started", false));

        // Pausing and resuming stands in for the return from the purchase page; the started flag
        // is then cleared asynchronously, so it is polled for.
        controller.pause().resume();
        for (int i = 0; i < 500 && prefs.contains("subscription_purchase_started"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(prefs.contains("subscription_purchase_started"));
        assertFalse(SubscriptionManager.getInstance(controller.get()).isProActive());
    }

    @Test
    public void refusalTextIsTheServerMessageElseFollowsTheStatusCode() {
        // errorMessage prefers a non-blank message field from the JSON body, trimmed; a blank
        // message with status blocked gives the blocked text.
        assertEquals("Ключ заблокирован. Напишите в поддержку.", message(403, "{\"status\":\"blocked\",\"message\":\"  \"}"));
        assertEquals("Свой текст", message(422, "{\"message\":\" Свой текст \"}"));
        // A body that is not JSON falls back to a text chosen by the HTTP code: 503 gives the
        // unavailable text, and other codes such as 418 give a generic text naming the code.
        assertEquals("Сервер временно недоступен. Попробуйте позже.", message(503, "<html>"));
        assertEquals("Ошибка сервера (418). Попробуйте позже.", message(418, "{}"));
    }

    private static String message(int code, String body) {
        return ActivationViewModel.errorMessage(null, Response.error(code, ResponseBody.create(body, null)));
    }
}
