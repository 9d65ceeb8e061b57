package addons;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.g1_2;
import androidx.lifecycle.h1_2;

import app.interpretations.ReadingsDatabase;

import bindings.ReadingsBinding;

import f1.r0_2;
import f1.u_2;

import n1.v_2;

import ru.veltavan.ukazaniyaplus.R;

import u6.g_2;

import viewmodels.PageViewModel;

/**
 * Shows one reading section's HTML in a WebView, picked by the "section_number" argument. The text
 * is held in PageViewModel so it is kept apart from the view's lifetime.
 */
public final class ReadingFragment extends u_2 {
    public ReadingsBinding binding;
    public ReadingsDatabase dbHelper;
    public PageViewModel model;
    public SharedPreferences prefs;
    public WebView webView;

    @Override
    public void A() {
        // Stops pending loads before the binding is dropped. The webView field still refers to the
        // old view afterwards.
        getWebView().stopLoading();
        binding = null;
        M = true;
    }

    @Override
    public void D() {
        M = true;
        SharedPreferences sharedPrefs = prefs;
        if (sharedPrefs != null) {
            com.bumptech.glide.e_2.r(sharedPrefs);
            SharedPreferences sharedPrefs2 = prefs;
            if (sharedPrefs2 != null) {
                com.bumptech.glide.e_2.f(sharedPrefs2);
                PageViewModel pageViewModel = model;
                if (pageViewModel != null) {
                    // Current value of the text, or null while it has not been set
                    Object value = pageViewModel.text.e;
                    String htmlContent = (String) (value != e0_2.k ? value : null);
                    if (htmlContent != null) {
                        // Reloading on resume applies font size and night mode changes made while
                        // the fragment was hidden.
                        loadContent(htmlContent);
                        return;
                    }
                    return;
                }
                g_2.i("pageViewModel");
            } else {
                g_2.i("prefs");
            }
        } else {
            g_2.i("prefs");
        }
    }

    public WebView getWebView() {
        WebView webViewVar = webView;
        if (webViewVar != null) {
            return webViewVar;
        } else {
            g_2.i("webView");
            return null;
        }
    }

    /**
     * Wraps an HTML fragment in a full page. The font size and night mode are re-read from prefs
     * on every call, so this also serves as the refresh path.
     */
    public void loadContent(String htmlContent) {
        int fontSize = 19;
        SharedPreferences sharedPrefs = prefs;
        if (sharedPrefs != null) {
            fontSize = sharedPrefs.getInt("pref_font_size", 19);
            sharedPrefs = prefs;
            if (sharedPrefs == null) {
                g_2.i("prefs");
                throw null;
            }
            boolean nightMode = com.bumptech.glide.e_2.r(sharedPrefs);
            String textColor = nightMode ? "#c2c2c2" : "#212529";
            String backgroundColor = nightMode ? "#121212" : "#FFFFFF";
            BaseBundle bundle = p;
            // Section 1 uses the Triod font from web/fonts.css at 4px above the setting. The
            // default 19 gives 23px.
            boolean isTriodMode = bundle != null && bundle.getInt("section_number") == 1;
            int fontSize2 = fontSize;
            String fontPrefix;
            if (isTriodMode) {
                int increasedSize = fontSize2 + 4;
                fontPrefix = "font-family: 'Triod', sans-serif; font-size: " + increasedSize + "px;";
            } else {
                fontPrefix = "font-family: sans-serif; font-size: " + fontSize2 + "px;";
            }
            final String prefix = fontPrefix;
            String doc = b7.g_2.J("\n            <html>\n            <head>\n                " + (isTriodMode ? "<link href='file:///android_asset/web/fonts.css' rel='stylesheet'>" : "") + "\n                <style>\n                    body {\n                        color: " + textColor + ";\n                        background-color: " + backgroundColor + ";\n                        " + prefix + "\n                        margin: 16px;\n                        /* Конец текста можно прокрутить выше кнопки «Толкования» */\n                        padding-bottom: 72px;\n                        line-height: 1.6;\n                    }\n                    h1, h2, h3 { font-weight: bold; }\n                    a { color: #BB86FC; }\n                </style>\n            </head>\n            <body>" + htmlContent + "</body>\n            </html>\n        ");
            // The asset base URL lets links inside the reading HTML resolve to bundled files.
            getWebView().loadDataWithBaseURL("file:///android_asset/", doc, "text/html", "UTF-8", null);
            return;
        }
        g_2.i("prefs");
    }

