package addons;

import android.content.Context;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.lifecycle.n0;
import androidx.lifecycle.v0_2;

import b7.f_2;

import c7.v_2;

import org.json.JSONTokener;

import providers.DatabaseProvider;

import u6.Intrinsics;

import ru.veltavan.ukazaniyaplus.R;

public final class WordExportCallback implements ValueCallback {
    public final DayReadingFragment this$0;
    public final DatabaseProvider $helper;
    public final String $title;

    public WordExportCallback(DayReadingFragment dayReadingFragment, DatabaseProvider dayCardsViewModel, String str) {
        this.this$0 = dayReadingFragment;
        this.$helper = dayCardsViewModel;
        this.$title = str;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String str;
        String raw = (String) value;
        DayReadingFragment dayReadingFragment = this.this$0;
        Intrinsics.e(dayReadingFragment, "this$0");
        DatabaseProvider db = this.$helper;
        String str2 = this.$title;
        try {
            Object json = new JSONTokener(raw).nextValue();
            str = json instanceof String ? (String) json : null;
        } catch (Exception unused) {
            str = null;
        }
        // Export continues only for a result that f_2.a0 rejects and while s() holds. Every other
        // case shows a long error toast if j() gives a context.
        if (str != null && !f_2.a0(str) && dayReadingFragment.s()) {
            Context applicationContext = dayReadingFragment.M().getApplicationContext();
            v_2.l(v0_2.e(dayReadingFragment.p()), null, null, new n0(dayReadingFragment, db, applicationContext, str2, str, null, 2), 3);
            return;
        }
        Context context = this.this$0.j();
        if (context != null) {
            Toast.makeText(context, (int) R.string.word_export_error, 1).show();
        }
    }
}
