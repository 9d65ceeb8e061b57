/*
 * Holds the views of the schedule settings screen. Three rows are ItemScheduleSettingBinding text
 * settings: church name, morning and evening. Four are SettingRow switches: hide dates, hide
 * saints on the eve, include empty days and show clergy. It also holds two containers,
 * serviceTypes and templates, each with its own add button. The class has no bind or inflate of
 * its own, so whoever builds it must pass every view to the constructor.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.SettingRow;
import ru.veltavan.ukazaniyaplus.databinding.ItemScheduleSettingBinding;

/** View binding of layout activity_schedule_settings. */
public final class ActivityScheduleSettingsBinding {
    public final FrameLayout root;
    public final TextView btnAddServiceType;
    public final TextView btnAddTemplate;
    public final LinearLayout serviceTypes;
    public final LinearLayout templates;
    public final ItemScheduleSettingBinding rowChurchName;
    public final ItemScheduleSettingBinding rowEvening;
    public final SettingRow rowHideDates;
    public final SettingRow rowHideSaintsOnEve;
    public final SettingRow rowIncludeEmptyDays;
    public final ItemScheduleSettingBinding rowMorning;
    public final SettingRow rowShowClergy;

    /**
     * The arguments are positional, and several share a type: swapping two SettingRow or two
     * ItemScheduleSettingBinding arguments still compiles but wires the wrong rows.
     */
    public ActivityScheduleSettingsBinding(FrameLayout root, TextView btnAddServiceType, TextView btnAddTemplate,
            LinearLayout serviceTypes, LinearLayout templates, ItemScheduleSettingBinding rowChurchName,
            ItemScheduleSettingBinding rowEvening, SettingRow rowHideDates, SettingRow rowHideSaintsOnEve,
            SettingRow rowIncludeEmptyDays, ItemScheduleSettingBinding rowMorning, SettingRow rowShowClergy) {
        this.root = root;
        this.btnAddServiceType = btnAddServiceType;
        this.btnAddTemplate = btnAddTemplate;
        this.serviceTypes = serviceTypes;
        this.templates = templates;
        this.rowChurchName = rowChurchName;
        this.rowEvening = rowEvening;
        this.rowHideDates = rowHideDates;
        this.rowHideSaintsOnEve = rowHideSaintsOnEve;
        this.rowIncludeEmptyDays = rowIncludeEmptyDays;
        this.rowMorning = rowMorning;
        this.rowShowClergy = rowShowClergy;
    }

    public FrameLayout getRoot() {
        return root;
    }
}