    @Override
    public void y(Bundle bundle) {
        super.y(bundle);
        Context ctx = K();
        SharedPreferences prefs2 = ctx.getSharedPreferences(v_2.b(ctx), 0);
        g_2.d(prefs2, "getDefaultSharedPreferences(...)");
        prefs = prefs2;
        dbHelper = new ReadingsDatabase(M());
        h1_2 viewModelStore = f();
        g1_2 factory = c();
        j1.c_2 extras = d();
        g_2.e(factory, "factory");
        s2.i_2 viewModelProvider = new s2.i_2(viewModelStore, factory, extras);
        u6.d_2 modelClass = u6.m_2.a(PageViewModel.class);
        String className = modelClass.b();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is built the same way as ViewModelProvider's default key, so this returns the
        // same PageViewModel instance that a plain get(PageViewModel.class) would.
        PageViewModel viewModel = (PageViewModel) viewModelProvider.w(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
        e0_2 liveDataProviders = viewModel.title;
        BaseBundle bundle2 = p;
        // getInt yields 0 for a missing key, so arguments without section_number publish "". Only
        // a missing bundle gives null. Sections 1, 2 and 3 query the csutf, cs and rus columns. A
        // missing "ref" queries with "".
        Integer sectionNumberValue = bundle2 != null ? bundle2.getInt("section_number") : null;
        if (sectionNumberValue != null && sectionNumberValue.intValue() == 1) {
            ReadingsDatabase databaseHelper = dbHelper;
            if (databaseHelper != null) {
                BaseBundle argBundle = p;
                String argValue = argBundle != null ? argBundle.getString("ref") : null;
                String result = databaseHelper.getReadingHtml("titlecsutf", "csutf", argValue != null ? argValue : "");
                g_2.e(result, "text");
                liveDataProviders.i(result);
            } else {
                g_2.i("myDbHelper");
            }
        } else if (sectionNumberValue != null && sectionNumberValue.intValue() == 2) {
            ReadingsDatabase databaseHelper2 = dbHelper;
            if (databaseHelper2 != null) {
                BaseBundle argBundle2 = p;
                String argValue2 = argBundle2 != null ? argBundle2.getString("ref") : null;
                String result2 = databaseHelper2.getReadingHtml("titlecs", "cs", argValue2 != null ? argValue2 : "");
                g_2.e(result2, "text");
                liveDataProviders.i(result2);
            } else {
                g_2.i("myDbHelper");
            }
        } else if (sectionNumberValue == null || sectionNumberValue.intValue() != 3) {
            liveDataProviders.i("");
        } else {
            ReadingsDatabase databaseHelper3 = dbHelper;
            if (databaseHelper3 != null) {
                BaseBundle argBundle3 = p;
                String argValue3 = argBundle3 != null ? argBundle3.getString("ref") : null;
                String readingHtmlTruth = databaseHelper3.getReadingHtml("titlerus", "rus", argValue3 != null ? argValue3 : "");
                g_2.e(readingHtmlTruth, "text");
                liveDataProviders.i(readingHtmlTruth);
            } else {
                g_2.i("myDbHelper");
            }
        }
        BaseBundle bundle3 = p;
        // Falls back to 1 only when there are no arguments at all. Arguments lacking the key
        // record 0.
        viewModel.sectionNumber.i(bundle3 != null ? Integer.valueOf(bundle3.getInt("section_number")) : 1);
        model = viewModel;
    }

    @Override
    public View z(LayoutInflater inflater, ViewGroup container) {
        g_2.e(inflater, "inflater");
        View inflatedView = inflater.inflate(R.layout.fragment_readings, container, false);
        int localVar = R.id.section_label;
        // The section_label view must be a WebView in fragment_readings. If it is absent, the code
        // at the end throws with the resource name.
        WebView webView2 = (WebView) com.bumptech.glide.c_2.w(inflatedView, R.id.section_label);
        if (webView2 != null) {
            binding = new ReadingsBinding((ConstraintLayout) inflatedView, webView2, 12);
            g_2.d(inflatedView, "getRoot(...)");
            ReadingsBinding readingsBinding2 = binding;
            g_2.b(readingsBinding2);
            webView2 = (WebView) readingsBinding2.webView;
            webView = webView2;
            getWebView().getSettings().setJavaScriptEnabled(false);
            getWebView().getSettings().setDefaultTextEncodingName("utf-8");
            getWebView().setWebViewClient(new WebViewClient());
            getWebView().getSettings().setAllowFileAccess(true);
            getWebView().getSettings().setAllowContentAccess(true);
            PageViewModel pageViewModel = model;
            if (pageViewModel != null) {
                // Observe the text for the lifetime of the view
                d0_2 liveText = pageViewModel.text;
                r0_2 owner = p();
                HtmlObserver observer = new HtmlObserver(this);
                e0_2.a("observe");
                owner.e();
                // Nothing is registered once the owner's lifecycle is DESTROYED. Adding the same
                // observer again with the same owner changes nothing. Adding it with a different
                // owner throws.
                if (owner.n.d != androidx.lifecycle.n_2.DESTROYED) {
                    a0_2 wrapper = new a0_2(liveText, owner, observer);
                    r.f_2 observers = liveText.b;
                    r.c_2 entry = observers.f(observer);
                    Object existingValue = null;
                    if (entry != null) {
                        existingValue = entry.k;
                    } else {
                        // A new observer is appended at the tail, so observers are kept in
                        // registration order.
                        r.c_2 newEntry = new r.c_2(observer, wrapper);
                        observers.m++;
                        r.c_2 last = observers.k;
                        if (last == null) {
                            observers.j = newEntry;
                            observers.k = newEntry;
                        } else {
                            last.l = newEntry;
                            newEntry.m = last;
                            observers.k = newEntry;
                        }
                    }
                    b0_2 existing = (b0_2) existingValue;
                    if (existing != null && !existing.d(owner)) {
                        throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
                    }
                    if (existing == null) {
                        // Only a newly added wrapper is attached to the lifecycle, so one observer
                        // never receives duplicate callbacks.
                        owner.e();
                        owner.n.a(wrapper);
                    }
                }
            } else {
                g_2.i("pageViewModel");
            }

            return inflatedView;
        }
        String resourceName = inflatedView.getResources().getResourceName(localVar);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
