package addons;

import android.content.Context;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ScopeTask;

import common.SaveOrShare;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.json.JSONTokener;

import ru.veltavan.ukazaniyaplus.R;

public final class WordExportCallback implements ValueCallback {
    public final DayReadingFragment this$0;
    public final SaveOrShare $helper;
    public final String $title;

    public WordExportCallback(DayReadingFragment dayReadingFragment, SaveOrShare dayCardsViewModel, String str) {
        this.this$0 = dayReadingFragment;
        this.$helper = dayCardsViewModel;
        this.$title = str;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String str;
        String raw = (String) value;
        DayReadingFragment dayReadingFragment = this.this$0;
        Intrinsics.checkNotNullParameter(dayReadingFragment, "this$0");
        SaveOrShare db = this.$helper;
        String str2 = this.$title;
        try {
            Object json = new JSONTokener(raw).nextValue();
            str = json instanceof String ? (String) json : null;
        } catch (Exception unused) {
            str = null;
        }
        // Export continues only for a result that f_2.a0 rejects and while s() holds. Every other
        // case shows a long error toast if j() gives a context.
        if (str != null && !StringsKt.isBlank(str) && dayReadingFragment.isAdded()) {
            Context applicationContext = dayReadingFragment.requireContext().getApplicationContext();
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dayReadingFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScopeTask(dayReadingFragment, db, applicationContext, str2, str, null, 2));
            return;
        }
        Context context = this.this$0.getContext();
        if (context != null) {
            Toast.makeText(context, (int) R.string.word_export_error, 1).show();
        }
    }
}
