package app.ui;

import android.app.Dialog;

import ru.veltavan.ukazaniyaplus.R;

public final class AboutDialogFragment extends f1.p_2 {
    // "О программе" dialog — shows the about text from resources and a single
    // "Ok" button that just dismisses the dialog.
    @Override
    public Dialog Y() {
        a3.j alertDialogBuilder = new a3.j(K());
        i.d_2 params = (i.d_2) alertDialogBuilder.k;
        params.d = "О программе";
        params.f = m().getString(R.string.about_text);
        DismissListener dismissListener = new DismissListener();
        params.g = "Ok";
        params.h = dismissListener;
        return alertDialogBuilder.c();
    }
}
