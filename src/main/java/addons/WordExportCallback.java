/*
 * Receives the string result of a WebView JavaScript evaluation. If it decodes to non-blank text,
 * it starts the Word export as a coroutine in the fragment's view lifecycle scope; otherwise it
 * shows an error toast.
 */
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
    public final DayReadingFragment fragment;
    public final SaveOrShare saveOrShare;
    public final String title;

    public WordExportCallback(DayReadingFragment dayReadingFragment, SaveOrShare saveOrShare, String title) {
        this.fragment = dayReadingFragment;
        this.saveOrShare = saveOrShare;
        this.title = title;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String blocksJson;
        String raw = (String) value;
        DayReadingFragment dayReadingFragment = this.fragment;
        Intrinsics.checkNotNullParameter(dayReadingFragment, "this$0");
        try {
            // The value arrives JSON-encoded, so the quoted text "\"abc\"" decodes to abc. A JSON
            // null, a number or an object gives null, and a parse failure is caught and also gives
            // null.
            Object json = new JSONTokener(raw).nextValue();
            blocksJson = json instanceof String ? (String) json : null;
        } catch (Exception unused) {
            blocksJson = null;
        }
        // Export continues only for a string result that is not blank and while the fragment is
        // added. Every other case shows a long error toast if getContext() gives a context.
        if (blocksJson != null && !StringsKt.isBlank(blocksJson) && dayReadingFragment.isAdded()) {
            // The task gets the application context, which outlives the fragment's own context.
            Context applicationContext = dayReadingFragment.requireContext().getApplicationContext();
            // lifecycleScope cancels the task when the fragment's view is destroyed. ScopeTask
            // receives the fragment, the save-or-share choice, the context, the title and the
            // decoded blocks.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dayReadingFragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScopeTask(dayReadingFragment, this.saveOrShare, applicationContext, this.title, blocksJson, null, 2));
            return;
        }
        Context context = this.fragment.getContext();
        if (context != null) {
            Toast.makeText(context, R.string.word_export_error, Toast.LENGTH_LONG).show();
        }
    }
}
