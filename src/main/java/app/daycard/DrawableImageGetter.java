/*
 * Supplies drawables for img tags during HTML conversion, with a mode chosen at construction.
 * Modes 0 and 1 open the asset at the path ResourcePaths.folderFor gives for the source, decode
 * it, and close the stream. They then scale the image so its width equals textSize and its
 * proportions stay the same. An IOException gives the system broken-image icon at its natural
 * size. Any other mode passes the source and text size to ScheduleActivity.loadImageDrawable.
 */
package app.daycard;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import app.subscription.ui.ResourcePaths;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;


/**
 * Image getter for Html.fromHtml: loads img sources from the app's assets and scales them
 * to the given width; the schedule mode delegates to {@link ScheduleActivity}.
 */
public final class DrawableImageGetter implements android.text.Html.ImageGetter {
    /**
     * 0 reads owner as a Context, 1 as a SubcatalogAdapter, and any other value as a
     * ScheduleActivity.
     */
    public final int mode;
    public final Object owner;
    /**
     * Target image width in pixels: with a textSize of 42, an 84x84 image gets a scale of 0.5 and
     * bounds of 42x42.
     */
    public final float textSize;

    public DrawableImageGetter(Object owner, float textSize, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.textSize = textSize;
    }

    @Override // android.text.Html.ImageGetter
    public final android.graphics.drawable.Drawable getDrawable(String source) {
        int mode = this.mode;
        float textSize = this.textSize;
        Object owner = this.owner;
        switch (mode) {
        case 0:
            Context context = (Context) owner;
            Drawable loaded;
            try {
                AssetManager assets = context.getAssets();
                // A null source throws NullPointerException here rather than being treated as a
                // missing asset.
                Intrinsics.checkNotNull(source);
                InputStream inputStream = assets.open(ResourcePaths.folderFor(source));
                try {
                    loaded = Drawable.createFromStream(inputStream, null);
                } catch (Throwable error) {
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        CloseableKt.closeFinally(inputStream, error);
                        throw rethrown;
                    }
                }
                CloseableKt.closeFinally(inputStream, null);
            } catch (IOException e) {
                Drawable fallback = context.getDrawable(android.R.drawable.ic_menu_report_image);
                // getDrawable may return null, and that null is returned as is.
                if (fallback != null) {
                    fallback.setBounds(0, 0, fallback.getIntrinsicWidth(), fallback.getIntrinsicHeight());
                }
                return fallback;
            }
            if (loaded != null) {
                loaded.setBounds(0, 0, loaded.getIntrinsicWidth(), loaded.getIntrinsicHeight());
            }
            // createFromStream can return null; the divisor then falls back to 1, the sizes to 0,
            // and the method returns null.
            float scale = textSize / (loaded != null ? loaded.getIntrinsicWidth() : 1);
            int width = (int) ((loaded != null ? loaded.getIntrinsicWidth() : 0) * scale);
            int height = (int) ((loaded != null ? loaded.getIntrinsicHeight() : 0) * scale);
            if (loaded != null) {
                loaded.setBounds(0, 0, width, height);
            }
            return loaded;
        case 1:
            // Mode 1 takes its context from the adapter's activity.
            Context rowContext = ((SubcatalogAdapter) owner).activity;
            Drawable rowImage;
            try {
                AssetManager assets = rowContext.getAssets();
                Intrinsics.checkNotNull(source);
                InputStream inputStream = assets.open(ResourcePaths.folderFor(source));
                try {
                    rowImage = Drawable.createFromStream(inputStream, null);
                } catch (Throwable error) {
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        CloseableKt.closeFinally(inputStream, error);
                        throw rethrown;
                    }
                }
                CloseableKt.closeFinally(inputStream, null);
            } catch (IOException e) {
                Drawable rowPlaceholder = rowContext.getDrawable(android.R.drawable.ic_menu_report_image);
                // In this mode a null placeholder throws instead of being returned.
                Intrinsics.checkNotNull(rowPlaceholder);
                rowPlaceholder.setBounds(0, 0, rowPlaceholder.getIntrinsicWidth(), rowPlaceholder.getIntrinsicHeight());
                return rowPlaceholder;
            }
            // A null decode result throws here, where mode 0 would return null.
            Intrinsics.checkNotNull(rowImage);
            // A 20 px wide, 10 px high image at textSize 40 gives a scale of 2.0 and bounds of
            // 40x20.
            float rowScale = textSize / rowImage.getIntrinsicWidth();
            rowImage.setBounds(0, 0, (int) (rowImage.getIntrinsicWidth() * rowScale),
                (int) (rowImage.getIntrinsicHeight() * rowScale));
            return rowImage;
        default:
            ScheduleActivity activity = (ScheduleActivity) owner;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNull(source);
            // The ScheduleActivity does its own loading and scaling of the image.
            return activity.loadImageDrawable(source, textSize);
        }
    }
}
