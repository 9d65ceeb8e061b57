/*
 * Supplies images for HTML text shown in a CalendarFragment. Each source name is mapped by
 * ResourcePaths.folderFor to an asset path, decoded into a Drawable and sized from the fragment's
 * title view. If the asset can't be opened or read, a system placeholder icon at its natural size
 * is returned instead.
 */
package addons;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import app.subscription.ui.ResourcePaths;
import kotlin.jvm.internal.Intrinsics;

public final class HtmlImageGetter implements Html.ImageGetter {

    public final CalendarFragment fragment;

    public HtmlImageGetter(CalendarFragment calendarFragment) {
        this.fragment = calendarFragment;
    }

    @Override
    public final Drawable getDrawable(String source) {
        com.prolificinteractive.materialcalendarview.CalendarDay minDate = CalendarFragment.minDate;
        try {
            AssetManager assets = this.fragment.requireContext().getAssets();
            kotlin.text.Regex monthDayPattern = ResourcePaths.monthDayPattern;
            // A null source fails here with an exception; only IOException leads to the
            // placeholder below.
            Intrinsics.checkNotNull(source);
            InputStream inputStream = assets.open(ResourcePaths.folderFor(source));
            Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
            TextView textView = this.fragment.titleView;
            if (textView != null) {
                float textSize = textView.getTextSize();
                // If the asset opens but doesn't decode, createFromStream gives null and this
                // check throws. Example: text size 48 and an image 96 by 64 give scale 0.5 and
                // bounds 48 by 32.
                Intrinsics.checkNotNull(drawable);
                // scale the image so that its width matches the title's text size
                float scale = textSize / drawable.getIntrinsicWidth();
                drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() * scale), (int)(drawable.getIntrinsicHeight() * scale));
                return drawable;
            }
            // Reached when the fragment's titleView hasn't been set; the call then fails rather
            // than returning an unsized image.
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
            throw null;
        }
        catch (IOException e) {
            Drawable placeholder = this.fragment.requireContext().getDrawable(android.R.drawable.ic_menu_report_image);
            Intrinsics.checkNotNull(placeholder);
            placeholder.setBounds(0, 0, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
            return placeholder;
        }
    }
}
