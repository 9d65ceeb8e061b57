package addons;

import android.content.Intent;
import android.view.View;

import ru.veltavan.ukazaniyaplus.activities.ViewActivity;

/**
 * Merged end action; kind selects the job. Kind 1: after the press animation of the special
 * moleben card, the card is scaled back and the moleben (file, title) opens in ViewActivity.
 */
public final class SpecialCardEndAction implements Runnable {
    public final Object view;
    public final Object fragment;
    public final Object fileName;
    public final Object title;
    public final int kind;

    public SpecialCardEndAction(Object view, Object fragment, Object fileName, Object title, int kind) {
        this.view = view;
        this.fragment = fragment;
        this.fileName = fileName;
        this.title = title;
        this.kind = kind;
    }

    @Override
    public void run() {
        View view = (View) this.view;
        DayCardsFragment fragment = (DayCardsFragment) this.fragment;
        view.animate().scaleX(1f).scaleY(1f).setDuration(70L).start();
        Intent intent = new Intent(fragment.requireContext(), ViewActivity.class);
        intent.putExtra("file_name", (String) this.fileName);
        intent.putExtra("title", (String) this.title);
        fragment.startActivity(intent);
    }
}
