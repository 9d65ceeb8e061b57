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

import b7.f_2;

import com.bumptech.glide.c_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import d4.i_2;
import d4.j;

import app.common.ClickHandler;
import app.data.DownloadLink;
import app.databinding.SocialRowBinding;
import app.subscription.ui.ActionClickListener;

/**
 * Нижняя панель информации об обновлении.
 */
public final class UpdateSheet extends j {
    public SocialRowBinding binding;

    @Override
    public void A() {
        super.A();
        binding = null;
    }

    @Override
    public void F() {
        super.F();
        Dialog d = this.q0;
        
        if (d instanceof i_2) {
            i_2 sheet = (i_2) d;
            
            BottomSheetBehavior<?> b = sheet.p;
            
            if (b == null) {
                sheet.g();
                b = sheet.p;
            }
            
            if (b != null) {
                b.I(3);
                b.J = true;
            }
        }
    }

    @Override
    public void H(View view, Bundle b) {
        Bundle args = this.L();
        boolean mandatory = args.getBoolean("mandatory");
        long skipCode = args.getLong("version_code");

        ((TextView) binding.g).setText(m().getString(
                ru.veltavan.ukazaniyaplus.R.string.update_title,
                new Object[]{args.getString("version_name")}
        ));
        
        String notes = args.getString("notes");
        if (notes == null) notes = "";
        
        ((TextView) binding.f).setText(notes);
        ((TextView) binding.f).setVisibility(f_2.a0(notes) ? 8 : 0);

        String[] ids = getStringArray(args, "ids");
        String[] titles = getStringArray(args, "titles");
        String[] urls = getStringArray(args, "urls");

        y6.c_2 rng = new y6.c_2(0, ids.length - 1, 1);
        y6.b_2 it = (y6.b_2) rng.iterator();

        while (it.hasNext()) {
            int i = it.nextInt();
            DownloadLink link = new DownloadLink(ids[i], titles[i], urls[i]);
            
            if (T == null) {
                T = C(null);
            }
            
            SocialRowBinding r = SocialRowBinding.b(T.inflate(
                    ru.veltavan.ukazaniyaplus.R.layout.item_social_link,
                    (LinearLayout)binding.e,
                    false
            ));
            
            TextView tvTitle = (TextView)r.g;
            TextView tvUrl = (TextView)r.f;
            ImageView iv = (ImageView)r.c;
            TextView icon = (TextView)r.e;
            FrameLayout fl = (FrameLayout)r.d;
            LinearLayout ll = (LinearLayout)r.b;

            tvTitle.setText(link.getTitle());
            
            String displayUrl = f_2.n0(link.getUrl(), "://", link.getUrl());
            displayUrl = f_2.p0(displayUrl, '/');
            
            tvUrl.setText(displayUrl);

            // Применяем стили в зависимости от типа ресурса
            applyLinkStyle(link.getId(), fl, iv, icon);

            String desc = link.getTitle();
            ll.setContentDescription(desc);
            
            ll.setOnClickListener(new ActionClickListener(15, this, link));
            ((LinearLayout)binding.e).addView(ll);
        }

        if (mandatory) {
            this.l0 = false;
            Dialog dialog = this.q0;
            if (dialog != null) {
                dialog.setCancelable(false);
            }
            ((LinearLayout) binding.d).setVisibility(8);
        }

        ((Button) binding.b).setOnClickListener(new ClickHandler(7, this));
        ((Button) binding.c).setOnClickListener(new SkipVersionListener(this, skipCode));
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
                icon.setVisibility(8);
                badge.setVisibility(0);
                badge.setText("RS");
                break;
            case "gdrive":
                container.setBackgroundResource(ru.veltavan.ukazaniyaplus.R.drawable.bg_social_gdrive);
                icon.setVisibility(8);
                badge.setVisibility(0);
                badge.setText("G");
                break;
            default:
                container.setBackgroundResource(ru.veltavan.ukazaniyaplus.R.drawable.bg_social_site);
                icon.setImageResource(ru.veltavan.ukazaniyaplus.R.drawable.ic_social_site);
                break;
        }
    }

    @Override
    public int X() {
        return ru.veltavan.ukazaniyaplus.R.style.SocialSheetTheme;
    }

    @Override
    public View z(LayoutInflater inf, ViewGroup c) {
        View inflated = inf.inflate(ru.veltavan.ukazaniyaplus.R.layout.sheet_update, c, false);
        int id = ru.veltavan.ukazaniyaplus.R.id.btnLater;
        
        Button btnLater = (Button) c_2.w(inflated, ru.veltavan.ukazaniyaplus.R.id.btnLater);
        if (btnLater != null) {
            id = ru.veltavan.ukazaniyaplus.R.id.btnSkip;
            Button btnSkip = (Button) c_2.w(inflated, ru.veltavan.ukazaniyaplus.R.id.btnSkip);
            if (btnSkip != null) {
                id = ru.veltavan.ukazaniyaplus.R.id.llActions;
                LinearLayout llActions = (LinearLayout) c_2.w(inflated, ru.veltavan.ukazaniyaplus.R.id.llActions);
                if (llActions != null) {
                    id = ru.veltavan.ukazaniyaplus.R.id.llDownloads;
                    LinearLayout llDownloads = (LinearLayout) c_2.w(inflated,
                            ru.veltavan.ukazaniyaplus.R.id.llDownloads);
                    if (llDownloads != null) {
                        id = ru.veltavan.ukazaniyaplus.R.id.tvNotes;
                        TextView tvNotes = (TextView) c_2.w(inflated, ru.veltavan.ukazaniyaplus.R.id.tvNotes);
                        if (tvNotes != null) {
                            id = ru.veltavan.ukazaniyaplus.R.id.tvTitle;
                            TextView tvTitle = (TextView) c_2.w(inflated, ru.veltavan.ukazaniyaplus.R.id.tvTitle);
                            if (tvTitle != null) {
                                this.binding = new SocialRowBinding((ScrollView) inflated, btnLater, btnSkip,
                                        llActions, llDownloads, tvNotes, tvTitle, 8);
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
