package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ru.veltavan.ukazaniyaplus.R;

public final class AboutDialogFragment extends DialogFragment {
    // "О программе" dialog — shows the about text from resources and a single
    // "Ok" button that just dismisses the dialog.
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(requireActivity());
        alertDialogBuilder.setTitle("О программе");
        alertDialogBuilder.setMessage(getResources().getString(R.string.about_text));
        alertDialogBuilder.setPositiveButton("Ok", new DismissListener());
        return alertDialogBuilder.create();
    }
}
