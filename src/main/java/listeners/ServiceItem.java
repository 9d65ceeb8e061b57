package listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity;
import ru.veltavan.ukazaniyaplus.activities.ReadingsActivity;

/** kind picks what the target is; kind 6 is the interpretations button of ReadingsActivity. */
public final class ServiceItem implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ServiceItem(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default:
                ReadingsActivity activity = (ReadingsActivity) this.target;
                // The reading's reference and its title (shown as the subtitle there).
                ActionBar actionBar = activity.getSupportActionBar();
                CharSequence title = actionBar != null ? actionBar.getTitle() : null;
                Intent intent = new Intent(activity, InterpretationsActivity.class);
                intent.putExtra("ref", activity.url);
                intent.putExtra("title", title != null ? title.toString() : "");
                activity.startActivity(intent);
        }
    }
}
