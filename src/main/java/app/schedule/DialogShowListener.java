package app.schedule;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import rules.RuleDialogHolder;

import app.daycard.ActionClickListener;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

// Подменяет обработчик положительной кнопки, чтобы диалог не закрывался сам.
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final RuleDialogHolder holder;
    public final ScheduleSettingsActivity activity;
    public final ArrayList rules;
    public final Integer editIndex;

    public DialogShowListener(AlertDialog dialog, RuleDialogHolder holder, ScheduleSettingsActivity activity, ArrayList rules, Integer editIndex) {
        this.dialog = dialog;
        this.holder = holder;
        this.activity = activity;
        this.rules = rules;
        this.editIndex = editIndex;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        // The button's own listener replaces the default handler, so the dialog stays open unless
        // ActionClickListener closes it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ActionClickListener(holder, activity, rules, editIndex, dialog, 1));
    }
}
