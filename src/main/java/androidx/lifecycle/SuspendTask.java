/*
 * Each run works on a fresh copy: invoke hands its argument to create, which builds a new instance
 * of the same kind, and then drives that copy's invokeSuspend, whose switch on kind does the
 * actual task. The two slots mean different things per kind: for kinds 0 to 2 create stores the
 * invoke argument in receiver and keeps parameter, while kinds 3 to 5 copy both slots from the
 * original and ignore the argument. No branch suspends, so each task completes inside a single
 * invokeSuspend call. Kind 5 expects as receiver a list of the SearchHit objects that kind 4
 * returns.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import app.interpretations.PreceptDatabase;
import app.subscription.ui.binding.ActivateProBinding;
import app.subscription.ui.ActivateProDialog;
import app.subscription.ui.ErrorState;
import app.subscription.ui.IdleState;
import app.subscription.ui.LoadingState;
import app.subscription.ui.SubscriptionPlanDialog;
import app.subscription.ui.SubscriptionState;
import app.subscription.ui.SuccessState;
import app.yearsearch.PageLoader;
import app.yearsearch.ResultItem;
import app.yearsearch.SearchHit;
import app.yearsearch.TextFile;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity;
import ru.veltavan.ukazaniyaplus.search.TextSearchActivity;

/**
 * One coroutine-body class covering six tasks, chosen by kind. Kind 0 registers a lifecycle owner, 1
 * renders subscription state, 2 loads interpretations, 3 bridges a Callable, 4 searches page text
 * and 5 turns hits into result items.
 */
