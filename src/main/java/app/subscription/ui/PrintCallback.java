/*
 * Receives WebView script results in one of two modes chosen by kind. Kind 0 takes a match count
 * for a find bar, retrying after a 150 ms delay while the count is missing and retries remain,
 * then stores the count and selects the first match. Any other kind decodes a JSON string of HTML
 * and loads it with the app stylesheet into a new off-screen WebView whose client is given the
 * print manager and job name.
 */
package app.subscription.ui;

import android.content.Context;
import android.print.PrintManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONTokener;

import addons.PrintingWebViewClient;
import addons.DayReadingFragment;
import kotlin.text.StringsKt;

/** Kind 0 takes a find bar's match count; any other kind prints the returned HTML. */
public final class PrintCallback implements ValueCallback<String> {
    public final int kind;
    public final Object target;
    public final Object extra;

    public PrintCallback(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onReceiveValue(String result) {
        switch (kind) {
            case 0: {
                FindBar findBar = (FindBar) this.target;
                WebView webView = (WebView) this.extra;
                // Results from a web view other than the one the find bar currently holds are
                // dropped.
                if (findBar.getWebView() == webView) {
                    Integer parsed;
                    int count;
                    if (result != null && (parsed = StringsKt.toIntOrNull(result, 10)) != null) {
                        count = parsed;
                    } else {
                        count = -1;
                    }
                    // Count is negative here only when the result was missing or not an integer.
                    if (count < 0) {
                        int retries = findBar.getRetriesLeft();
                        if (retries > 0) {
                            // page not ready yet: try again shortly
                            findBar.setRetriesLeft(retries - 1);
                            findBar.setWebView(null);
                            findBar.getHandler().postDelayed(findBar.getRetryRunnable(), 150L);
                            return;
                        }
                    }
                    // When retries are exhausted a missing count becomes 0, so the bar shows no
                    // matches; with "5" the count is 5 and match 0 is selected.
                    int matches = Math.max(count, 0);
                    findBar.setMatchCount(matches);
                    findBar.setCurrentIndex(-1);
                    if (matches > 0) {
                        findBar.goToMatch(0);
                    } else {
                        findBar.updateCountText();
                    }
                }
                return;
            }
            default: {
                DayReadingFragment fragment = (DayReadingFragment) this.target;
                String jobName = (String) this.extra;
                PrintManager manager = null;
                String html;
                try {
                    // Script results arrive JSON-encoded, so a quoted string decodes to its HTML;
                    // a JSON null, number or object leaves html null and nothing is printed.
                    Object value = new JSONTokener(result).nextValue();
                    if (value instanceof String) {
                        html = (String) value;
                    } else {
                        html = null;
                    }
                } catch (Exception e) {
                    html = null;
                }
                if (html != null && !StringsKt.isBlank(html)) {
                    Context context = fragment.getContext();
                    // A fragment without a context, or a context that yields no PrintManager, ends
                    // the print silently.
                    if (context != null) {
                        Object systemService = context.getSystemService(Context.PRINT_SERVICE);
                        if (systemService instanceof PrintManager) {
                            manager = (PrintManager) systemService;
                        }
                        if (manager != null) {
                            WebView view = new WebView(context);
                            view.getSettings().setDefaultFontSize(fragment.fontSize);
                            view.getSettings().setAllowFileAccess(true);
                            view.setWebViewClient(new PrintingWebViewClient(manager, jobName));
                            view.loadDataWithBaseURL("file:///android_asset/",
                                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"web/style.css\" /><body>"
                                    + html + "</body>", "text/html", "utf-8", null);
                        }
                    }
                }
                return;
            }
        }
    }
}
