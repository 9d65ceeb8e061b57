/*
 * Handles a choice in one of two dialogs, with the mode set by the constructor used. The
 * save-or-share constructor sets mode 0; the template-rule constructor sets mode 1. In mode 0,
 * item 0 marks the file as pending on SaveOrShare and launches its launcher with a name and MIME
 * type pair, and any other item shares the file through a chooser. In mode 1, the dialog's radio
 * buttons and spinners become a TemplateRule that is handed to the callback. The four generic
 * fields hold each mode's values, and onClick casts them back.
 */
package app.subscription.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import common.SaveOrShare;
import databinding.DialogTemplateRuleBinding;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import ru.veltavan.ukazaniyaplus.R;
import app.schedule.RankGroup;
import app.schedule.ScheduleSettings;
import app.schedule.TemplateRule;

/** Dialog click handler: saves or shares an exported file, or applies the chosen schedule rule. */
public final class SaveOrShareClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * receiver, data, extra and extraTwo hold different types in each mode. onClick casts them by
     * mode, so values that do not match the mode throw ClassCastException.
     */
    public final Object receiver;
    public final Object data;
    public final Serializable extra;
    public final Serializable extraTwo;

    public SaveOrShareClickListener(ArrayList typeNames, DialogTemplateRuleBinding ruleViews, Function1 onRule, RankGroup[] rankGroups) {
        this.mode = 1;
        this.receiver = typeNames;
        this.data = ruleViews;
        // The callback is kept in a Serializable field through the Lambda cast. onClick casts it
        // back to Function1 to call it.
        this.extra = (Lambda) onRule;
        this.extraTwo = rankGroups;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                {
                    SaveOrShare saveOrShare = (SaveOrShare) this.receiver;
                    File file = (File) this.data;
                    String mimeType = (String) this.extra;
                    String title = (String) this.extraTwo;
                    Context context = saveOrShare.getActivity();
                    Intrinsics.checkNotNullParameter(file, "$file");
                    Intrinsics.checkNotNullParameter(title, "$title");
                    // which is the index of the tapped item. 0 saves, and any other value shares.
                    if (which == 0) {
                        // The file is stored as pending before the launch. If no picker exists,
                        // the catch clears it so no stale file remains.
                        saveOrShare.setPendingFile(file);
                        try {
                            ActivityResultLauncher launcher = saveOrShare.getLauncher();
                            String name = file.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                            launcher.launch(new Pair(name, mimeType));
                        } catch (ActivityNotFoundException e) {
                            Log.w("SaveOrShare", "No document picker to save " + file.getName(), e);
                            saveOrShare.setPendingFile(null);
                            Toast.makeText(context, R.string.file_save_unavailable, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The content URI comes from the app's FileProvider, whose paths cover the
                        // exports folder.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType(mimeType);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.putExtra(Intent.EXTRA_SUBJECT, title);
                        // Lets the receiving app read the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The chooser is always shown, titled with the export title.
                        context.startActivity(Intent.createChooser(intent, title));
                    }
                    return;
                }
            default:
                {
                    ArrayList typeNames = (ArrayList) this.receiver;
                    DialogTemplateRuleBinding ruleViews = (DialogTemplateRuleBinding) this.data;
                    Lambda onRule = (Lambda) this.extra;
                    RankGroup[] rankGroups = (RankGroup[]) this.extraTwo;
                    // Spinner positions index directly into typeNames, weekdayOrder and
                    // rankGroups, so each must match its spinner's order. An out-of-range
                    // position throws.
                    String typeName = (String) typeNames.get(ruleViews.typeSpinner.getSelectedItemPosition());
                    TemplateRule rule;
                    if (ruleViews.radioDaily.isChecked()) {
                        // Daily rule: no weekday, no rank group, and no day-before flag.
                        rule = new TemplateRule(null, null, typeName, false, 11);
                    } else if (ruleViews.radioWeekday.isChecked()) {
                        Integer weekday = (Integer) ScheduleSettings.weekdayOrder.get(ruleViews.weekdaySpinner.getSelectedItemPosition());
                        // Weekday rule: the weekday at the spinner's position in weekdayOrder,
                        // with no rank group.
                        rule = new TemplateRule(weekday, null, typeName, false, 26);
                    } else {
                        // With neither radio checked, the rule is rank based. The day-before
                        // checkbox sets its flag.
                        RankGroup rankGroup = rankGroups[ruleViews.rankSpinner.getSelectedItemPosition()];
                        boolean dayBefore = ruleViews.dayBeforeCheck.isChecked();
                        rule = new TemplateRule(null, rankGroup, typeName, dayBefore, 17);
                    }
                    ((Function1) onRule).invoke(rule);
                    return;
                }
        }
    }

    public SaveOrShareClickListener(SaveOrShare saveOrShare, File file, String mimeType, String title) {
        // Mode 0 branch of onClick; the mime type and title are cast back from the Serializable
        // fields.
        this.mode = 0;
        this.receiver = saveOrShare;
        this.data = file;
        this.extra = mimeType;
        this.extraTwo = title;
    }
}
