/*
 * Wraps one item_social_link row: a link title and URL beside an icon area that holds an image and
 * a text label. inflate creates the row from the layout and passes it to bind, which looks up each
 * child once and stores it in an unchanging object. Several field names differ from the layout ids
 * they come from.
 */
package app.subscription.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.veltavan.ukazaniyaplus.R;

/** Views of item_social_link. */
public final class SocialLinkBinding {
    public final LinearLayout root;
    public final ImageView icon;
    public final FrameLayout iconContainer;
    public final TextView label;
    public final TextView url;
    public final TextView title;

    public SocialLinkBinding(LinearLayout root, ImageView icon, FrameLayout iconContainer, TextView label, TextView url, TextView title) {
        this.root = root;
        this.icon = icon;
        this.iconContainer = iconContainer;
        this.label = label;
        this.url = url;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Mapping of fields to ids: icon from ivIcon, iconContainer from flIcon, label from
     * tvIconLabel. The root must be a LinearLayout or the cast throws.
     */
    public static SocialLinkBinding bind(View view) {
        return new SocialLinkBinding((LinearLayout) view,
                (ImageView) view.findViewById(R.id.ivIcon),
                (FrameLayout) view.findViewById(R.id.flIcon),
                (TextView) view.findViewById(R.id.tvIconLabel),
                (TextView) view.findViewById(R.id.tvUrl),
                (TextView) view.findViewById(R.id.tvTitle));
    }

    /**
     * parent lends the root its layout parameters; attach decides whether the row is added to it.
     */
    public static SocialLinkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return bind(inflater.inflate(R.layout.item_social_link, parent, attach));
    }
}
