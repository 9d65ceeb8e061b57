package bindings;

import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of layout fragment_readings; kind is the merged-class number the callers pass. */
public final class ReadingsBinding {
    public final ConstraintLayout root;
    public final WebView webView;
    public final int kind;

    public ReadingsBinding(ConstraintLayout root, WebView webView, int kind) {
        this.root = root;
        this.webView = webView;
        this.kind = kind;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
