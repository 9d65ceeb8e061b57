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
 * Two callbacks chosen by $switch_field. 0 opens a reading link in ReadingsActivity under "URL";
 * any other value opens the day's file in UkazaniyaActivity.
 */
public final class ItemClickHandler extends Lambda implements Function1 {
    public final int $switch_field;
    public final DayCardsFragment this$0;

    public ItemClickHandler(DayCardsFragment dayCardsFragment, int i) {
        super(1);
        this.this$0 = dayCardsFragment;
        this.$switch_field = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch ($switch_field) {
            case 0:
                String link = (String) obj;
                Intrinsics.checkNotNullParameter(link, "link");
                Intent intent = new Intent(this.this$0.requireContext(), ReadingsActivity.class);
                intent.putExtra("URL", link);
                this.this$0.startActivity(intent);
                return Unit.INSTANCE;
            default:
                DayCardModel dayCardModel = (DayCardModel) obj;
                Intrinsics.checkNotNullParameter(dayCardModel, "dayModel");
                if (this.this$0.db == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("db");
                    throw null;
                }
                String fileName = PreceptDatabase.getFile(dayCardModel.dayId);
                // When s() is false the click is dropped without starting anything.
                if (this.this$0.isAdded()) {
                    Intent intent2 = new Intent(this.this$0.requireContext(), UkazaniyaActivity.class);
                    intent2.putExtra("file_name", fileName);
                    this.this$0.startActivity(intent2);
                }
                return Unit.INSTANCE;
        }
    }
}
