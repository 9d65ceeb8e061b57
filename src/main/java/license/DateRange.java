package license;

import android.webkit.WebView;

import kotlin.jvm.functions.Function0;

import ru.veltavan.ukazaniyaplus.activities.ViewActivity;

/** kind picks what the target is; kind 7 hands the find bar the page's WebView. */
public final class DateRange implements Function0<WebView> {
    public final int kind;
    public final Object target;

    public DateRange(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final WebView invoke() {
        switch (this.kind) {
            default:
                return ((ViewActivity) this.target).webView;
        }
    }
}
