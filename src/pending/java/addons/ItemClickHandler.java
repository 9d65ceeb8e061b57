package addons;

import android.content.Intent;

import app.daycard.DayCardModel;

import g6.Unit;

import app.interpretations.PreceptDatabase;

import t6.Function1;

import u6.Intrinsics;
import u6.Lambda;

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
                Intrinsics.e(link, "link");
                Intent intent = new Intent(this.this$0.K(), ReadingsActivity.class);
                intent.putExtra("URL", link);
                this.this$0.U(intent);
                return Unit.a;
            default:
                DayCardModel dayCardModel = (DayCardModel) obj;
                Intrinsics.e(dayCardModel, "dayModel");
                if (this.this$0.database == null) {
                    Intrinsics.i("db");
                    throw null;
                }
                String fileName = PreceptDatabase.getFile(dayCardModel.dayId);
                // When s() is false the click is dropped without starting anything.
                if (this.this$0.s()) {
                    Intent intent2 = new Intent(this.this$0.M(), UkazaniyaActivity.class);
                    intent2.putExtra("file_name", fileName);
                    this.this$0.U(intent2);
                }
                return Unit.a;
        }
    }
}