public final class SuspendTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Picks the branch in create, invoke and invokeSuspend; any value above 4 runs as kind 5,
     * since create's default builds a kind 5 copy.
     */
    public final int kind;
    /**
     * Not final because create assigns it after construction for kinds 0 to 2: the coroutine scope
     * for 0 and 2, the SubscriptionState for 1. For kinds 3 to 5 it holds the Callable, the
     * TextSearchActivity or the hit list.
     */
    public Object receiver;
    /**
     * The fixed input carried into every copy: the scope implementation, the dialog, the
     * interpretations activity, the waiting continuation, the query string or the search activity,
     * for kinds 0 to 5 in turn.
     */
    public final Object parameter;

    /**
     * create uses this form for kinds 3 to 5, whose receiver is already known when the copy is
     * built; super(2, ...) matches the two-argument invoke.
     */
    public SuspendTask(Object receiver, Object parameter, kotlin.coroutines.Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.receiver = receiver;
        this.parameter = parameter;
    }

    /**
     * Leaves receiver unset; create fills it with the incoming argument.
     */
    public SuspendTask(Object parameter, kotlin.coroutines.Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.parameter = parameter;
    }

    /**
     * Each call returns a new instance, so the original is never run itself and can be invoked
     * again.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            // Kinds 0 to 2 cast parameter at copy time and put value, the argument invoke
            // received, into receiver.
            case 0: {
                SuspendTask lambda = new SuspendTask((LifecycleCoroutineScopeImpl) this.parameter, continuation, 0);
                lambda.receiver = value;
                return lambda;
            }
            case 1: {
                SuspendTask lambda = new SuspendTask((ActivateProDialog) this.parameter, continuation, 1);
                lambda.receiver = value;
                return lambda;
            }
            case 2: {
                SuspendTask lambda = new SuspendTask((InterpretationsActivity) this.parameter, continuation, 2);
                lambda.receiver = value;
                return lambda;
            }
            // Kinds 3 to 5 ignore value and copy both slots as they are; the casts make a wrongly
            // typed slot fail here, before the body runs.
            case 3:
                return new SuspendTask((Callable) this.receiver, (kotlinx.coroutines.CancellableContinuation) this.parameter, continuation, 3);
            case 4:
                return new SuspendTask((TextSearchActivity) this.receiver, (String) this.parameter, continuation, 4);
            // Any kind not matched above, kind 5 included, yields a kind 5 copy.
            default:
                return new SuspendTask((List) this.receiver, (TextSearchActivity) this.parameter, continuation, 5);
        }
    }

    /**
     * Kinds 0, 1 and 3 drop the body's return and answer Unit; kinds 2, 4 and 5 return the body's
     * value: the loaded interpretations, the hit list or the result items.
     */
    @Override
    public final Object invoke(Object argument, Object continuation) {
        switch (this.kind) {
            case 0: {
                // For every kind except 1 the argument is cast to CoroutineScope, so it must be a
                // scope even for kinds 3 to 5, whose copies never read it.
                SuspendTask lambda = (SuspendTask) create((kotlinx.coroutines.CoroutineScope) argument, (kotlin.coroutines.Continuation) continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                // Kind 1 is invoked with a SubscriptionState rather than a scope; any other type
                // fails this cast.
                SuspendTask lambda = (SuspendTask) create((SubscriptionState) argument, (kotlin.coroutines.Continuation) continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 2:
                return ((SuspendTask) create((kotlinx.coroutines.CoroutineScope) argument, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 3: {
                SuspendTask lambda = (SuspendTask) create((kotlinx.coroutines.CoroutineScope) argument, (kotlin.coroutines.Continuation) continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 4:
                return ((SuspendTask) create((kotlinx.coroutines.CoroutineScope) argument, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                return ((SuspendTask) create((kotlinx.coroutines.CoroutineScope) argument, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0: {
                // Each branch first rethrows a failure passed in as result; invoke always passes
                // Unit, so this matters only if the body is resumed from elsewhere.
                kotlin.ResultKt.throwOnFailure(result);
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.receiver;
                LifecycleCoroutineScopeImpl owner = (LifecycleCoroutineScopeImpl) this.parameter;
                // The lifecycle comes from the scope implementation itself, which is then added as
                // its own observer.
                Lifecycle lifecycle = owner.getLifecycle$lifecycle_common();
                // Registers owner only while the registry state compares at or above INITIALIZED.
                // Otherwise the scope's context is cancelled.
                if (lifecycle.getCurrentState().compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                    // Only DESTROYED ranks below INITIALIZED in Lifecycle.State, so this branch
                    // registers for every lifecycle that is not destroyed.
                    lifecycle.addObserver(owner);
                } else {
                    // Cancelling the context's Job stops the scope's coroutines, since a destroyed
                    // lifecycle would send the observer no further events.
                    kotlinx.coroutines.JobKt.cancel(scope.getCoroutineContext(), null);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                ActivateProDialog activateProDialog = (ActivateProDialog) this.parameter;
                kotlin.ResultKt.throwOnFailure(result);
                // The state arrives as receiver, set by create from invoke's argument.
                SubscriptionState subscriptionState = (SubscriptionState) this.receiver;
                ActivateProBinding binding;
                // Idle hides progress and status and re-enables submit. The input's enabled state
                // is left as it was.
                if (subscriptionState instanceof IdleState) {
                    // Each view access reloads the dialog's binding field, and checkNotNull throws
                    // if it is null at that moment, so the update stops at that step.
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.progressBar.setVisibility(View.GONE);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.llMessage.setVisibility(View.GONE);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.btnActivate.setEnabled(true);
                } else if (subscriptionState instanceof LoadingState) {
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.llMessage.setVisibility(View.GONE);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.btnActivate.setEnabled(false);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.etLicenseKey.setEnabled(false);
                } else if (subscriptionState instanceof SuccessState) {
                    // The message is shown in the accent colour with the check icon, on the
                    // success background.
                    String message = ((SuccessState) subscriptionState).message;
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.progressBar.setVisibility(View.GONE);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.etLicenseKey.setEnabled(false);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.btnActivate.setEnabled(false);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.llMessage.setBackgroundResource(R.drawable.bg_status_success);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.ivMessageIcon.setImageResource(R.drawable.ic_subscription_check);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.tvStatusMessage.setTextColor(activateProDialog.requireContext().getColor(R.color.subscriptionAccent));
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.tvStatusMessage.setText(message);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    SubscriptionPlanDialog.fadeIn(binding.llMessage);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    // The subtitle is refreshed from getProState before the status block fades in,
                    // so it shows the state now held.
                    binding.tvStatusSubtitle.setText(activateProDialog.getProState().getStatusText());
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    SubscriptionPlanDialog.fadeIn(binding.llStatus);
                    // The menu refresh is skipped when getActivity() returns null.
                    Activity activity = activateProDialog.getActivity();
                    if (activity != null) {
                        activity.invalidateOptionsMenu();
                    }
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    // The TaskRunnable receives the dialog and runs from the root view's message
                    // queue 1800 ms later, after both fades have started.
                    binding.root.postDelayed(new app.ui.tasks.TaskRunnable(12, activateProDialog), 1800L);
                } else if (subscriptionState instanceof ErrorState) {
                    String message = ((ErrorState) subscriptionState).message;
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.progressBar.setVisibility(View.GONE);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.etLicenseKey.setEnabled(true);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.btnActivate.setEnabled(true);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.llMessage.setBackgroundResource(R.drawable.bg_status_error);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.ivMessageIcon.setImageResource(R.drawable.ic_control_point_black_24px);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.tvStatusMessage.setTextColor(activateProDialog.requireContext().getColor(R.color.subscriptionError));
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    binding.tvStatusMessage.setText(message);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    SubscriptionPlanDialog.fadeIn(binding.llMessage);
                    binding = activateProDialog.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                    // The field error set here is not cleared by the Idle, Loading or Success
                    // branches.
                    binding.tilLicenseKey.setError(message);
                }
                // A state of any other type leaves every view as it is.
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                kotlin.ResultKt.throwOnFailure(result);
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.receiver;
                InterpretationsActivity interpretationsActivity = (InterpretationsActivity) this.parameter;
                Object loaded;
                // Any Throwable from the load is caught, including Errors, and wrapped by
                // kotlin.ResultKt.createFailure.
                try {
                    // The query runs in place on the body's thread; this branch does not switch
                    // dispatchers itself.
                    loaded = interpretationsActivity.repository.queryInterpretations(interpretationsActivity, interpretationsActivity.ref);
                } catch (Throwable th) {
                    // The failure box is only a marker for the check below; the exception itself
                    // is neither returned nor logged.
                    loaded = kotlin.ResultKt.createFailure(th);
                }
                List empty = kotlin.collections.CollectionsKt.emptyList();
                // A failed load yields an empty list.
                return loaded instanceof kotlin.Result.Failure ? empty : loaded;
            }
            case 3: {
                // parameter holds the waiting continuation and receiver the Callable, both copied
                // by create from the original task.
                kotlinx.coroutines.CancellableContinuation continuation = (kotlinx.coroutines.CancellableContinuation) this.parameter;
                kotlin.ResultKt.throwOnFailure(result);
                try {
                    // Both the Callable's result and anything it throws go to the continuation.
                    // Nothing propagates out of this block.
                    continuation.resumeWith(((Callable) this.receiver).call());
                } catch (Throwable error) {
                    // The Result.Failure box makes resumeWith resume the waiter with the
                    // exception, so it is rethrown at the waiter's suspension point.
                    continuation.resumeWith(kotlin.ResultKt.createFailure(error));
                }
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                // Kind 4 returns its list directly; nothing is handed to the activity here.
                kotlin.ResultKt.throwOnFailure(result);
                // Kind 4: case- and symbol-tolerant full-text search over all pages, one hit per
                // matching page.
                PageLoader loader = PageLoader.instance;
                // The activity serves only to reach its application context, which the page loader
                // takes.
                Context applicationContext = ((TextSearchActivity) this.receiver).getApplicationContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                String query = (String) this.parameter;
                // A null query throws from checkNotNullParameter before the needle is built.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(query, "query");
                StringBuilder builder = new StringBuilder();
                // Builds the needle: trim, normalize each character, drop those that normalize to
                // '\0', then collapse runs of spaces. Example: normalized "a   b" becomes "a b".
                // The needle therefore never contains '\0'.
                String trimmedQuery = kotlin.text.StringsKt.trim((CharSequence) query).toString();
                int queryLength = trimmedQuery.length();
                for (int i = 0; i < queryLength; i++) {
                    char normalized = PageLoader.normalizeChar(trimmedQuery.charAt(i));
                    if (normalized != '\0') {
                        builder.append(normalized);
                    }
                }
                String normalizedQuery = builder.toString();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(normalizedQuery, "toString(...)");
                // The pattern matches runs of U+0020 only. Trimming came before normalization, so
                // the needle can still begin or end with a space when the characters beside it
                // normalized to '\0'.
                Pattern pattern = Pattern.compile(" +");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                String needle = pattern.matcher(normalizedQuery).replaceAll(" ");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(needle, "replaceAll(...)");
                // Typed Object because it holds either the shared empty list or the ArrayList
                // filled below.
                Object hits;
                // An empty needle returns an empty list before any page is loaded and before
                // needle.charAt(0) could fail.
                if (needle.length() == 0) {
                    hits = kotlin.collections.CollectionsKt.emptyList();
                } else {
                    // Double-checked lazy load. The field is read without the lock, then re-read
                    // under it so only one caller loads. Sources are tried in order: memory, the
                    // cache file, then full extraction.
                    ArrayList pages = PageLoader.cachedPages;
                    if (pages == null) {
                        // The lock is the PageLoader instance, so it only excludes other code that
                        // synchronizes on that same object.
                        synchronized (loader) {
                            pages = PageLoader.cachedPages;
                            if (pages == null) {
                                Context appContext = applicationContext.getApplicationContext();
                                kotlin.jvm.internal.Intrinsics.checkNotNull(appContext);
                                File cacheFile = PageLoader.cacheFile(appContext);
                                // A null from readCache is the signal to fall back to extraction;
                                // a non-null list is used as read.
                                pages = PageLoader.readCache(cacheFile);
                                if (pages == null) {
                                    pages = PageLoader.extractPages(appContext);
                                    // The extracted pages are written to the cache file before
                                    // being published in cachedPages.
                                    PageLoader.writeCache(cacheFile, pages);
                                }
                                // Once set, later searches take the unlocked fast path and skip
                                // both the cache file and extraction.
                                PageLoader.cachedPages = pages;
                            }
                        }
                    }
                    // Filled in page order, with at most one SearchHit per page.
                    ArrayList list = new ArrayList<>();
                    hits = list;
                    int size = pages.size();
                    int pageIndex = 0;
                    while (pageIndex < size) {
                        Object page = pages.get(pageIndex);
                        pageIndex++;
                        TextFile textFile = (TextFile) page;
                        // Stays empty unless the snippet is cut at the end.
                        String suffix = "";
                        String fullText = textFile.text;
                        // The first-match bounds stay -1 until a match is found and are read only
                        // when matchCount is above zero.
                        int position = 0;
                        int matchCount = 0;
                        int firstMatchEnd = -1;
                        int firstMatchStart = -1;
                        // Matches are counted without overlap because a match moves position past
                        // its own end. Example: needle "aa" in "aaaa" counts 2, not 3.
                        while (position < fullText.length()) {
                            // Text characters go through the same normalizeChar as the query, so
                            // both sides are compared in the same form.
                            char current = PageLoader.normalizeChar(fullText.charAt(position));
                            int matchEnd;
                            // Compare the query with the text, skipping characters that normalize to '\0'.
                            match: {
                                // Because the needle holds no '\0', a match can never start on a
                                // character that normalizes to '\0'.
                                if (current == needle.charAt(0)) {
                                    // matched counts needle characters consumed; matchEnd starts
                                    // at position, so the first loop pass re-reads the starting
                                    // character and matches it as needle[0].
                                    int matched = 0;
                                    matchEnd = position;
                                    while (true) {
                                        if (matched >= needle.length()) {
                                            // After a full match, trailing characters that
                                            // normalize to '\0' are absorbed into the match.
                                            for (; matchEnd < fullText.length() && PageLoader.normalizeChar(fullText.charAt(matchEnd)) == '\0'; matchEnd++) {}
                                            break match;
                                        }
                                        if (matchEnd >= fullText.length()) {
                                            break;
                                        }
                                        char next = PageLoader.normalizeChar(fullText.charAt(matchEnd));
                                        // Ignored characters move matchEnd without consuming
                                        // needle characters: needle "ab" matches text "a-b"
                                        // whenever '-' normalizes to '\0'.
                                        if (next == '\0') {
                                            matchEnd++;
                                            continue;
                                        }
                                        // A mismatch abandons this start; the outer loop then
                                        // tries again from position + 1.
                                        if (next != needle.charAt(matched)) {
                                            break;
                                        }
                                        matchEnd++;
                                        matched++;
                                    }
                                }
                                // Reached when the first character differs or the text ends
                                // mid-match.
                                matchEnd = -1;
                            }
                            // A successful match ends at least one character past position, so
                            // matchEnd > 0 means success and -1 means none.
                            if (matchEnd > 0) {
                                // Only the first match is kept for the snippet; later ones only
                                // raise the count.
                                if (matchCount == 0) {
                                    firstMatchEnd = matchEnd;
                                    firstMatchStart = position;
                                }
                                matchCount++;
                                position = matchEnd;
                            } else {
                                position++;
                            }
                        }
                        SearchHit searchHit;
                        // Pages without any match add nothing to the list.
                        if (matchCount == 0) {
                            searchHit = null;
                        } else {
                            // Cut a snippet around the first match, widened to word boundaries.
                            int snippetStart = Math.max(0, firstMatchStart - 60);
                            // The window runs 60 characters back from the match start and 100
                            // forward from the match end, clamped to the text; a match at 200–210
                            // gives 140–310 before word trimming.
                            int snippetEnd = Math.min(fullText.length(), firstMatchEnd + 100);
                            if (snippetStart > 0) {
                                // Accepted only if it lies in [snippetStart, firstMatchStart). The
                                // start then moves just past it, so the snippet begins on a word.
                                int space = kotlin.text.StringsKt.indexOf(fullText, ' ', snippetStart, false);
                                Number number = space;
                                // Example: start 140 with a space at 140 itself moves the start to
                                // 141; a space at 200 or later, or none (-1), leaves 140.
                                if (snippetStart > space || space >= firstMatchStart) {
                                    number = null;
                                }
                                if (number != null) {
                                    snippetStart = number.intValue() + 1;
                                }
                            }
                            if (snippetEnd < fullText.length()) {
                                // Accepted only if it lies past firstMatchEnd, which also rejects
                                // -1. The end then moves to it.
                                int space = kotlin.text.StringsKt.lastIndexOf(fullText, ' ', snippetEnd, false);
                                Number number = space;
                                // lastIndexOf searches backward from snippetEnd. Example: end 310
                                // with the last space at 305 moves the end to 305, which substring
                                // excludes, so the snippet stops before that space.
                                if (space <= firstMatchEnd) {
                                    number = null;
                                }
                                if (number != null) {
                                    snippetEnd = number.intValue();
                                }
                            }
                            String prefix;
                            // An ellipsis marks each side where text was cut.
                            if (snippetStart > 0) {
                                prefix = "\u2026";
                            } else {
                                prefix = "";
                            }
                            if (snippetEnd < fullText.length()) {
                                suffix = "\u2026";
                            }
                            // After trimming, snippetStart is at most firstMatchStart and
                            // snippetEnd at least firstMatchEnd, so the whole first match lies
                            // inside the substring.
                            String substring = fullText.substring(snippetStart, snippetEnd);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                            String snippet = prefix + substring + suffix;
                            // Offsets are into the snippet including the prefix. Example: match
                            // 200–210, snippetStart 141, prefix "…" gives highlight 60–70.
                            int highlightStart = prefix.length() + firstMatchStart - snippetStart;
                            int highlightEnd = prefix.length() + firstMatchEnd - snippetStart;
                            // The hit carries the count of all matches on the page but the snippet
                            // and highlight of the first one only.
                            searchHit = new SearchHit(textFile, matchCount, snippet, highlightStart, highlightEnd);
                        }
                        if (searchHit != null) {
                            list.add(searchHit);
                        }
                    }
                }
                // An empty needle returns the shared empty list; otherwise the list may still be
                // empty when no page matched.
                return hits;
            }
            default: {
                kotlin.ResultKt.throwOnFailure(result);
                Iterable hits = (List) this.receiver;
                TextSearchActivity activity = (TextSearchActivity) this.parameter;
                // Kind 5 maps hits to result items in order, in a list presized by
                // collectionSizeOrDefault.
                int capacity = kotlin.collections.CollectionsKt.collectionSizeOrDefault(hits, 10);
                // hits is a List, so the capacity is its size; the default 10 applies only to
                // iterables that are not collections.
                ArrayList resultItems = new ArrayList<>(capacity);
                for (SearchHit hit : (Iterable<SearchHit>) hits) {
                    int mode = TextSearchActivity.defaultMode;
                    // The page number keys all three PreceptDatabase lookups for this hit; the
                    // title comes back as HTML.
                    int number = hit.file.number;
                    // A null db aborts through throwUninitializedPropertyAccessException before each
                    // lookup. The lookups themselves are static calls.
                    if (activity.db == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("db");
                        throw null;
                    }
                    String html = PreceptDatabase.getTitle(number);
                    // Converts the HTML to plain text, removes U+FFFC object placeholders, then
                    // trims. Below API 24 the single-argument Html.fromHtml is used.
                    String text = kotlin.text.StringsKt.trim((CharSequence) kotlin.text.StringsKt.replace((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html))
                            .toString(), "\ufffc", "", false)).toString();
                    if (activity.db == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("db");
                        throw null;
                    }
                    String date = PreceptDatabase.getDate(number);
                    if (activity.db == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("db");
                        throw null;
                    }
                    boolean holiday = PreceptDatabase.isHoliday(number);
                    // Arguments go in as hit, date, plain title and holiday flag; the hit is kept
                    // whole, so its snippet and highlight offsets travel with the item.
                    resultItems.add(new ResultItem(hit, date, text, holiday));
                }
                return resultItems;
            }
        }
    }
}
