package app.ui;

import android.webkit.WebView;

import addons.DayReadingFragment;

import app.subscription.ui.PrintCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Prints what was picked in the section chooser: the page script hands back the HTML of the whole
 * text, a section or a variant, and PrintCallback prints it under the chosen title.
 */
public final class PrintSelectListener implements Function2<VariantSelection, String, Unit> {
    public final DayReadingFragment fragment;

    public PrintSelectListener(DayReadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(VariantSelection selection, String title) {
        WebView webView = fragment.getWebView();
        // Without a page there is nothing to print.
        if (webView != null) {
            webView.evaluateJavascript("window.bogoPrintHtml ? bogoPrintHtml(" + selection.sectionIndex + ", " + selection.variantIndex + ") : null", new PrintCallback(1, fragment, title));
        }
        return Unit.INSTANCE;
    }
}
