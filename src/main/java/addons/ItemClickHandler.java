/*
 * Handles taps from DayCardsFragment's card list by starting an activity, as a one-argument Kotlin
 * function whose argument type depends on kind.
 */
package addons;

import android.content.Intent;

import app.daycard.DayCardModel;

import kotlin.Unit;

import app.interpretations.PreceptDatabase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ru.veltavan.ukazaniyaplus.activities.ReadingsActivity;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;

/**
 * Two callbacks chosen by kind. 0 opens a reading link in ReadingsActivity under "URL";
 * any other value opens the day's file in UkazaniyaActivity.
 */
public final class ItemClickHandler extends Lambda implements Function1 {
    public final int kind;
    public final DayCardsFragment fragment;

    public ItemClickHandler(DayCardsFragment dayCardsFragment, int kind) {
        super(1);
        this.fragment = dayCardsFragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // For kind 0 the argument must be a String, otherwise the cast throws
                // ClassCastException.
                String link = (String) obj;
                Intrinsics.checkNotNullParameter(link, "link");
                // requireContext throws IllegalStateException when the fragment is not attached.
                Intent intent = new Intent(this.fragment.requireContext(), ReadingsActivity.class);
                intent.putExtra("URL", link);
                this.fragment.startActivity(intent);
                // Kotlin's Function1 needs a value back, so Unit is returned.
                return Unit.INSTANCE;
            default:
                // For any other kind the argument must be a DayCardModel.
                DayCardModel dayCardModel = (DayCardModel) obj;
                Intrinsics.checkNotNullParameter(dayCardModel, "dayModel");
                // Throws if the fragment's db field has not been set, even though the file name
                // comes from a static lookup.
                if (this.fragment.db == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("db");
                    throw null;
                }
                String fileName = PreceptDatabase.getFile(dayCardModel.dayId);
                // When isAdded() is false the click is dropped without starting anything.
                if (this.fragment.isAdded()) {
                    Intent dayIntent = new Intent(this.fragment.requireContext(), UkazaniyaActivity.class);
                    // UkazaniyaActivity receives the day's file name under "file_name", looked up
                    // from the card's dayId.
                    dayIntent.putExtra("file_name", fileName);
                    this.fragment.startActivity(dayIntent);
                }
                return Unit.INSTANCE;
        }
    }
}
