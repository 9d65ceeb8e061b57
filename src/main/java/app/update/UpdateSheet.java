package app.update;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import app.common.ClickHandler;
import app.data.DownloadLink;
import app.subscription.ui.binding.SheetUpdateBinding;
import app.subscription.ui.binding.SocialLinkBinding;
import app.subscription.ui.ActionClickListener;

/**
 * Нижняя панель информации об обновлении.
 */
public final class UpdateSheet extends BottomSheetDialogFragment {
    public SheetUpdateBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetBehavior<?> behavior = ((BottomSheetDialog) dialog).getBehavior();
            if (behavior != null) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = this.requireArguments();
        boolean mandatory = args.getBoolean("mandatory");
        long skipCode = args.getLong("version_code");

        binding.tvTitle.setText(getResources().getString(
                ru.veltavan.ukazaniyaplus.R.string.update_title,
                new Object[]{args.getString("version_name")}
        ));
        
        String notes = args.getString("notes");
        if (notes == null) notes = "";
        
        binding.tvNotes.setText(notes);
        binding.tvNotes.setVisibility(StringsKt.isBlank(notes) ? View.GONE : View.VISIBLE);

        String[] ids = getStringArray(args, "ids");
        String[] titles = getStringArray(args, "titles");
        String[] urls = getStringArray(args, "urls");

        IntIterator it = new IntRange(0, ids.length - 1).iterator();

        while (it.hasNext()) {
            int i = it.nextInt();
            DownloadLink link = new DownloadLink(ids[i], titles[i], urls[i]);
            
            SocialLinkBinding row = SocialLinkBinding.bind(getLayoutInflater().inflate(
                    ru.veltavan.ukazaniyaplus.R.layout.item_social_link,
                    binding.llDownloads,
                    false
            ));
            
            TextView tvTitle = row.title;
            TextView tvUrl = row.url;
            ImageView iconImage = row.icon;
            TextView iconLabel = row.label;
            FrameLayout iconContainer = row.iconContainer;
            LinearLayout rowRoot = row.root;

            tvTitle.setText(link.title);
            
            String displayUrl = StringsKt.substringAfter(link.url, "://", link.url);
            displayUrl = StringsKt.substringBefore(displayUrl, '/', displayUrl);
            
            tvUrl.setText(displayUrl);

            // Применяем стили в зависимости от типа ресурса
            applyLinkStyle(link.id, iconContainer, iconImage, iconLabel);

            rowRoot.setContentDescription(link.title);
            
            rowRoot.setOnClickListener(new ActionClickListener(15, this, link));
            binding.llDownloads.addView(rowRoot);
        }

        if (mandatory) {
            setCancelable(false);
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setCancelable(false);
            }
            binding.llActions.setVisibility(View.GONE);
        }

        binding.btnLater.setOnClickListener(new ClickHandler(7, this));
        binding.btnSkip.setOnClickListener(new SkipVersionListener(this, skipCode));
    }

    /**
     * Извлекает массив строк из аргументов.
     */
    private String[] getStringArray(Bundle args, String key) {
        String[] arr = args.getStringArray(key);
        return arr != null ? arr : new String[0];
    }

    /**
     * Применяет стиль к элементу ссылки.
     */
    private void applyLinkStyle(String id, FrameLayout container, ImageView icon, TextView badge) {
        switch (id) {
            case "telegram":
                container.setBackgroundResource(ru.veltavan.ukazaniyaplus.R.drawable.bg_social_telegram);
                icon.setImageResource(ru.veltavan.ukazaniyaplus.R.drawable.ic_social_telegram);
                break;
            case "rustore":
                container.setBackgroundResource(ru.veltavan.ukazaniyaplus.R.drawable.bg_social_rustore);
                icon.setVisibility(View.GONE);
                badge.setVisibility(View.VISIBLE);
                badge.setText("RS");
                break;
            case "gdrive":
                container.setBackgroundResource(ru.veltavan.ukazaniyaplus.R.drawable.bg_social_gdrive);
                icon.setVisibility(View.GONE);
                badge.setVisibility(View.VISIBLE);
                badge.setText("G");
                break;
            default:
                container.setBackgroundResource(ru.veltavan.ukazaniyaplus.R.drawable.bg_social_site);
                icon.setImageResource(ru.veltavan.ukazaniyaplus.R.drawable.ic_social_site);
                break;
        }
    }

    @Override
    public int getTheme() {
        return ru.veltavan.ukazaniyaplus.R.style.SocialSheetTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflated = inflater.inflate(ru.veltavan.ukazaniyaplus.R.layout.sheet_update, container, false);
        int id = ru.veltavan.ukazaniyaplus.R.id.btnLater;
        
        Button btnLater = (Button) inflated.findViewById(ru.veltavan.ukazaniyaplus.R.id.btnLater);
        if (btnLater != null) {
            id = ru.veltavan.ukazaniyaplus.R.id.btnSkip;
            Button btnSkip = (Button) inflated.findViewById(ru.veltavan.ukazaniyaplus.R.id.btnSkip);
            if (btnSkip != null) {
                id = ru.veltavan.ukazaniyaplus.R.id.llActions;
                LinearLayout llActions = (LinearLayout) inflated.findViewById(ru.veltavan.ukazaniyaplus.R.id.llActions);
                if (llActions != null) {
                    id = ru.veltavan.ukazaniyaplus.R.id.llDownloads;
                    LinearLayout llDownloads = (LinearLayout) inflated.findViewById(ru.veltavan.ukazaniyaplus.R.id.llDownloads);
                    if (llDownloads != null) {
                        id = ru.veltavan.ukazaniyaplus.R.id.tvNotes;
                        TextView tvNotes = (TextView) inflated.findViewById(ru.veltavan.ukazaniyaplus.R.id.tvNotes);
                        if (tvNotes != null) {
                            id = ru.veltavan.ukazaniyaplus.R.id.tvTitle;
                            TextView tvTitle = (TextView) inflated.findViewById(ru.veltavan.ukazaniyaplus.R.id.tvTitle);
                            if (tvTitle != null) {
                                this.binding = new SheetUpdateBinding((ScrollView) inflated, btnLater, btnSkip,
                                        llActions, llDownloads, tvNotes, tvTitle);
                                return inflated;
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(
                inflated.getResources().getResourceName(id)));
    }
}
