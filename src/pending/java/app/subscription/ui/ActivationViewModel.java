package app.subscription.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ScopeLock;
import androidx.lifecycle.SuspendBlock;

import api.HttpError;

import context.CoroutineContext;
import context.EmptyContext;

import coroutines.Builders;
import coroutines.DispatcherRegistry;
import coroutines.SupervisorJob;

import dispatch.MainDispatcherHolder;

import flow.MutableStateFlow;
import flow.ReadOnlyStateFlow;

import http.Response;
import http.ResponseBody;

import io.CloseableUtils;

import java.io.Reader;
import java.util.Locale;

import json.JsonParser;

import ru.veltavan.ukazaniyaplus.network.ErrorResponse;

import text.StringAffixes;
import text.StringUtils;

import viewmodel.CloseableScope;

/**
 * Holds the key-activation screen state. Observers read `state`, a read-only view over
 * `mutableState`, which starts as LoadingState.
 */
public final class ActivationViewModel extends AndroidViewModel {

    public final SubscriptionManager subscriptionManager;
    public final MutableStateFlow mutableState;
    public final ReadOnlyStateFlow state;
    public final MutableStateFlow proActive;

    public ActivationViewModel(Application application) {
        super(application);
        this.subscriptionManager = SubscriptionManager.Companion.getInstance(application);
        this.mutableState = new MutableStateFlow(LoadingState.INSTANCE);
        this.state = new ReadOnlyStateFlow(this.mutableState);
        // Seeded once from the subscription manager when the view model is built.
        this.proActive = new MutableStateFlow(this.subscriptionManager.isProActive());
    }

    /**
     * Prefers the server's own message from the error body, trimmed. Any failure while reading or
     * parsing the body is swallowed, so a malformed body falls back to the status-code text below.
     */
    public static final String errorMessage(ActivationViewModel activationViewModel, HttpError httpError) {
        Response response = httpError.response;
        String str = null;
        try {
            ResponseBody body = httpError.errorBody;
            if (body != null) {
                Reader charStream = body.charStream();
                String message;
                try {
                    ErrorResponse errorResponse = (ErrorResponse) new JsonParser().parse(charStream);
                    if (errorResponse != null) {
                        message = errorResponse.getMessage();
                    } else {
                        message = null;
                    }
                } catch (Throwable e) {
                    // Closes the stream without losing the original exception, then rethrows it to
                    // the outer catch.
                    CloseableUtils.closeFinally(charStream, e);
                    throw e;
                }
                charStream.close();
                if (message != null) {
                    String trim = StringUtils.trim(message).toString();
                    // A message that is empty or only whitespace counts as absent.
                    if (trim.length() > 0) {
                        str = trim;
                    }
                }
            }
        } catch (Exception e) {
            // no readable error body: fall back to the status code
        }
        if (str != null) {
            return str;
        }
        switch (response.code) {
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
                // Unlisted codes show the number, e.g. 418 gives "Ошибка сервера (418). Попробуйте
                // позже."
                return "Ошибка сервера (" + response.code + "). Попробуйте позже.";
        }
    }

    public final void activate(String key) {
        // Trims, upper-cases with Locale.ROOT so the result does not depend on the device
        // language, then drops inner spaces. For example, " ab 12 cd " becomes "AB12CD". Only the
        // space character is removed.
        String normalized = StringAffixes.replace(
                StringUtils.trim(key).toString().toUpperCase(Locale.ROOT), " ", "");
        // A key that is blank after normalization sets an error state and starts no request.
        if (normalized.length() == 0) {
            this.mutableState.setValue(new ErrorState("Введите ключ активации"));
        } else {
            // one coroutine scope per view model, kept as a closeable under the scope key
            CloseableScope scope;
            // The lock keeps two concurrent calls from creating and registering two scopes.
            synchronized (ScopeLock.LOCK) {
                scope = (CloseableScope) getCloseable(
                        "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY");
                if (scope == null) {
                    CoroutineContext context;
                    try {
                        // touches the dispatcher registry before reading the main dispatcher
                        Object defaultDispatcher = DispatcherRegistry.defaultDispatcher;
                        context = MainDispatcherHolder.dispatcher.immediate;
                    } catch (IllegalStateException e) {
                        context = EmptyContext.INSTANCE;
                    }
                    // A SupervisorJob keeps one failed activation from cancelling the scope for
                    // later attempts.
                    scope = new CloseableScope(context.plus(new SupervisorJob()));
                    // Registered as a closeable, so the scope is closed when the view model is
                    // cleared.
                    addCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", scope);
                }
            }
            // Starts the activation block with the normalized key, not the raw input.
            Builders.launch(
                    scope,
                    null,
                    null,
                    new SuspendBlock(
                            this,
                            normalized,
                            null,
                            4
                    ),
                    3
            );
        }
    }
}
