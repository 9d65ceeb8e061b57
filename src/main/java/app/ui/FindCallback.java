package app.ui;

import android.webkit.WebView;

import kotlin.jvm.functions.Function0;

import addons.DayReadingFragment;

import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;

/** kind picks what the target is; kind 0 hands the find bar the WebView of the page on screen. */
public final class FindCallback implements Function0<WebView> {
    public final Object target;
    public final int kind;

    public FindCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final WebView invoke() {
        switch (this.kind) {
            default:
                DayReadingFragment page = ((UkazaniyaActivity) this.target).pagerAdapter.dayReading;
                return page == null ? null : page.getWebView();
        }
    }
}
