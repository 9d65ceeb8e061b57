package addons;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNull(indexInput);
        this$0.loadContent(indexInput);
    }
}
