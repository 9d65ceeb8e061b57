package app.subscription.ui;

import android.content.Context;
import android.print.PrintManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONTokener;

import addons.PrintingWebViewClient;
import reading.ReaderFragment;

import text.StringNumbers;
import text.StringUtils;

/** Kind 0 takes a find bar's match count; any other kind prints the returned HTML. */
public final class PrintCallback implements ValueCallback {
    public final int kind;
    public final Object target;
    public final Object extra;

    public PrintCallback(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        switch (kind) {
            case 0: {
                FindBar findBar = (FindBar) this.target;
                WebView webView = (WebView) this.extra;
                String result = (String) obj;
                // A result is dropped if the find bar has switched to another WebView since the
                // query was sent.
                if (findBar.activeWebView == webView) {
                    Integer parsed;
                    int count;
                    // A null or non-numeric result becomes -1, which is treated as "page not
                    // ready".
                    if (result != null && (parsed = StringNumbers.toIntOrNull(result, 10)) != null) {
                        count = parsed;
                    } else {
                        count = -1;
                    }
                    if (count < 0) {
                        int retries = findBar.retriesLeft;
                        if (retries > 0) {
                            // page not ready yet: try again shortly
                            findBar.retriesLeft = retries - 1;
                            // Clearing the active view makes other callbacks for this attempt fail
                            // the check above.
                            findBar.activeWebView = null;
                            // Retries every 150 ms while retriesLeft is above 0. Once it reaches
                            // 0, a failed count is taken as 0 matches.
                            findBar.handler.postDelayed(findBar.retryRunnable, 150L);
                            return;
                        }
                    }
                    // Clamps the count, so -1 after the last retry shows as no matches.
                    int matches = findBar.matchCount = Math.max(count, 0);
                    // Resets the position before jumping to the first match or redrawing the
                    // counter.
                    findBar.currentMatch = -1;
                    if (matches > 0) {
                        findBar.goToMatch(0);
                    } else {
                        findBar.updateCounter();
                    }
                }
                return;
            }
            default: {
                ReaderFragment fragment = (ReaderFragment) this.target;
                String jobName = (String) this.extra;
                String result = (String) obj;
                PrintManager manager = null;
                String html;
                try {
                    // Decodes the value as a JSON literal. Only a JSON string yields HTML; any
                    // other value or a parse error prints nothing.
                    Object value = new JSONTokener(result).nextValue();
                    if (value instanceof String) {
                        html = (String) value;
                    } else {
                        html = null;
                    }
                } catch (Exception e) {
                    html = null;
                }
                // Blank HTML, a fragment without a context, or a missing print service all end
                // silently with no print job.
                if (html != null && !StringUtils.isBlank(html)) {
                    Context context = fragment.getContext();
                    if (context != null) {
                        Object systemService = context.getSystemService("print");
                        if (systemService instanceof PrintManager) {
                            manager = (PrintManager) systemService;
                        }
                        if (manager != null) {
                            // A separate off-screen WebView renders the page. Its client receives
                            // the print manager and the job name.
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
