/*
 * Shows a settings screen for schedule display options, service types and templates, and lets only
 * Pro subscribers reach it. onCreate stops at once for other users; otherwise it creates settings,
 * inflates the layout, looks up every required view and stores them in binding before calling
 * bindSettings. bindSettings reads preferences and lists from settings, fills the fixed rows, and
 * rebuilds the service-type and template lists. Each list row's listeners get this activity and
 * the row's index, and open the service-type, template or rule dialogs defined here. The template
 * dialog edits a working copy of the rules, which renderRules redraws and the show listener
 * receives for saving.
 */
package ru.veltavan.ukazaniyaplus.schedule;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import common.SettingRow;
import databinding.DialogTemplateRuleBinding;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import ru.veltavan.ukazaniyaplus.databinding.DialogServiceTypeBinding;
import ru.veltavan.ukazaniyaplus.databinding.ItemScheduleSettingBinding;
import rules.RuleDialogHolder;

import app.subscription.ui.ActionClickListener;
import app.subscription.ui.SaveOrShareClickListener;
import app.subscription.ui.SubscriptionManager;

import app.ui.ClickHandler;
import app.ui.DialogActionListener;
import app.ui.ScheduleDialogListener;

import app.schedule.AddTemplateClickListener;
import app.schedule.DialogShowListener;
import app.schedule.EditItemClickListener;
import app.schedule.EntryAccessor;
import app.schedule.IndexedClickListener;
import app.schedule.PreferenceSaveLambda;
import app.schedule.RadioVisibilityListener;
import app.schedule.RankGroup;
import app.schedule.RemoveItemClickListener;
import app.schedule.ScheduleButtonListener;
import app.schedule.ScheduleSettings;
import app.schedule.ScheduleTemplate;
import app.schedule.ServiceType;
import app.schedule.TemplateRule;
import app.schedule.TypePickerShowListener;

import databinding.ActivityScheduleSettingsBinding;

import ru.veltavan.ukazaniyaplus.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Pro-only editor for schedule service types, templates and display options.
 */
public final class ScheduleSettingsActivity extends AppCompatActivity {

