package app.subscription.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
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
    public final /* synthetic */ int mode;
    /**
     * Field types depend on mode. Mode 0 holds SaveOrShare, the file, the MIME type and the title.
     * Mode 1 holds the type list, the binding, the rule callback and the rank groups.
     */
    public final /* synthetic */ Object receiver;
    public final /* synthetic */ Object data;
    public final /* synthetic */ Serializable extra;
    public final /* synthetic */ Serializable extraTwo;

    public SaveOrShareClickListener(ArrayList arrayList, DialogTemplateRuleBinding activityScheduleSettingsBinding, Function1 function1, RankGroup[] rankGroupArr) {
        this.mode = 1;
        this.receiver = arrayList;
        this.data = activityScheduleSettingsBinding;
        this.extra = (Lambda) function1;
        this.extraTwo = rankGroupArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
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
                    // Item 0 saves the file through a document picker; any other item shares it.
                    if (i == 0) {
                        // The file is remembered before launching and cleared again if no picker
                        // activity exists.
                        saveOrShare.setPendingFile(file);
                        try {
                            ActivityResultLauncher launcher = (ActivityResultLauncher) saveOrShare.getLauncher();
                            String name = file.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                            launcher.launch(new Pair(name, mimeType));
                        } catch (ActivityNotFoundException e) {
                            Log.w("SaveOrShare", "No document picker to save " + file.getName(), e);
                            saveOrShare.setPendingFile(null);
                            // 1 is Toast.LENGTH_LONG.
                            Toast.makeText(context, R.string.file_save_unavailable, 1).show();
                        }
                    } else {
                        // The content URI comes from the app's FileProvider, whose paths cover the
                        // exports folder.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType(mimeType);
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.putExtra("android.intent.extra.SUBJECT", title);
                        // 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
                        // the content URI.
                        intent.addFlags(1);
                        context.startActivity(Intent.createChooser(intent, title));
                    }
                    return;
                }
            default:
                {
                    ArrayList arrayList = (ArrayList) this.receiver;
                    DialogTemplateRuleBinding activityScheduleSettingsBinding = (DialogTemplateRuleBinding) this.data;
                    Lambda lambda = (Lambda) this.extra;
                    RankGroup[] rankGroupArr = (RankGroup[]) this.extraTwo;
                    // Spinner positions index directly into arrayList, weekdayOrder and
                    // rankGroupArr, so each must match its spinner's order. An out-of-range
                    // position throws.
                    String str2 = (String) arrayList.get(((Spinner) activityScheduleSettingsBinding.typeSpinner).getSelectedItemPosition());
                    TemplateRule rule;
                    // Daily takes precedence over weekday, and the rank rule applies only when
                    // neither radio button is checked.
                    if (((RadioButton) activityScheduleSettingsBinding.radioDaily).isChecked()) {
                        rule = new TemplateRule(null, null, str2, false, 11);
                    } else if (((RadioButton) activityScheduleSettingsBinding.radioWeekday).isChecked()) {
                        Integer weekday = (Integer) ScheduleSettings.weekdayOrder.get(((Spinner) activityScheduleSettingsBinding.weekdaySpinner).getSelectedItemPosition());
                        rule = new TemplateRule(weekday, null, str2, false, 26);
                    } else {
                        RankGroup rankGroup = rankGroupArr[((Spinner) activityScheduleSettingsBinding.rankSpinner).getSelectedItemPosition()];
                        boolean dayBefore = ((CheckBox) activityScheduleSettingsBinding.dayBeforeCheck).isChecked();
                        rule = new TemplateRule(null, rankGroup, str2, dayBefore, 17);
                    }
                    ((Function1) lambda).invoke(rule);
                    return;
                }
        }
    }

    public SaveOrShareClickListener(SaveOrShare saveOrShare, File file, String mimeType, String title) {
        this.mode = 0;
        this.receiver = saveOrShare;
        this.data = file;
        this.extra = mimeType;
        this.extraTwo = title;
    }
}
