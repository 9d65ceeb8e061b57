package app.ui;

import android.webkit.WebView;

import addons.DayReadingFragment;
import addons.WordExportCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;

/**
 * Exports what was picked in the section chooser to Word: the page script hands back the text
 * blocks of the whole text, a section or a variant as JSON, and WordExportCallback writes the
 * .docx and offers to save or share it.
 */
public final class TypeSelectListener implements Function2<VariantSelection, String, Unit> {
    public final DayReadingFragment fragment;
    public final UkazaniyaActivity activity;

    public TypeSelectListener(DayReadingFragment fragment, UkazaniyaActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(VariantSelection selection, String title) {
        WebView webView = fragment.getWebView();
        // Without a page there is nothing to export.
        if (webView != null) {
            webView.evaluateJavascript("window.bogoWordBlocks ? JSON.stringify(bogoWordBlocks(" + selection.sectionIndex + ", " + selection.variantIndex + ")) : null", new WordExportCallback(fragment, activity.getSaveOrShare(), title));
        }
        return Unit.INSTANCE;
    }
}
