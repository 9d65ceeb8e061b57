/*
 * Passes each new value of an observed LiveData to ReadingFragment.loadContent; a null value fails
 * checkNotNull, and a value that is not a String fails the cast.
 */
package addons;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class HtmlObserver implements Observer {
    public final ReadingFragment fragment;

    public HtmlObserver(ReadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        String html = (String) obj;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNull(html);
        fragment.loadContent(html);
    }
}
