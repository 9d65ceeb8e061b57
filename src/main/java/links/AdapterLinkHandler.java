package links;

import android.widget.TextView;

import app.daycard.DayCardAdapter;

import movement.SelectableLinkMovementMethod;

/**
 * Sends a tapped azbyka.ru/biblia link of a day card to the adapter's link callback with the
 * reading reference (the link without "https://azbyka.ru/biblia/?"); any other link is left to the browser.
 */
public final class AdapterLinkHandler implements SelectableLinkMovementMethod.OnLinkClickListener {
    public final DayCardAdapter adapter;

    public AdapterLinkHandler(DayCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLinkClick(TextView widget, String url) {
        if (!url.startsWith("https://azbyka.ru/biblia") && !url.startsWith("http://azbyka.ru/biblia")) {
            return false;
        }
        adapter.onLinkClick.invoke(url.replaceAll("(https?://azbyka\\.ru/biblia/\\?)", ""));
        return true;
    }
}
