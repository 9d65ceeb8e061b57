/*
 * Sends a WebView's page to the Android print service once it finishes loading, using jobName for
 * both the print job and its document adapter.
 */
package addons;

import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public final class PrintingWebViewClient extends WebViewClient {
    /**
     * After the first onPageFinished this flag stays true, so later page loads handled by the same
     * client print nothing.
     */
    public boolean printed;
    public final PrintManager printManager;
    public final String jobName;

    public PrintingWebViewClient(PrintManager printManager, String jobName) {
        this.printManager = printManager;
        this.jobName = jobName;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "page");
        if (!this.printed) {
            this.printed = true;
            // Uses default PrintAttributes, so the print dialog supplies page size and margins.
            this.printManager.print(this.jobName, webView.createPrintDocumentAdapter(this.jobName), new PrintAttributes.Builder().build());
        }
    }
}
