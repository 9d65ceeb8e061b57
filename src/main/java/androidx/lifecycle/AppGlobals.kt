/*
 * A set of suspend helpers that act only on their arguments and keep no state of their own. Some
 * forward straight to coroutine flow members, which the file-level suppression and opt-in make
 * callable from here. activateLicense moves an ActivationViewModel's mutableState from
 * LoadingState to SuccessState or ErrorState. Another helper sends a delayed ConstraintsNotMet
 * signal into a producer channel. The schedule helpers use the activity's lazily created
 * repository to fill a dropdown with clergy names or to delete one service.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package androidx.lifecycle

import android.app.Application
import android.provider.Settings
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import javax.net.ssl.SSLException

import androidx.work.Logger
import androidx.work.impl.constraints.ConstraintsState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.withContext

import app.tls.ActivationApi
import app.tls.NetworkModule
import app.subscription.ui.ErrorState
import app.subscription.ui.LoadingState
import app.subscription.ui.ActivationViewModel
import app.subscription.ui.SubscriptionManager
import app.subscription.ui.SuccessState
import ru.veltavan.ukazaniyaplus.network.ActivationRequest
import ru.veltavan.ukazaniyaplus.network.ActivationResponse
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity
import app.schedule.ScheduledService

class AppGlobals {

    /**
     * The block runs in the caller's coroutine with scope as its receiver; no new coroutine is
     * started.
     */
    suspend fun runBlock(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) {
        block(scope)
    }

    /**
     * Sends the flow's values into the given producer scope through ChannelFlow.collectTo.
     */
    suspend fun collectToScope(flow: ChannelFlow<Any?>, scope: ProducerScope<Any?>) {
        flow.collectTo(scope)
    }

    internal suspend fun collectFromOperator(operator: ChannelFlowOperator<Any?, Any?>, collector: FlowCollector<Any?>) {
        operator.flowCollect(collector)
    }

    suspend fun emitTo(collector: FlowCollector<Any?>, value: Any?) {
        collector.emit(value)
    }

    /**
     * The state is set to loading before any network call. Each path, including a thrown
     * exception, ends by setting either a success or an error state.
     */
    suspend fun activateLicense(model: ActivationViewModel, key: String) {
        model.mutableState.value = LoadingState.INSTANCE
        try {
            val app = model.getApplication<Application>()
            // When ANDROID_ID is null, the fixed id "unknown_device" is sent instead.
            val deviceId = Settings.Secure.getString(
                app.contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: "unknown_device"

            val apiClient = NetworkModule.apiClientLazy.value as ActivationApi
            val result = apiClient.activate(ActivationRequest(key, deviceId))
            val body = result.body() as ActivationResponse?

            if (result.isSuccessful && body != null) {
                // A successful HTTP response with a non-null body can still be a failure. Any
                // status other than "success" (in any letter case) becomes an error state carrying
                // the server's message.
                if (body.status.equals("success", ignoreCase = true)) {
                    model.subscriptionManager.saveLicense(key, body.expiresAt)
                    // proActive is read after saveLicense, so it reflects the license record as
                    // saved.
                    model.proActive.value = model.subscriptionManager.isProActive()

                    var msg = body.message.trim()
                    // A body message of "  Success " trims to "Success" and is replaced. The new
                    // text includes the stored expiry if there is one; otherwise the message has
                    // no date.
                    if (msg.isEmpty() || msg.equals("success", ignoreCase = true)) {
                        val resolvedExpiry = model.subscriptionManager.store.expiresText
                        msg = if (resolvedExpiry != null) "Доступ PRO открыт до $resolvedExpiry" else "Доступ PRO открыт"
                    }
                    model.mutableState.value = SuccessState(msg)
                } else {
                    var msg = body.message
                    // A blank server message is replaced by a fixed failure text.
                    if (msg.isBlank()) msg = "Не удалось активировать ключ"
                    model.mutableState.value = ErrorState(msg)
                }
            } else {
                // A non-2xx response or an empty body gets its message from
                // ActivationViewModel.errorMessage.
                val msg = ActivationViewModel.errorMessage(model, result)
                model.mutableState.value = ErrorState(msg)
            }
        } catch (e: Exception) {
            Log.w("LicenseViewModel", "Activation request failed", e)
            // SSLException gets a message about the device date or updating the app; every other
            // exception gets a connectivity message.
            val msg = if (e is SSLException) {
                "Не удалось установить защищённое соединение с сервером. Проверьте дату и время на устройстве или обновите приложение."
            } else {
                "Не удалось связаться с сервером. Проверьте подключение к интернету и попробуйте снова."
            }
            model.mutableState.value = ErrorState(msg)
        }
    }

    // Stops waiting for a network callback after one second and reports the constraint as not met.
    suspend fun sendConstraintsNotMet(channel: ProducerScope<ConstraintsState>) {
        delay(1000L)
        Logger.get().debug(
            Logger.tagWithPrefix("WorkConstraintsTracker"),
            "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms"
        )
        // trySend does not suspend. If the channel is already closed, the value is not delivered.
        channel.trySend(ConstraintsState.ConstraintsNotMet(7))
    }

    suspend fun loadClergyNames(activity: ScheduleActivity, dropdown: AutoCompleteTextView) {
        // The names already entered for clergy, read on the IO dispatcher.
        val namesLoader: suspend CoroutineScope.() -> Any? = { activity.lazyScheduleRepo.value.dao.getClergyNames() }
        @Suppress("UNCHECKED_CAST")
        val names = withContext(Dispatchers.IO, namesLoader) as List<String>
        // After withContext returns, execution is back on the caller's context, where the adapter
        // is built and set on the view.
        val adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, names)
        dropdown.setAdapter(adapter)
    }

    suspend fun deleteService(activity: ScheduleActivity, service: ScheduledService) {
        // Reading the lazy value creates the repository on first use. The delete goes by serviceId
        // only.
        val repo = activity.lazyScheduleRepo.value
        repo.dao.deleteServiceById(service.serviceId)
    }
}
