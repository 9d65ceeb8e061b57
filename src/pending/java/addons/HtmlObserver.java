package addons;

import androidx.lifecycle.Observer;

import u6.g_2;

/**
 * Forwards each new text value to ReadingFragment.loadContent. The values must be Strings.
 */
public final class HtmlObserver implements Observer {
    public final ReadingFragment fragment;

    public HtmlObserver(ReadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        String indexInput = (String) obj;
        ReadingFragment this$0 = fragment;
        g_2.e(this$0, "this$0");
        g_2.b(indexInput);
        this$0.loadContent(indexInput);
    }
}
