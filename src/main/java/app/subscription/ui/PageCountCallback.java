/*
 * Receives the string result of a WebView script evaluation and routes it by the kind its
 * constructor fixed: 0 for a FindBar target, 1 for a list callback. Neither branch lets a bad
 * result escape; it becomes -1 or an empty list.
 */
package app.subscription.ui;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import org.json.JSONArray;

/** Kind 0 takes a find bar's current match; kind 1 hands a JSON string array to a callback. */
public final class PageCountCallback implements ValueCallback<String> {

    public final int kind;
    public final Object target;

    public PageCountCallback(FindBar findBar) {
        this.kind = 0;
        this.target = findBar;
    }

    @Override
    public final void onReceiveValue(String result) {
        switch (kind) {
            case 0: {
                FindBar findBar = (FindBar) this.target;
                Integer parsed;
                int index;
                // toIntOrNull returns null for anything that is not a plain base-10 integer, so
                // "4" gives 4 while "null" or "2.5" give -1.
                if (result != null && (parsed = kotlin.text.StringsKt.toIntOrNull(result, 10)) != null) {
                    index = parsed;
                } else {
                    index = -1;
                }
                findBar.setCurrentIndex(index);
                findBar.updateCountText();
                return;
            }
            default: {
                Function1 callback = (Function1) this.target;
                Object strings;
                try {
                    // A null result is parsed as "[]"; malformed JSON or a failing element throws
                    // and replaces any partly filled list with an empty one, so the callback never
                    // sees a partial result.
                    JSONArray array = new JSONArray(result == null ? "[]" : result);
                    int length = array.length();
                    ArrayList<String> list = new ArrayList<>(length);
                    strings = list;
                    for (int i = 0; i < length; i++) {
                        list.add(array.getString(i));
                    }
                } catch (Exception e) {
                    strings = kotlin.collections.CollectionsKt.emptyList();
                }
                callback.invoke(strings);
                return;
            }
        }
    }

    public PageCountCallback(Function1 callback) {
        this.kind = 1;
        this.target = callback;
    }
}
