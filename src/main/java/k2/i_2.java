package k2;

import android.content.Intent;
import android.view.View;

import addons.DayCardsFragment;
import ru.veltavan.ukazaniyaplus.activities.ViewActivity;

/**
 * Merged end action; kind selects the job. Kind 1: after the press animation of the special
 * moleben card, the card is scaled back and the moleben (file, title) opens in ViewActivity.
 */
public final class i_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int kind;

    public i_2(Object a, Object b, Object c, Object d, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    @Override
    public void run() {
        View view = (View) this.a;
        DayCardsFragment fragment = (DayCardsFragment) this.b;
        view.animate().scaleX(1f).scaleY(1f).setDuration(70L).start();
        Intent intent = new Intent(fragment.requireContext(), ViewActivity.class);
        intent.putExtra("file_name", (String) this.c);
        intent.putExtra("title", (String) this.d);
        fragment.startActivity(intent);
    }
}
