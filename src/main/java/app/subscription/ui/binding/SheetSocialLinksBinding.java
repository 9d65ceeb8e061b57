/*
 * Binds the social links sheet: a ScrollView root holding four rows. bind finds each row by id and
 * hands it to SocialLinkBinding.bind, so each field gives access to that row's own views; inflate
 * loads sheet_social_links first.
 */
package app.subscription.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import ru.veltavan.ukazaniyaplus.R;

/** Views of sheet_social_links. */
public final class SheetSocialLinksBinding {
    /**
     * The cast in bind requires the layout's root to be a ScrollView.
     */
    public final ScrollView root;
    public final SocialLinkBinding rowMax;
    public final SocialLinkBinding rowSite;
    public final SocialLinkBinding rowTelegram;
    public final SocialLinkBinding rowVk;

    public SheetSocialLinksBinding(ScrollView root, SocialLinkBinding rowMax, SocialLinkBinding rowSite, SocialLinkBinding rowTelegram, SocialLinkBinding rowVk) {
        this.root = root;
        this.rowMax = rowMax;
        this.rowSite = rowSite;
        this.rowTelegram = rowTelegram;
        this.rowVk = rowVk;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static SheetSocialLinksBinding bind(View view) {
        // The rows are bound in the constructor's parameter order: max, site, telegram, vk.
        return new SheetSocialLinksBinding((ScrollView) view,
                SocialLinkBinding.bind(view.findViewById(R.id.row_max)),
                SocialLinkBinding.bind(view.findViewById(R.id.row_site)),
                SocialLinkBinding.bind(view.findViewById(R.id.row_telegram)),
                SocialLinkBinding.bind(view.findViewById(R.id.row_vk)));
    }

    public static SheetSocialLinksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return bind(inflater.inflate(R.layout.sheet_social_links, parent, attach));
    }
}
