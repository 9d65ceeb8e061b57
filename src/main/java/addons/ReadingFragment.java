/*
 * Shows one section of a reading as HTML in a WebView, with the text chosen by the
 * "section_number" and "ref" arguments. onCreate gets the PageViewModel, fetches HTML from
 * ReadingsDatabase into the model's title for sections 1 to 3, and stores the section number.
 * onCreateView binds the WebView and registers an HtmlObserver on the model's text, so each new
 * text value reaches loadContent. loadContent builds a full page with colours and font from the
 * default preferences, and onResume reloads the current text. prefs and model are set in onCreate,
 * and the later callbacks throw if either is still null.
 */
package addons;

import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.interpretations.ReadingsDatabase;

import bindings.ReadingsBinding;

import ru.veltavan.ukazaniyaplus.R;

import app.theme.ThemeHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import viewmodels.PageViewModel;

public final class ReadingFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    public ReadingsBinding binding;
    public ReadingsDatabase dbHelper;
    public PageViewModel model;
    public SharedPreferences prefs;
    public WebView webView;

    @Override
    public void onDestroyView() {
        // Stops any pending page load before the view is torn down; getWebView throws if
        // onCreateView never assigned webView.
        getWebView().stopLoading();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPrefs = prefs;
        if (sharedPrefs != null) {
            // The night-mode result is not used here, because loadContent calls applySettings
            // again itself.
            ThemeHelper.applySettings(sharedPrefs);
            SharedPreferences sharedPrefs2 = prefs;
            if (sharedPrefs2 != null) {
                ThemeHelper.applyTheme(sharedPrefs2);
                PageViewModel pageViewModel = model;
                if (pageViewModel != null) {
                    // Current value of the text, or null while it has not been set
                    String htmlContent = (String) pageViewModel.text.getValue();
                    if (htmlContent != null) {
                        // Reloading rebuilds the inline styles, so colour or font-size preferences
                        // changed elsewhere take effect on return.
                        loadContent(htmlContent);
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("pageViewModel");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
        }
    }

    public WebView getWebView() {
        WebView webViewVar = webView;
        if (webViewVar != null) {
            return webViewVar;
        } else {
            // throwUninitializedPropertyAccessException always throws, so this return is never
            // reached.
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            return null;
        }
    }

    public void loadContent(String htmlContent) {
        // This starting value is used only when prefs is null, and that path throws; otherwise it
        // is replaced by the stored preference, which also defaults to 19.
        int fontSize = 19;
        SharedPreferences sharedPrefs = prefs;
        if (sharedPrefs != null) {
            fontSize = sharedPrefs.getInt("pref_font_size", 19);
            sharedPrefs = prefs;
            if (sharedPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            boolean nightMode = ThemeHelper.applySettings(sharedPrefs);
            String textColor = nightMode ? "#c2c2c2" : "#212529";
            String backgroundColor = nightMode ? "#121212" : "#FFFFFF";
            BaseBundle bundle = getArguments();
            // Section 1 uses the Triod font; missing arguments or any other section use plain
            // sans-serif.
            boolean isTriodMode = bundle != null && bundle.getInt("section_number") == 1;
            String fontPrefix;
            if (isTriodMode) {
                // Triod text is 4px larger, so a stored size of 19 gives 23px, while other
                // sections get 19px.
                fontPrefix = "font-family: 'Triod', sans-serif; font-size: " + (fontSize + 4) + "px;";
            } else {
                fontPrefix = "font-family: sans-serif; font-size: " + fontSize + "px;";
            }
            // The fonts.css link is added only in Triod mode. htmlContent goes into the body as it
            // is, and the 72px bottom padding lets the last lines scroll clear of an overlapping
            // element.
            String doc = StringsKt.trimIndent("\n            <html>\n            <head>\n                " + (isTriodMode ? "<link href='file:///android_asset/web/fonts.css' rel='stylesheet'>" : "") + "\n                <style>\n                    body {\n                        color: " + textColor + ";\n                        background-color: " + backgroundColor + ";\n                        " + fontPrefix + "\n                        margin: 16px;\n                        /* Конец текста можно прокрутить выше кнопки «Толкования» */\n                        padding-bottom: 72px;\n                        line-height: 1.6;\n                    }\n                    h1, h2, h3 { font-weight: bold; }\n                    a { color: #BB86FC; }\n                </style>\n            </head>\n            <body>" + htmlContent + "</body>\n            </html>\n        ");
            getWebView().loadDataWithBaseURL("file:///android_asset/", doc, "text/html", "UTF-8", null);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        Intrinsics.checkNotNullExpressionValue(defaultPrefs, "getDefaultSharedPreferences(...)");
        prefs = defaultPrefs;
        dbHelper = new ReadingsDatabase(requireContext());
        // The same PageViewModel instance is returned while the fragment's view model store lives.
        PageViewModel viewModel = new ViewModelProvider(this).get(PageViewModel.class);
        MutableLiveData sectionHtml = viewModel.title;
        BaseBundle sectionArgs = getArguments();
        // getInt returns 0 for a missing key, so null only means the arguments bundle itself is
        // absent.
        Integer sectionNumberValue = sectionArgs != null ? sectionArgs.getInt("section_number") : null;
        // Sections 1, 2 and 3 differ only in the two name strings passed to getReadingHtml; a
        // missing "ref" is passed as "".
        if (sectionNumberValue != null && sectionNumberValue.intValue() == 1) {
            ReadingsDatabase databaseHelper = dbHelper;
            if (databaseHelper != null) {
                BaseBundle args = getArguments();
                String ref = args != null ? args.getString("ref") : null;
                String html = databaseHelper.getReadingHtml("titlecsutf", "csutf", ref != null ? ref : "");
                Intrinsics.checkNotNullParameter(html, "text");
                sectionHtml.setValue(html);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("myDbHelper");
            }
        } else if (sectionNumberValue != null && sectionNumberValue.intValue() == 2) {
            ReadingsDatabase databaseHelper = dbHelper;
            if (databaseHelper != null) {
                BaseBundle args = getArguments();
                String ref = args != null ? args.getString("ref") : null;
                String html = databaseHelper.getReadingHtml("titlecs", "cs", ref != null ? ref : "");
                Intrinsics.checkNotNullParameter(html, "text");
                sectionHtml.setValue(html);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("myDbHelper");
            }
        } else if (sectionNumberValue == null || sectionNumberValue.intValue() != 3) {
            // Missing arguments, section 0 or any number above 3 get empty HTML.
            sectionHtml.setValue("");
        } else {
            ReadingsDatabase databaseHelper = dbHelper;
            if (databaseHelper != null) {
                BaseBundle args = getArguments();
                String ref = args != null ? args.getString("ref") : null;
                String html = databaseHelper.getReadingHtml("titlerus", "rus", ref != null ? ref : "");
                Intrinsics.checkNotNullParameter(html, "text");
                sectionHtml.setValue(html);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("myDbHelper");
            }
        }
        BaseBundle numberArgs = getArguments();
        // When the arguments are missing, the stored section number is 1, even though the branch
        // above stored empty HTML.
        viewModel.sectionNumber.setValue(numberArgs != null ? Integer.valueOf(numberArgs.getInt("section_number")) : 1);
        model = viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflatedView = inflater.inflate(R.layout.fragment_readings, container, false);
        // Kept so the exception below can name the missing view.
        int missingId = R.id.section_label;
        WebView sectionView = (WebView) inflatedView.findViewById(R.id.section_label);
        if (sectionView != null) {
            binding = new ReadingsBinding((ConstraintLayout) inflatedView, sectionView, 12);
            Intrinsics.checkNotNullExpressionValue(inflatedView, "getRoot(...)");
            ReadingsBinding readingsBinding = binding;
            Intrinsics.checkNotNull(readingsBinding);
            sectionView = readingsBinding.webView;
            webView = sectionView;
            // JavaScript is off for these readings; a plain WebViewClient makes links open inside
            // this WebView instead of handing them to another app.
            getWebView().getSettings().setJavaScriptEnabled(false);
            getWebView().getSettings().setDefaultTextEncodingName("utf-8");
            getWebView().setWebViewClient(new WebViewClient());
            getWebView().getSettings().setAllowFileAccess(true);
            getWebView().getSettings().setAllowContentAccess(true);
            PageViewModel pageViewModel = model;
            if (pageViewModel != null) {
                // Observe the text for the lifetime of the view
                HtmlObserver observer = new HtmlObserver(this);
                // Tied to the view lifecycle, so the observer is removed when the view is
                // destroyed; LiveData sends the current text once the view starts, which gives the
                // first loadContent.
                pageViewModel.text.observe(getViewLifecycleOwner(), observer);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("pageViewModel");
            }

            return inflatedView;
        }
        String resourceName = inflatedView.getResources().getResourceName(missingId);
        // Thrown when the inflated layout lacks the section_label WebView.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
