package launch;

import android.app.Activity;
import android.content.Intent;

import ru.veltavan.ukazaniyaplus.search.TextSearchActivity;

/** Opens the year-wide text search, optionally with a query to run. */
public final class TextSearchLauncher {
    private TextSearchLauncher() {
    }

    public static void start(Activity activity, String query) {
        Intent intent = new Intent(activity, TextSearchActivity.class);
        if (query != null) {
            intent.putExtra("query", query);
        }
        activity.startActivity(intent);
    }
}
