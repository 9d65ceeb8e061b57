/*
 * Click actions for AddonsFragment's buttons. Index 0 builds a lookup key from the two spinners'
 * selected texts and the checked radio button, searches the static AddonsFragment.holidays list
 * for a matching ServiceExample and opens its file in the fragment's viewer. Indexes 1 to 3 open
 * fixed viewer files titled with the button's own text, index 4 shows ChinyDialog, and any other
 * index starts MolebnyActivity. Indexes 0 to 3 read views the fragment must have set up first and
 * throw when one of them is missing.
 */
package addons;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.data.ServiceExample;
import kotlin.jvm.internal.Intrinsics;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.MolebnyActivity;

// One listener class for several buttons of the fragment; index selects the action.
public final class ServiceButtonListener implements View.OnClickListener {

    public final int index;
    public final AddonsFragment fragment;

    public ServiceButtonListener(AddonsFragment addonsFragment, int index) {
        this.index = index;
        this.fragment = addonsFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: {
                List list = AddonsFragment.holidays;
                Context context = this.fragment.getContext();
                // A detached fragment has no context, so the click is dropped quietly before any
                // view is read.
                if (context == null) {
                    return;
                }
                AdapterView typesSpinner = this.fragment.spinTypes;
                if (typesSpinner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("spinTypes");
                    throw null;
                }
                // The selected items' toString text is the key; an empty spinner has no selected
                // item, and toString on it throws.
                String type = typesSpinner.getSelectedItem().toString();
                AdapterView daysSpinner = this.fragment.spinDays;
                if (daysSpinner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("spinDays");
                    throw null;
                }
                String day = daysSpinner.getSelectedItem().toString();
                RadioGroup radioGroup = this.fragment.radioGroup;
                if (radioGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
                    throw null;
                }
                // The checked id picks a preholiday label; it stays empty for radio_nothing, for a
                // checked button that is disabled, and for any other id, including -1 when nothing
                // is checked.
                int checkedId = radioGroup.getCheckedRadioButtonId();
                String preholiday;
                if (checkedId == R.id.radio_nothing) {
                    View radioNothing = this.fragment.radioNothing;
                    if (radioNothing == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("radioNothing");
                        throw null;
                    }
                    radioNothing.isEnabled();
                    preholiday = "";
                } else if (checkedId == R.id.radio_preholiday) {
                    View radioPreholiday = this.fragment.radioPreholiday;
                    if (radioPreholiday == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("radioPreholiday");
                        throw null;
                    }
                    preholiday = "";
                    if (radioPreholiday.isEnabled()) {
                        preholiday = "Пред- или попразднство";
                    }
                } else if (checkedId == R.id.radio_otdanie) {
                    View radioOtdanie = this.fragment.radioOtdanie;
                    if (radioOtdanie == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("radioOtdanie");
                        throw null;
                    }
                    preholiday = "";
                    if (radioOtdanie.isEnabled()) {
                        preholiday = "Отдание";
                    }
                } else {
                    preholiday = "";
                }
                ServiceExample found = null;
                // Linear search; each element is cast to ServiceExample, and all three fields must
                // be exactly equal, case included. The first match wins, so later duplicates are
                // never used. E.g. with radio_otdanie checked and enabled, only an entry whose
                // preholiday is that same literal can match.
                for (Object item : AddonsFragment.holidays) {
                    ServiceExample serviceExample = (ServiceExample) item;
                    if (!serviceExample.type.equals(type) || !serviceExample.day.equals(day) || !serviceExample.preholiday.equals(preholiday)) continue;
                    found = serviceExample;
                    break;
                }
                String fileName = "";
                if (found != null) {
                    fileName = found.fileName;
                }
                // Covers both no match and a match whose fileName is empty: either way the toast
                // is shown and nothing opens.
                if (fileName.length() == 0) {
                    Toast.makeText(context, "Пример указаний для выбранных параметров отсутствует", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The viewer title here is a fixed string, unlike cases 1 to 3, which title the
                // viewer with the button text.
                this.fragment.openViewer(fileName, "Порядок богослужения");
                return;
            }
            case 1: {
                AddonsFragment addonsFragment;
                List list = AddonsFragment.holidays;
                // Throws if the listener was built with a null fragment.
                Intrinsics.checkNotNullParameter(addonsFragment = this.fragment, "this$0");
                TextView textView = addonsFragment.buttonColors;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("buttonColors");
                    throw null;
                }
                // Cases 2 and 3 follow the same pattern: a fixed file key plus the button's
                // current label as viewer title, so changing the button text changes the title.
                addonsFragment.openViewer("oblacheniya", textView.getText().toString());
                return;
            }
            case 2: {
                AddonsFragment addonsFragment;
                List list = AddonsFragment.holidays;
                Intrinsics.checkNotNullParameter(addonsFragment = this.fragment, "this$0");
                TextView textView = addonsFragment.buttonKatavasii;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("buttonKatavasii");
                    throw null;
                }
                addonsFragment.openViewer("katavasii", textView.getText().toString());
                return;
            }
            case 3: {
                AddonsFragment addonsFragment;
                List list = AddonsFragment.holidays;
                Intrinsics.checkNotNullParameter(addonsFragment = this.fragment, "this$0");
                TextView textView = addonsFragment.buttonPripevy;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("buttonPripevy");
                    throw null;
                }
                addonsFragment.openViewer("pripevy", textView.getText().toString());
                return;
            }
            case 4: {
                List list = AddonsFragment.holidays;
                // Shown through the child fragment manager under the tag GreatLentDialog, so the
                // dialog is tied to this fragment.
                new AddonsFragment.ChinyDialog().show(this.fragment.getChildFragmentManager(), "GreatLentDialog");
                return;
            }
        }
        // Reached only for indexes outside 0 to 4, since each case returns; requireContext throws
        // if the fragment is detached, unlike case 0, which returns quietly.
        List list = AddonsFragment.holidays;
        AddonsFragment addonsFragment = this.fragment;
        addonsFragment.startActivity(new Intent(addonsFragment.requireContext(), MolebnyActivity.class));
    }
}