    /**
     * Assigned only in onCreate, and only after every required view has been found. bindSettings
     * and the row listeners read it, so they depend on onCreate having finished that path.
     */
    public ActivityScheduleSettingsBinding binding;
    /**
     * Source of the preferences, service types and templates shown on screen. It is created in
     * onCreate after the Pro check and before bindSettings, which reads it.
     */
    public ScheduleSettings settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Users without Pro get a toast and the activity finishes. The method returns before
        // settings and binding are assigned, so neither field is set on this path.
        if (!SubscriptionManager.getInstance(this).isProActive()) {
            Toast.makeText(this, R.string.schedule_pro_required, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        this.settings = new ScheduleSettings(this);
        setTitle(getString(R.string.schedule_settings_title));

        // Inflated with no parent and not attached, because the root is passed to setContentView
        // later, once all lookups have succeeded.
        View view = getLayoutInflater().inflate(R.layout.activity_schedule_settings, null, false);
        // missingId always holds the id about to be looked up. When any lookup returns null, the
        // nested ifs fall through to the throw with that id. For example, if rowEvening is absent,
        // the exception names R.id.rowEvening.
        int missingId = R.id.btnAddServiceType;
        TextView btnAddServiceType = (TextView) view.findViewById(R.id.btnAddServiceType);
        if (btnAddServiceType != null) {
            missingId = R.id.btnAddTemplate;
            TextView btnAddTemplate = (TextView) view.findViewById(R.id.btnAddTemplate);
            if (btnAddTemplate != null) {
                missingId = R.id.llServiceTypes;
                LinearLayout serviceTypes = (LinearLayout) view.findViewById(R.id.llServiceTypes);
                if (serviceTypes != null) {
                    missingId = R.id.llTemplates;
                    LinearLayout templates = (LinearLayout) view.findViewById(R.id.llTemplates);
                    if (templates != null) {
                        missingId = R.id.rowChurchName;
                        View churchNameView = view.findViewById(R.id.rowChurchName);
                        if (churchNameView != null) {
                            // The church, evening and morning rows use the item-setting binding
                            // and get a title and a value or hint. The hide-dates, hide-saints,
                            // empty-days and clergy rows use SettingRow and get a checkable
                            // control in bindSwitchRow.
                            ItemScheduleSettingBinding rowChurchName = ItemScheduleSettingBinding.bind(churchNameView);
                            missingId = R.id.rowEvening;
                            View eveningView = view.findViewById(R.id.rowEvening);
                            if (eveningView != null) {
                                ItemScheduleSettingBinding rowEvening = ItemScheduleSettingBinding.bind(eveningView);
                                missingId = R.id.rowHideDates;
                                View hideDatesView = view.findViewById(R.id.rowHideDates);
                                if (hideDatesView != null) {
                                    SettingRow rowHideDates = SettingRow.bind(hideDatesView);
                                    missingId = R.id.rowHideSaintsOnEve;
                                    View hideSaintsView = view.findViewById(R.id.rowHideSaintsOnEve);
                                    if (hideSaintsView != null) {
                                        SettingRow rowHideSaintsOnEve = SettingRow.bind(hideSaintsView);
                                        missingId = R.id.rowIncludeEmptyDays;
                                        View emptyDaysView = view.findViewById(R.id.rowIncludeEmptyDays);
                                        if (emptyDaysView != null) {
                                            SettingRow rowIncludeEmptyDays = SettingRow.bind(emptyDaysView);
                                            missingId = R.id.rowMorning;
                                            View morningView = view.findViewById(R.id.rowMorning);
                                            if (morningView != null) {
                                                ItemScheduleSettingBinding rowMorning = ItemScheduleSettingBinding.bind(morningView);
                                                missingId = R.id.rowShowClergy;
                                                View clergyView = view.findViewById(R.id.rowShowClergy);
                                                if (clergyView != null) {
                                                    SettingRow rowShowClergy = SettingRow.bind(clergyView);
                                                    // Casts the layout root to FrameLayout. Any other
                                                    // root type would throw ClassCastException here.
                                                    FrameLayout root = (FrameLayout) view;
                                                    this.binding = new ActivityScheduleSettingsBinding(root,
                                                            btnAddServiceType, btnAddTemplate, serviceTypes, templates,
                                                            rowChurchName, rowEvening, rowHideDates, rowHideSaintsOnEve,
                                                            rowIncludeEmptyDays, rowMorning, rowShowClergy);
                                                    // The content is set only after the binding is
                                                    // complete, so the screen never shows a partly bound
                                                    // layout.
                                                    setContentView(root);
                                                    ActionBar actionBar = getSupportActionBar();
                                                    if (actionBar != null) {
                                                        // Shows the up arrow. onSupportNavigateUp handles it
                                                        // by finishing this activity.
                                                        actionBar.setDisplayHomeAsUpEnabled(true);
                                                    }

                                                    // One listener class serves both add buttons. It is
                                                    // told which one by the code passed in: 0 for the
                                                    // service-type button and 1 for the template button.
                                                    this.binding.btnAddServiceType
                                                            .setOnClickListener(new ScheduleButtonListener(this, 0));
                                                    this.binding.btnAddTemplate
                                                            .setOnClickListener(new ScheduleButtonListener(this, 1));

                                                    // Must run after both binding and settings are
                                                    // assigned, because it reads both.
                                                    bindSettings();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/entry" name, so the exception names the
        // exact view that is missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Finishes instead of starting a parent activity, and returns true to mark the event
        // handled.
        finish();
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the only id onOptionsItemSelected handles itself. The same string serves as
        // menu title and dialog message.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.schedule_reset_defaults);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any other id, including those added by the superclass, is passed on to the superclass.
        if (item.getItemId() != 1) {
            return super.onOptionsItemSelected(item);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.schedule_reset_defaults);
        builder.setNegativeButton(android.R.string.cancel, null);
        // Cancel has no listener and only dismisses the dialog. OK passes action code 4 and this
        // activity to DialogActionListener.
        builder.setPositiveButton(android.R.string.ok, new DialogActionListener(4, this));
        builder.show();
        return true;
    }

    /**
     * Clears both list containers before refilling them, so calling it again replaces the rows
     * instead of appending duplicates. The six fixed rows get PreferenceSaveLambda with codes 0 to
     * 5, one code per preference.
     */
    public final void bindSettings() {
        bindTextRow(this.binding.rowMorning, R.string.schedule_morning_service,
                this.settings.getMorningTime(), new PreferenceSaveLambda(this, 0));
        // The morning time comes through settings.getMorningTime. The evening time is read
        // straight from the "evening_time" key, and "17:00" is shown when that key is unset.
        String eveningTime = this.settings.prefs.getString("evening_time", null);
        bindTextRow(this.binding.rowEvening, R.string.schedule_evening_service,
                eveningTime == null ? "17:00" : eveningTime, new PreferenceSaveLambda(this, 1));

        ItemScheduleSettingBinding churchRow = this.binding.rowChurchName;
        TextView churchValueView = churchRow.tvHint;
        // An unset name becomes "". For a blank name the hint shows the placeholder string, but
        // the click listener still receives the raw value. For example, a stored "  " shows the
        // placeholder, and "  " is what reaches ActionClickListener.
        String churchName = this.settings.prefs.getString("church_name", null);
        if (churchName == null) {
            churchName = "";
        }
        churchRow.tvTitle.setText(R.string.schedule_church_name);
        String churchText;
        if (StringsKt.isBlank(churchName)) {
            churchText = getString(R.string.schedule_church_name_empty);
        } else {
            churchText = churchName;
        }
        churchValueView.setText(churchText);
        churchValueView.setVisibility(View.VISIBLE);
        churchRow.root.setOnClickListener(new ActionClickListener(13, this, churchName));

        // The stored defaults are false for empty days, clergy and hide-saints, and true for
        // hide-dates. Those defaults apply until the key is written.
        bindSwitchRow(this.binding.rowIncludeEmptyDays, R.string.schedule_include_empty_days,
                R.string.schedule_include_empty_days_hint,
                this.settings.prefs.getBoolean("include_empty_days", false),
                new PreferenceSaveLambda(this, 2));
        bindSwitchRow(this.binding.rowShowClergy, R.string.schedule_show_clergy,
                R.string.schedule_show_clergy_hint, this.settings.prefs.getBoolean("show_clergy", false),
                new PreferenceSaveLambda(this, 3));
        bindSwitchRow(this.binding.rowHideSaintsOnEve, R.string.schedule_hide_saints_on_eve,
                R.string.schedule_hide_saints_on_eve_hint,
                this.settings.prefs.getBoolean("hide_saints_on_eve", false),
                new PreferenceSaveLambda(this, 4));
        bindSwitchRow(this.binding.rowHideDates, R.string.schedule_hide_dates,
                R.string.schedule_hide_dates_hint, this.settings.prefs.getBoolean("hide_dates", true),
                new PreferenceSaveLambda(this, 5));

        this.binding.serviceTypes.removeAllViews();
        int rowIndex = 0;
        for (ServiceType serviceType : this.settings.getServiceTypes()) {
            // The index is taken before the increment, so the first row gets 0. Each listener gets
            // the row's position in getServiceTypes as it was at bind time.
            int index = rowIndex;
            rowIndex++;
            ViewGroup parent = this.binding.serviceTypes;
            // Inflated against the parent so its layout params are resolved, but not attached. It
            // is added by the explicit addView on the next line.
            View itemView = getLayoutInflater().inflate(R.layout.item_schedule_setting, parent, false);
            parent.addView(itemView);
            ItemScheduleSettingBinding row = ItemScheduleSettingBinding.bind(itemView);
            ImageButton delete = row.btnDelete;
            TextView hintView = row.tvHint;
            row.tvTitle.setText(serviceType.name);
            // The hint joins the morning or evening label, " · " and the time. getServiceTime
            // returning "" shows the no-time string instead, giving, for example, "<evening label>
            // · <no time label>".
            String prefix = getString(serviceType.evening ? R.string.schedule_service_evening : R.string.schedule_service_morning) + " · ";
            String time = this.settings.getServiceTime(serviceType.name);
            if (time.length() == 0) {
                time = getString(R.string.schedule_service_no_time);
            }
            hintView.setText(prefix + time);
            hintView.setVisibility(View.VISIBLE);
            // The row click and the delete button get different listeners. The service-type list
            // passes code 1 to IndexedClickListener and 0 to EditItemClickListener; the template
            // list below swaps these.
            row.root.setOnClickListener(new IndexedClickListener(this, index, 1));
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new EditItemClickListener(this, serviceType, index, 0));
        }

        this.binding.templates.removeAllViews();
        int templateIndex = 0;
        for (ScheduleTemplate template : this.settings.getTemplates()) {
            int index = templateIndex;
            templateIndex++;
            ViewGroup parent = this.binding.templates;
            View itemView = getLayoutInflater().inflate(R.layout.item_schedule_setting, parent, false);
            parent.addView(itemView);
            ItemScheduleSettingBinding row = ItemScheduleSettingBinding.bind(itemView);
            ImageButton delete = row.btnDelete;
            TextView hintView = row.tvHint;
            TextView titleView = row.tvTitle;
            String templateName = template.name;
            List<TemplateRule> rules = template.rules;
            titleView.setText(templateName);
            // Joins the rules one per line, each mapped through EntryAccessor.entrySelector, with
            // empty prefix and postfix. The limit is -1, so all rules are listed and the "..."
            // truncation text is never used; two rules give two lines.
            hintView.setText(CollectionsKt.joinToString(rules, "\n", "", "", -1, "...", EntryAccessor.entrySelector));
            // An empty rule list hides the hint completely, so the row has no blank second line.
            hintView.setVisibility(rules.isEmpty() ? View.GONE : View.VISIBLE);
            row.root.setOnClickListener(new IndexedClickListener(this, index, 0));
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new EditItemClickListener(this, template, index, 1));
        }
    }

    /**
     * Shows the value in tvValue and passes the same string to ClickHandler. The listener keeps
     * the value as it was at bind time, so a later change reaches it only if the row is bound
     * again.
     */
    public final void bindTextRow(ItemScheduleSettingBinding row, int titleResId, String value, Function1 onSaved) {
        row.tvTitle.setText(titleResId);
        TextView valueView = row.tvValue;
        valueView.setText(value);
        valueView.setVisibility(View.VISIBLE);
        row.root.setOnClickListener(new ClickHandler(value, this, onSaved));
    }

    /**
     * Static, because it uses only the row and its arguments. The control's checked state is set
     * from the stored value, and a click anywhere on the row goes to ActionClickListener together
     * with the row and onSaved.
     */
    public static void bindSwitchRow(SettingRow row, int titleResId, int hintResId, boolean value, Function1 onSaved) {
        row.tvTitle.setText(titleResId);
        row.tvHint.setText(hintResId);
        row.control.setChecked(value);
        row.root.setOnClickListener(new ActionClickListener(row, onSaved));
    }

    public final void confirmDelete(String name, Function0 onConfirmed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The name is put into the formatted confirmation message. onConfirmed is handed only to
        // the positive button's listener, so cancelling can never reach it.
        builder.setMessage(getString(R.string.schedule_delete_confirm, name));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.schedule_delete, new ScheduleDialogListener(onConfirmed, this));
        builder.show();
    }

    /**
     * A null index means adding a new type. Otherwise the index is looked up in the current
     * getServiceTypes list, and an index outside that list throws IndexOutOfBoundsException from
     * get.
     */
    public final void showServiceTypeDialog(Integer index) {
        List<ServiceType> types = this.settings.getServiceTypes();
        ServiceType existing = (index == null) ? null : types.get(index.intValue());
        View view = getLayoutInflater().inflate(R.layout.dialog_service_type, null, false);
        int missingId = R.id.etName;
        EditText etName = (EditText) view.findViewById(R.id.etName);
        if (etName != null) {
            missingId = R.id.etStartTime;
            EditText etStartTime = (EditText) view.findViewById(R.id.etStartTime);
            if (etStartTime != null) {
                missingId = R.id.rbEvening;
                RadioButton rbEvening = (RadioButton) view.findViewById(R.id.rbEvening);
                if (rbEvening != null) {
                    missingId = R.id.rbMorning;
                    // rbMorning and rgTime are only checked for presence. They are not stored in
                    // the form binding.
                    if ((RadioButton) view.findViewById(R.id.rbMorning) != null) {
                        missingId = R.id.rbStartCommon;
                        RadioButton rbStartCommon = (RadioButton) view.findViewById(R.id.rbStartCommon);
                        if (rbStartCommon != null) {
                            missingId = R.id.rbStartCustom;
                            RadioButton rbStartCustom = (RadioButton) view.findViewById(R.id.rbStartCustom);
                            if (rbStartCustom != null) {
                                missingId = R.id.rbStartNone;
                                RadioButton rbStartNone = (RadioButton) view.findViewById(R.id.rbStartNone);
                                if (rbStartNone != null) {
                                    missingId = R.id.rgStart;
                                    RadioGroup rgStart = (RadioGroup) view.findViewById(R.id.rgStart);
                                    if (rgStart != null) {
                                        missingId = R.id.rgTime;
                                        if ((RadioGroup) view.findViewById(R.id.rgTime) != null) {
                                            LinearLayout root = (LinearLayout) view;
                                            DialogServiceTypeBinding form = new DialogServiceTypeBinding(root, etName, etStartTime,
                                                    rbEvening, rbStartCustom, rbStartNone);
                                            String name = existing != null ? existing.name : null;
                                            etName.setText(name == null ? "" : name);
                                            // Only the evening radio is set here. For a new or
                                            // morning type, the time group keeps whatever state
                                            // the layout checks by default.
                                            if (existing != null && existing.evening) {
                                                rbEvening.setChecked(true);
                                            }
                                            // The listener is attached before one of the start
                                            // radios is checked below. That way the first check
                                            // fires it, and the form starts in the state that
                                            // matches the stored time.
                                            rgStart.setOnCheckedChangeListener(new RadioVisibilityListener(1, form));
                                            // Three cases: null time selects the common start, ""
                                            // selects no start, and any other text selects a
                                            // custom start and fills the field. For example,
                                            // "08:30" checks rbStartCustom and shows 08:30.
                                            String time = existing != null ? existing.time : null;
                                            if (time == null) {
                                                rbStartCommon.setChecked(true);
                                            } else if (time.equals("")) {
                                                rbStartNone.setChecked(true);
                                            } else {
                                                rbStartCustom.setChecked(true);
                                                etStartTime.setText(existing.time);
                                            }
                                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                            builder.setTitle(existing == null ? R.string.schedule_add_service_type
                                                    : R.string.schedule_settings_types);
                                            builder.setView(root);
                                            builder.setNegativeButton(android.R.string.cancel, null);
                                            // The save button gets no listener here. The form,
                                            // dialog, index, list and existing type go to
                                            // TypePickerShowListener, which runs once the dialog
                                            // is shown and its buttons exist.
                                            builder.setPositiveButton(R.string.schedule_save, null);
                                            AlertDialog dialog = builder.create();
                                            dialog.setOnShowListener(new TypePickerShowListener(form, dialog, index, types, this, existing));
                                            dialog.show();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void showTemplateDialog(Integer index) {
        // A null index opens an empty dialog for a new template. Otherwise the template at that
        // position in getTemplates is edited.
        ScheduleTemplate template = (index == null) ? null : this.settings.getTemplates().get(index.intValue());
        List<TemplateRule> existingRules = template != null ? template.rules : null;
        // All edits in the dialog go to workingRules, the one list shared by renderRules, the
        // add-rule button and the show listener. An empty list is the starting list when there is
        // no template.
        ArrayList<TemplateRule> workingRules = new ArrayList<>(existingRules == null ? CollectionsKt.emptyList() : existingRules);
        View view = getLayoutInflater().inflate(R.layout.dialog_template, null, false);
        int missingId = R.id.btnAddRule;
        TextView addRuleButton = (TextView) view.findViewById(R.id.btnAddRule);
        if (addRuleButton != null) {
            missingId = R.id.etName;
            EditText nameField = (EditText) view.findViewById(R.id.etName);
            if (nameField != null) {
                missingId = R.id.llRules;
                LinearLayout rulesContainer = (LinearLayout) view.findViewById(R.id.llRules);
                if (rulesContainer != null) {
                    ScrollView root = (ScrollView) view;
                    // Holds the root, add button, name field and rule container. The same holder
                    // goes to renderRules and to each listener, so they all work on these same
                    // views.
                    RuleDialogHolder dialogViews = new RuleDialogHolder(root, addRuleButton, nameField, rulesContainer);
                    String name = template != null ? template.name : null;
                    nameField.setText(name == null ? "" : name);
                    // Draws the starting rules before the dialog is built, so the list is filled
                    // when it first appears.
                    renderRules(workingRules, this, dialogViews);
                    // ClickHandler with code 4 gets the shared working list and the views, so a
                    // rule it adds lands in the list that is saved.
                    addRuleButton.setOnClickListener(new ClickHandler(this, workingRules, dialogViews, 4));
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(template == null ? R.string.schedule_add_template : R.string.schedule_settings_templates);
                    builder.setView(root);
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.setPositiveButton(R.string.schedule_save, null);
                    AlertDialog alertDialog = builder.create();
                    // The shown dialog, views, working list and index go to DialogShowListener.
                    // Like the service-type dialog, save handling is attached there rather than to
                    // the button above.
                    alertDialog.setOnShowListener(new DialogShowListener(alertDialog, dialogViews, this, workingRules, index));
                    alertDialog.show();
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Removes every row and builds one per rule, in list order. Each row's listeners keep the
     * list, the row index and the holder; indices match the list only until it changes, so the
     * whole container is rebuilt instead of single rows.
     */
    public static final void renderRules(ArrayList<TemplateRule> rules, ScheduleSettingsActivity activity, RuleDialogHolder dialogViews) {
        ViewGroup parent = dialogViews.llRules;
        parent.removeAllViews();
        int ruleIndex = 0;
        for (TemplateRule rule : rules) {
            int index = ruleIndex;
            ruleIndex++;
            View itemView = activity.getLayoutInflater().inflate(R.layout.item_schedule_setting, parent, false);
            parent.addView(itemView);
            ItemScheduleSettingBinding row = ItemScheduleSettingBinding.bind(itemView);
            ImageButton delete = row.btnDelete;
            TextView titleView = row.tvTitle;
            titleView.setText(rule.describe());
            // setTextSize with a plain float uses sp units, so rule text is 14sp whatever the
            // layout sets.
            titleView.setTextSize(14.0f);
            row.root.setOnClickListener(new AddTemplateClickListener(activity, rule, rules, index, dialogViews));
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new RemoveItemClickListener(rules, index, dialogViews, activity));
        }
    }

    public final void showRuleDialog(TemplateRule existing, Function1 callback) {
        List<ServiceType> serviceTypes = this.settings.getServiceTypes();
        // collectionSizeOrDefault returns the size of a collection, or 10 for other iterables, as
        // the starting capacity.
        ArrayList<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(serviceTypes, 10));
        for (ServiceType serviceType : serviceTypes) {
            names.add(serviceType.name);
        }
        // If a rule's service type is no longer in settings, it is put at position 0 so the
        // spinner can still show it. For example, types [A, B] and a rule type "C" give [C, A, B],
        // and C is selected.
        ArrayList<String> typeNames = new ArrayList<>(names);
        if (existing != null) {
            String existingType = existing.serviceType;
            if (existingType != null && !typeNames.contains(existingType)) {
                typeNames.add(0, existingType);
            }
        }
        // Empty only when settings have no service types and there is no leftover type from the
        // rule. Then a toast is shown and no dialog opens.
        if (typeNames.isEmpty()) {
            Toast.makeText(this, R.string.schedule_no_service_types, Toast.LENGTH_LONG).show();
            return;
        }
        // One values() array gives the labels, the starting selection and the argument to the save
        // listener, so spinner position p always means ranks[p].
        RankGroup[] ranks = RankGroup.values();
        View view = getLayoutInflater().inflate(R.layout.dialog_template_rule, null, false);
        int missingId = R.id.cbDayBefore;
        CheckBox cbDayBefore = (CheckBox) view.findViewById(R.id.cbDayBefore);
        if (cbDayBefore != null) {
            missingId = R.id.groupRank;
            LinearLayout groupRank = (LinearLayout) view.findViewById(R.id.groupRank);
            if (groupRank != null) {
                missingId = R.id.groupWeekday;
                LinearLayout groupWeekday = (LinearLayout) view.findViewById(R.id.groupWeekday);
                if (groupWeekday != null) {
                    missingId = R.id.rbDaily;
                    RadioButton rbDaily = (RadioButton) view.findViewById(R.id.rbDaily);
                    if (rbDaily != null) {
                        missingId = R.id.rbRank;
                        RadioButton rbRank = (RadioButton) view.findViewById(R.id.rbRank);
                        if (rbRank != null) {
                            missingId = R.id.rbWeekday;
                            RadioButton rbWeekday = (RadioButton) view.findViewById(R.id.rbWeekday);
                            if (rbWeekday != null) {
                                missingId = R.id.rgKind;
                                RadioGroup rgKind = (RadioGroup) view.findViewById(R.id.rgKind);
                                if (rgKind != null) {
                                    missingId = R.id.spinnerRank;
                                    Spinner spinnerRank = (Spinner) view.findViewById(R.id.spinnerRank);
                                    if (spinnerRank != null) {
                                        missingId = R.id.spinnerType;
                                        Spinner spinnerType = (Spinner) view.findViewById(R.id.spinnerType);
                                        if (spinnerType != null) {
                                            missingId = R.id.spinnerWeekday;
                                            Spinner spinnerWeekday = (Spinner) view.findViewById(R.id.spinnerWeekday);
                                            if (spinnerWeekday != null) {
                                                ScrollView root = (ScrollView) view;
                                                DialogTemplateRuleBinding ruleViews = new DialogTemplateRuleBinding(
                                                        root, cbDayBefore, groupRank, groupWeekday, rbDaily, rbRank,
                                                        rbWeekday, rgKind, spinnerRank, spinnerType, spinnerWeekday);
                                                // The spinner lists weekdayNames. The selection
                                                // below uses a weekday's position in weekdayOrder as
                                                // its position in this list.
                                                spinnerWeekday.setAdapter(new ArrayAdapter(this,
                                                        android.R.layout.simple_spinner_dropdown_item,
                                                        ScheduleSettings.weekdayNames));
                                                ArrayList<String> labels = new ArrayList<>(ranks.length);
                                                for (RankGroup rank : ranks) {
                                                    labels.add(rank.label);
                                                }
                                                spinnerRank.setAdapter(new ArrayAdapter(this,
                                                        android.R.layout.simple_spinner_dropdown_item, labels));
                                                spinnerType.setAdapter(new ArrayAdapter(this,
                                                        android.R.layout.simple_spinner_dropdown_item, typeNames));
                                                // Attached before the kind radios are checked below,
                                                // so their first check fires it and the form starts
                                                // in the matching state.
                                                rgKind.setOnCheckedChangeListener(new RadioVisibilityListener(0, ruleViews));
                                                // A daily rule selects rbDaily even if it also has a
                                                // minRank. A rule with neither checks no kind radio
                                                // here, so the layout's default remains.
                                                if (existing != null && existing.daily) {
                                                    rbDaily.setChecked(true);
                                                } else if ((existing != null ? existing.minRank : null) != null) {
                                                    rbRank.setChecked(true);
                                                }
                                                // New rules and rules without a weekday start on
                                                // Sunday. If the number is not in weekdayOrder,
                                                // indexOf gives -1 and the first entry is selected.
                                                Integer weekday = existing != null ? existing.weekday : null;
                                                int weekdayIndex = ScheduleSettings.weekdayOrder
                                                        .indexOf(weekday != null ? weekday : Calendar.SUNDAY);
                                                spinnerWeekday.setSelection(weekdayIndex < 0 ? 0 : weekdayIndex);
                                                // Rules without a rank start at POLIELEY. Because
                                                // minRank always comes from values(), indexOf finds
                                                // it and never returns -1.
                                                RankGroup minRank = existing != null ? existing.minRank : null;
                                                if (minRank == null) {
                                                    minRank = RankGroup.POLIELEY;
                                                }
                                                spinnerRank.setSelection(ArraysKt.indexOf(ranks, minRank));
                                                cbDayBefore.setChecked(existing != null && existing.dayBefore);
                                                // A new rule, or one with a null type, makes
                                                // indexOf(null) return -1, so the first type is
                                                // selected. A leftover type was placed at 0 earlier,
                                                // so it is selected too.
                                                int typeIndex = typeNames.indexOf(existing != null ? existing.serviceType : null);
                                                spinnerType.setSelection(typeIndex >= 0 ? typeIndex : 0);
                                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                                builder.setTitle(R.string.schedule_rule_title);
                                                builder.setView(root);
                                                builder.setNegativeButton(android.R.string.cancel, null);
                                                // The listener gets typeNames and ranks, the same
                                                // lists behind the spinners, so selected positions
                                                // can be turned back into a type name and rank.
                                                // callback receives the result.
                                                builder.setPositiveButton(R.string.schedule_save,
                                                        new SaveOrShareClickListener(typeNames, ruleViews, callback, ranks));
                                                builder.show();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null. missingId then holds the id of the view
        // that failed.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
