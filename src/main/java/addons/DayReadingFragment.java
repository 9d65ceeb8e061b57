/*
 * Reads one day's reading text from the app assets and shows it in a WebView. onCreate takes the
 * page number from the arguments and copies the theme, font size, offline and hr-hiding
 * preferences into fields. onCreateView reads the asset that PreceptDatabase.getFile picks for
 * that page, then calls updateWebView. updateWebView wraps the text in a stylesheet link and a
 * script tag and loads it. onResume calls updateWebView again only when a preference differs from
 * its field, and updateWebView needs webView, so it must not run before onCreateView.
 */
package addons;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import app.interpretations.PreceptDatabase;
import app.subscription.ui.ResourcePaths;
import app.ui.LinkWebViewClient;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.theme.ThemeHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ru.veltavan.ukazaniyaplus.R;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Shows one day's reading from a bundled asset in a WebView. The display settings are cached in
 * fields so that onResume can tell whether a reload is needed.
 */
public final class DayReadingFragment extends Fragment {
    public DayReadingFragment() {
        dayTitle = "Чтение дня";
    }
    public PreceptDatabase dbHelper;
    public WebView webView;
    /**
     * Zero-based page from "arg_page_number"; onCreateView adds 1 before calling getFile, so page
     * 0 reads file number 1.
     */
    public int pageNumber;
    /**
     * Raw asset text, inserted into the page body as it is; stays "" until onCreateView reads it,
     * and is set back to "" when the read fails.
     */
    public String content = "";
    public final String dayTitle;
    /**
     * These four fields hold the settings last applied to the WebView; onResume compares fresh
     * preference values against them.
     */
    public boolean nightMode;
    public int fontSize = 19;
    public boolean offlineReadings = true;
    public boolean hideHrTag;

    @Override
    public void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(requireContext());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        Intrinsics.checkNotNull(prefs);
        // The boolean that applySettings returns is used as the night-mode flag.
        boolean newNightMode = ThemeHelper.applySettings(prefs);
        // These defaults must match the ones in onCreate. Otherwise the first onResume after
        // creation would see a change and reload for no reason.
        int newFontSize = prefs.getInt("pref_font_size", 19);
        boolean newOffline = prefs.getBoolean("readings_offline", true);
        boolean newHideHr = prefs.getBoolean("hide_hr_tag", false);
        // Reload only when a display preference has changed
        if (newNightMode != nightMode
                || newFontSize != fontSize
                || newOffline != offlineReadings
                || newHideHr != hideHrTag) {
            // The fields are updated before updateWebView because it reads the fields, not these
            // locals.
            nightMode = newNightMode;
            fontSize = newFontSize;
            offlineReadings = newOffline;
            hideHrTag = newHideHr;
            updateWebView();
        }
    }

    public WebView getWebView() {
        WebView myWebView = this.webView;
        if (myWebView != null) {
            return myWebView;
        } else {
            return null;
        }
    }

    /**
     * Returns the asset text with every line ending turned into '\n'. Any IOException, including a
     * missing asset, is rethrown unchecked, so the caller shows its no-data message.
     */
    public String readAsset(String sourcePath) {
        StringBuilder sb;
        try {
            // The given path is passed through ResourcePaths.folderFor before it is opened from
            // the assets.
            InputStream inputStream = requireContext().getAssets().open(ResourcePaths.folderFor(sourcePath));
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                sb = new StringBuilder();
                while (true) {
                    try {
                        String line = bufferedReader.readLine();
                        if (line != null) {
                            // readLine drops each line terminator, so '\n' is appended instead;
                            // "a\r\nb" becomes "a\nb\n", and an empty asset gives "".
                            sb.append(line).append('\n');
                        } else {
                            String data = sb.toString();
                            Intrinsics.checkNotNullExpressionValue(data, "toString(...)");
                            // On success the reader is closed before the stream; on failure
                            // closeFinally closes it and attaches any close error to the original
                            // one as suppressed.
                            CloseableKt.closeFinally(bufferedReader, null);
                            CloseableKt.closeFinally(inputStream, null);
                            return data;
                        }
                    } catch (Throwable error) {
                        CloseableKt.closeFinally(bufferedReader, error);
                        throw error;
                    }
                }
            } catch (Throwable error) {
                CloseableKt.closeFinally(inputStream, error);
                throw error;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void updateWebView() {
        final String cssPath = nightMode ? "web/style-night.css" : "web/style.css";
        // The view background becomes near-black (1, 1, 1) in night mode and white otherwise,
        // behind the loaded page.
        final int bgColor = nightMode ? Color.argb(255, 1, 1, 1) : Color.argb(255, 255, 255, 255);
        String html = StringsKt.trimIndent("\n            <link rel=\"stylesheet\" type=\"text/css\" href=\"" + cssPath + "\" />\n            <body>" + content + "<script src=\"web/bogo.js\"></script></body>\n        ");
        // The match is case-sensitive and exact, so only "<hr>" is removed; "<HR>" or "<hr/>"
        // stay.
        String doc = hideHrTag ? StringsKt.replace(html, "<hr>", "", false) : html;
        final WebView view = this.webView;
        // Reached when this runs before onCreateView has assigned webView; it then throws
        // UninitializedPropertyAccessException.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myWebView");
            throw null;
        }
        view.setBackgroundColor(bgColor);
        WebSettings settings = view.getSettings();
        settings.setDefaultFontSize(fontSize);
        // File access and JavaScript are turned on so the asset stylesheet and web/bogo.js can
        // load; LOAD_NO_CACHE makes the WebView ignore its cache.
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // A new LinkWebViewClient is set on every call, replacing the previous one.
        view.setWebViewClient(new LinkWebViewClient(1, this));
        view.loadDataWithBaseURL("file:///android_asset/", doc, "text/html", "utf-8", null);
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = this.getArguments();
        // getInt returns 0 for a missing key, so a missing key and missing arguments both give
        // page 0.
        pageNumber = arguments != null ? arguments.getInt("arg_page_number") : 0;
        dbHelper = new PreceptDatabase(requireContext());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        Intrinsics.checkNotNull(prefs);
        nightMode = ThemeHelper.applySettings(prefs);
        fontSize = prefs.getInt("pref_font_size", 19);
        offlineReadings = prefs.getBoolean("readings_offline", true);
        hideHrTag = prefs.getBoolean("hide_hr_tag", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.fragment, container, false);
        Intrinsics.checkNotNull(rootView);
        if (dbHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myDbHelper");
            throw null;
        }
        // Done before webView is assigned; updateWebView, called below, then uses the content read
        // here.
        String filePath = PreceptDatabase.getFile(pageNumber + 1);
        try {
            // readAsset turns IOExceptions into RuntimeExceptions, so a missing asset gives empty
            // content with the toast.
            content = readAsset(filePath);
        } catch (RuntimeException e) {
            Toast.makeText(requireContext(), "Извините, данных нет. Подождите обновления приложения.", Toast.LENGTH_SHORT).show();
            content = "";
        }
        View foundView = rootView.findViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(...)");
        this.webView = (WebView) foundView;
        updateWebView();
        return rootView;
    }
}
