/*
 * Turns a typed activation key into either an immediate error state or a coroutine launched in the
 * view model's scope with the normalized key, and turns failed HTTP responses into user-facing
 * text. UI state lives in one mutable flow published read-only, and a second flow holds the Pro
 * flag read from the SubscriptionManager. errorMessage is static and reads only the response it is
 * given.
 */
package app.subscription.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SuspendBlock;
import androidx.lifecycle.ViewModelKt;

import com.google.gson.Gson;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.Reader;
import java.util.Locale;

import ru.veltavan.ukazaniyaplus.network.ErrorResponse;

/**
 * Holds the key-activation screen state. Observers read `state`, a read-only view over
 * `mutableState`, which starts as IdleState.
 */
public final class ActivationViewModel extends AndroidViewModel {

    public final SubscriptionManager subscriptionManager;
    public final MutableStateFlow mutableState;
    public final StateFlow state;
    public final MutableStateFlow proActive;

    public ActivationViewModel(Application application) {
        super(application);
        this.subscriptionManager = SubscriptionManager.Companion.getInstance(application);
        this.mutableState = StateFlowKt.MutableStateFlow(IdleState.INSTANCE);
        this.state = FlowKt.asStateFlow(this.mutableState);
        // Seeded once from isProActive() at construction; nothing in this class updates it
        // afterwards.
        this.proActive = StateFlowKt.MutableStateFlow(this.subscriptionManager.isProActive());
    }

    /**
     * A non-blank message parsed from the JSON error body wins; otherwise the status code picks a
     * fixed message, so 503 with an empty body gives the server-unavailable text and 418 gives the
     * generic text with the code embedded.
     */
    public static final String errorMessage(ActivationViewModel activationViewModel, Response httpError) {
        okhttp3.Response response = httpError.raw();
        String serverMessage = null;
        try {
            ResponseBody body = httpError.errorBody();
            if (body != null) {
                Reader charStream = body.charStream();
                String message;
                try {
                    // The body is read once as JSON into ErrorResponse; malformed JSON throws and
                    // lands in the outer catch, leaving serverMessage null so the status code
                    // decides.
                    ErrorResponse errorResponse = new Gson().fromJson(charStream, ErrorResponse.class);
                    if (errorResponse != null) {
                        message = errorResponse.getMessage();
                    } else {
                        message = null;
                    }
                } catch (Throwable e) {
                    // Closes the reader with the failure attached, then rethrows so the outer
                    // catch takes the fallback path.
                    CloseableKt.closeFinally(charStream, e);
                    throw e;
                }
                charStream.close();
                if (message != null) {
                    // Whitespace-only messages count as absent, so a body message of "  " falls
                    // through to the status-code switch.
                    String trimmed = StringsKt.trim((CharSequence) message).toString();
                    if (trimmed.length() > 0) {
                        serverMessage = trimmed;
                    }
                }
            }
        } catch (Exception e) {
            // no readable error body: fall back to the status code
        }
        if (serverMessage != null) {
            return serverMessage;
        }
        switch (response.code()) {
            case 403:
                return "Ключ заблокирован. Напишите в поддержку.";
            case 404:
                return "Ключ не найден. Проверьте правильность ввода.";
            case 409:
                return "Ключ уже активирован на максимальном числе устройств. Напишите в поддержку, чтобы перенести доступ на другое устройство.";
            case 422:
                return "Неверный формат ключа. Проверьте, что он введён полностью.";
            case 429:
                return "Слишком много попыток. Попробуйте через час.";
            case 500:
            case 502:
            case 503:
            case 504:
                return "Сервер временно недоступен. Попробуйте позже.";
            default:
                return "Ошибка сервера (" + response.code() + "). Попробуйте позже.";
        }
    }

    public final void activate(String key) {
        // Trims, upper-cases with the locale-independent ROOT rules, then strips spaces anywhere,
        // so " ab 12 cd " becomes "AB12CD"; tabs or other whitespace inside the key are kept.
        String normalized = StringsKt.replace(
                StringsKt.trim((CharSequence) key).toString().toUpperCase(Locale.ROOT), " ", "", false);
        // Only an empty result is rejected here, with no network call; format problems are left to
        // the server, whose 422 maps to the format message above.
        if (normalized.length() == 0) {
            this.mutableState.setValue(new ErrorState("Введите ключ активации"));
        } else {
            // one coroutine scope per view model (viewModelScope); its SupervisorJob keeps one
            // failed activation from cancelling the scope for later attempts.
            CoroutineScope scope = ViewModelKt.getViewModelScope(this);
            // Launched with the default start and an empty extra context, so it runs on the
            // scope's own dispatcher; the block receives this view model and the normalized key.
            BuildersKt.launch(
                    scope,
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new SuspendBlock(
                            this,
                            normalized,
                            null,
                            4
                    )
            );
        }
    }
}
