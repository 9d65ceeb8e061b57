package app.subscription.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.subscription.ui.binding.SheetSocialLinksBinding;
import app.subscription.ui.binding.SocialLinkBinding;
import kotlin.jvm.internal.Intrinsics;
import ru.veltavan.ukazaniyaplus.R;

/**
 * Шторка со ссылками на соцсети и сайт.
 *
 * Клик по строке передаётся в {@link ActionClickListener} вместе с адресом.
 */
public final class SocialLinksSheet extends BottomSheetDialogFragment {

    /**
     * Set by onCreateView() and cleared by onDestroyView(); onViewCreated() dereferences it, so it is only usable between those two
     * calls.
     */
    public SheetSocialLinksBinding binding;

    @Override
    public final int getTheme() {
        return R.style.SocialSheetTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.sheet_social_links, container, false);

        // id always holds the ID being looked up, so a missing row is named in the exception. Rows
        // are looked up in the order max, site, telegram, vk.
        int id = R.id.row_max;
        View maxView = view.findViewById(R.id.row_max);
        if (maxView != null) {
            SocialLinkBinding maxRow = SocialLinkBinding.bind(maxView);
            id = R.id.row_site;
            View siteView = view.findViewById(R.id.row_site);
            if (siteView != null) {
                SocialLinkBinding siteRow = SocialLinkBinding.bind(siteView);
                id = R.id.row_telegram;
                View telegramView = view.findViewById(R.id.row_telegram);
                if (telegramView != null) {
                    SocialLinkBinding telegramRow = SocialLinkBinding.bind(telegramView);
                    id = R.id.row_vk;
                    View vkView = view.findViewById(R.id.row_vk);
                    if (vkView != null) {
                        SocialLinkBinding vkRow = SocialLinkBinding.bind(vkView);
                        // The layout root must be a ScrollView; the cast fails for any other root
                        // type.
                        ScrollView root = (ScrollView) view;
                        binding = new SheetSocialLinksBinding(root, maxRow, siteRow, telegramRow, vkRow);
                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                        return root;
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        /* Адрес сайта берётся из аргументов, иначе — адрес по умолчанию. */
        Bundle args = getArguments();
        // A site_url argument that is absent or null falls back to the default address; the other
        // three rows use fixed addresses.
        final String siteUrl = args != null && args.getString("site_url") != null
                ? args.getString("site_url")
                : "https://site.example";

        // The last argument is defaultsMask: 32 (0x20) drops the text label and keeps the drawable
        // icon, while 16 (0x10) drops the icon so the label is shown instead.
        bindSocialRow(this, binding.rowTelegram,
                R.string.social_telegram,
                "https://t.me/samplechannel",
                R.drawable.bg_social_telegram,
                R.drawable.ic_social_telegram,
                null,
                32
        );

        bindSocialRow(this, binding.rowVk,
                R.string.social_vk,
                "https://vk.ru/samplechannel",
                R.drawable.bg_social_vk,
                null,
                "VK",
                16
        );

        bindSocialRow(this, binding.rowMax,
                R.string.social_max,
                "https://max.ru/samplechannel",
                R.drawable.bg_social_max,
                null,
                "MAX",
                16
        );

        bindSocialRow(this, binding.rowSite,
                R.string.social_site,
                siteUrl,
                R.drawable.bg_social_site,
                R.drawable.ic_social_site,
                null,
                32
        );
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView() so no row views stay reachable from the sheet after this call.
        binding = null;
    }

    /** A sheet whose site row opens siteUrl (argument site_url). */
    public static SocialLinksSheet newInstance(String siteUrl) {
        SocialLinksSheet sheet = new SocialLinksSheet();
        Bundle args = new Bundle();
        args.putString("site_url", siteUrl);
        sheet.setArguments(args);
        return sheet;
    }

    /* ================= СТАТИЧЕСКИЙ БИНДЕР ================= */

    /**
     * Заполняет отдельную карточку соцсети: заголовок, URL, фоновый
     * drawable и либо иконку-логотип, либо текстовую метку.
     * Биты 0x10 и 0x20 в {@code defaultsMask} сбрасывают иконку и метку в null.
     */
    public static void bindSocialRow(SocialLinksSheet sheet,
            SocialLinkBinding row,
            int titleRes,
            String url,
            int backgroundRes,
            Integer iconRes,
            String iconLabel,
            int defaultsMask
    ) {
        // The mask bits override the passed values: with 0x10 the label branch is taken even when
        // iconRes was given.
        if ((defaultsMask & 0x10) != 0) {
            iconRes = null;
        }
        if ((defaultsMask & 0x20) != 0) {
            iconLabel = null;
        }
        TextView title = row.title;
        TextView urlText = row.url;
        FrameLayout iconContainer = row.iconContainer;
        ImageView iconImage = row.icon;
        TextView iconLabelText = row.label;
        LinearLayout rowRoot = row.root;

        title.setText(titleRes);

        /* Адрес показывается без схемы и без завершающих «/». */
        String afterScheme = kotlin.text.StringsKt.substringAfter(url, "://", url);
        int end = afterScheme.length();
        // Strips every trailing slash. For example, "t.me/samplechannel//" becomes
        // "t.me/samplechannel", and a string of only slashes ends up empty.
        while (end > 0 && afterScheme.charAt(end - 1) == '/') {
            end--;
        }
        String displayUrl = afterScheme.substring(0, end);
        // Only strings over 32 characters are cut at their first '/'; shorter ones are shown as trimmed.
        if (displayUrl.length() > 32) {
            displayUrl = kotlin.text.StringsKt.substringBefore(displayUrl, '/', displayUrl);
        }
        urlText.setText(displayUrl);

        iconContainer.setBackgroundResource(backgroundRes);

        // Nothing in the icon branch sets visibility, so the image and label keep their layout
        // defaults there.
        if (iconRes != null) {
            iconImage.setImageResource(iconRes);
        } else {
            /* Логотипа нет — показываем короткое текстовое обозначение. */
            iconImage.setVisibility(View.GONE);
            iconLabelText.setVisibility(View.VISIBLE);
            iconLabelText.setText(iconLabel);
        }

        rowRoot.setContentDescription(sheet.getString(titleRes));
        // The click carries the full url, not the shortened display text.
        rowRoot.setOnClickListener(new ActionClickListener(1, sheet, url));
    }
}
