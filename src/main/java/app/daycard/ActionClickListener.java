/*
 * Runs one of two click actions, picked by the mode fixed at construction, and reads the five
 * constructor values as a different set of types for each. Mode 0 handles a tap on a day card's
 * readings text. It uses the press coordinates that the touch listener on the same view stored in
 * two shared FloatRef holders, and only calls the adapter's card callback when no ClickableSpan
 * lies under that point. Every other mode saves a schedule template from a rule dialog. It checks
 * the name and the rule list, then builds a template and either appends it or puts it in place of
 * the edited one. Last it saves the list, dismisses the dialog and has the activity rebind.
 */
package app.daycard;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

import app.schedule.ScheduleSettings;
import app.schedule.ScheduleTemplate;

import androidx.appcompat.app.AlertDialog;

import cards.DayCardBinding;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.text.StringsKt;

import rules.RuleDialogHolder;

/** Generic click listener shared across adapters and activities; dispatches on the injected mode. */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the readings-tap branch; every other value selects the template-save branch.
     */
    public final int mode;
    /**
     * Cast to DayCardAdapter in mode 0 and to RuleDialogHolder otherwise; a value of the wrong
     * type only fails, with ClassCastException, when the view is clicked.
     */
    public final Object owner;
    /**
     * DayCardBinding in mode 0, ScheduleSettingsActivity otherwise.
     */
    public final Object target;
    /**
     * FloatRef holding the touch X in mode 0; otherwise the ArrayList of reading rules for the
     * template.
     */
    public final java.io.Serializable extra1;
    /**
     * FloatRef holding the touch Y in mode 0; otherwise the Integer position of the template being
     * edited, or null when a new one is added.
     */
    public final java.io.Serializable extra2;
    /**
     * DayCardModel in mode 0, the AlertDialog to close after a save otherwise.
     */
    public final Object item;

    public ActionClickListener(Object owner, Object target, java.io.Serializable extra1,
        java.io.Serializable extra2, Object item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int currentMode = mode;
        Object owner = this.owner;
        java.io.Serializable extra2 = this.extra2;
        java.io.Serializable extra1 = this.extra1;
        Object target = this.target;
        Object item = this.item;

        switch (currentMode) {
            case 0:
                DayCardAdapter adapter = (DayCardAdapter) owner;
                DayCardBinding binding = (DayCardBinding) target;
                FloatRef touchX = (FloatRef) extra1;
                FloatRef touchY = (FloatRef) extra2;
                DayCardModel model = (DayCardModel) item;
                Intrinsics.checkNotNullParameter(binding, "$this_with");
                TextView textReading = binding.tvGospelReadings;
                // The touch listener on this same view writes these holders on ACTION_DOWN, so
                // they hold the point where the press that caused this click began.
                float x = touchX.element;
                float y = touchY.element;
                // Only a tap that does not land on a link opens the gospel text.
                boolean startActivity = true;
                // getLayout is null until the view has been laid out; the link check is then
                // skipped and the click goes through.
                android.text.Layout layout = textReading.getLayout();
                if (layout != null) {
                    CharSequence text = textReading.getText();
                    android.text.Spanned spanned = null;
                    if (text instanceof android.text.Spanned) {
                        spanned = (android.text.Spanned) text;
                    }
                    if (spanned != null) {
                        // Maps view coordinates to layout coordinates by taking off padding and
                        // adding scroll: y = 50 with 10 px top padding and no scroll gives 40, and
                        // the line containing pixel 40 is picked.
                        int line = layout.getLineForVertical(
                            (int) ((y - textReading.getTotalPaddingTop()) + textReading.getScrollY()));
                        int offset = layout.getOffsetForHorizontal(line,
                            (x - textReading.getTotalPaddingLeft()) + textReading.getScrollX());
                        // A zero-width range at the offset returns the spans that cover that
                        // character; any result means the press was on a link.
                        android.text.style.ClickableSpan[] spanArray = spanned.getSpans(offset, offset,
                            android.text.style.ClickableSpan.class);
                        Intrinsics.checkNotNullExpressionValue(spanArray, "getSpans(...)");
                        if (!(spanArray.length == 0)) {
                            startActivity = false;
                        }
                    }
                }
                if (startActivity) {
                    // Passes this card's model to the callback the adapter was built with.
                    adapter.onCardClick.invoke(model);
                }
                break;
            default:
                RuleDialogHolder ruleDialog = (RuleDialogHolder) owner;
                ScheduleSettingsActivity activity = (ScheduleSettingsActivity) target;
                java.util.ArrayList readingRules = (java.util.ArrayList) extra1;
                java.lang.Integer editingIndex = (java.lang.Integer) extra2;
                AlertDialog dialog = (AlertDialog) item;
                EditText dialogName = ruleDialog.nameInput;
                // Trimming makes a name of only spaces count as empty.
                String name =
                    StringsKt.trim((CharSequence) dialogName.getText().toString()).toString();
                if (name.length() == 0) {
                    dialogName.setError(activity.getString(R.string.schedule_name_required));
                } else if (readingRules.isEmpty()) {
                    Toast.makeText(activity, R.string.schedule_template_no_rules, Toast.LENGTH_SHORT).show();
                } else {
                    // toList gives the template its own list of the current rules.
                    ScheduleTemplate scheduleTemplate = new ScheduleTemplate(name,
                        CollectionsKt.toList(readingRules));
                    ScheduleSettings scheduleSettings = activity.settings;
                    // settings is a lateinit property of the activity; reading it before
                    // assignment throws UninitializedPropertyAccessException.
                    if (scheduleSettings == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("settings");
                        throw null;
                    }

                    java.util.List templates = scheduleSettings.getTemplates();
                    ScheduleSettings targetSettings = activity.settings;
                    if (targetSettings == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("settings");
                        throw null;
                    }
                    java.util.ArrayList updatedTemplates;
                    // A null index means a new template, which goes at the end: two saved
                    // templates become three.
                    if (editingIndex == null) {
                        updatedTemplates = new java.util.ArrayList<>(CollectionsKt.plus(templates, scheduleTemplate));
                    } else {
                        // Replace the template at the edited position, keep the others.
                        updatedTemplates = new java.util.ArrayList<>(CollectionsKt.collectionSizeOrDefault(templates, 10));
                        Iterator iterator = templates.iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            Object element = iterator.next();
                            int nextIndex = index + 1;
                            // index only goes negative after int overflow; throwIndexOverflow then
                            // throws.
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            ScheduleTemplate template = (ScheduleTemplate) element;
                            // An index outside 0..size-1 matches no element, so the saved list
                            // stays the same and the new template is not kept.
                            if (index == editingIndex.intValue()) {
                                template = scheduleTemplate;
                            }
                            updatedTemplates.add(template);
                            index = nextIndex;
                        }
                    }
                    // The dismiss and rebind below are only reached on this path; the two checks
                    // that fail above return without touching the dialog.
                    targetSettings.saveTemplates(updatedTemplates);
                    dialog.dismiss();
                    activity.bindSettings();
                }
                break;
        }
    }
}
