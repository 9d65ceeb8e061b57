package app.subscription.ui

import android.content.SharedPreferences
import android.provider.Settings
import android.util.Log
import androidx.core.content.edit
import com.google.gson.Gson
import app.tls.ActivationApi
import app.tls.NetworkModule
import ru.veltavan.ukazaniyaplus.network.ActivationRequest
import ru.veltavan.ukazaniyaplus.network.ErrorResponse

/**
 * Re-checks the stored key on the server (see [SubscriptionStatusCheck]); true when the PRO status
 * or the key owner changed.
 */
suspend fun SubscriptionManager.refresh(force: Boolean): Boolean = SubscriptionStatusCheck(this, force).run()

/**
 * Проверяет статус лицензионного ключа на сервере.
 *
 * Делается не на каждый запуск, а с ограниченной частотой (если не задан [force]):
 * - бесплатные пользователи - раз в минуту;
 * - платные пользователи - раз в 24 часа.
 *
 * Если ключ больше не найден на сервере, локальные данные подписки очищаются. Сетевые
 * ошибки не трактуются как деактивация.
 *
 * Возвращает true, если после проверки изменились PRO-статус или владелец ключа.
 */
internal class SubscriptionStatusCheck(
    private val owner: SubscriptionManager,
    private val force: Boolean,
) {
    suspend fun run(): Boolean {
        val context = owner.appContext
        val prefs = owner.prefs
        val store = owner.store
        // Without a stored license key there is nothing to check. The result is "no change", and
        // the check time is not recorded.
        val key = store.getLicenseKey() ?: return false

        val proBeforeCheck = owner.isProActive()
        val ownerBeforeCheck = store.getOwner()
        val currentTime = System.currentTimeMillis()
        // The interval depends on the PRO status read before the check. 86_400_000 ms is 24 hours
        // and 60_000 ms is one minute.
        val interval = if (proBeforeCheck) {
            86_400_000L
        } else {
            60_000L
        }
        // The last-check time defaults to 0, so the first check always runs. Example: last check
        // at 1_000_000 and now 1_030_000 for a free user gives 30_000 < 60_000, so the check is
        // skipped.
        if (!force && currentTime - prefs.getLong("subscription_last_status_check", 0L) < interval) {
            return false
        }

        try {
            val api = NetworkModule.apiClientLazy.value as ActivationApi
            val device_id = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID,
            ) ?: "unknown_device"
            val resp = api.checkStatus(ActivationRequest(key, device_id))
            val body = resp.body()
            val code = resp.raw().code

            // Only a 404 whose body reports "not_found" clears the data. Any other 404 leaves it
            // untouched.
            if (code == 404) {
                // Ошибка чтения тела ответа считается отсутствием статуса.
                val errStr = try {
                    resp.errorBody()?.charStream()?.use { reader ->
                        Gson().fromJson(reader, ErrorResponse::class.java)?.status
                    }
                } catch (e: Exception) {
                    null
                }

                if (errStr == "not_found") {
                    // This removes every entry in the store's preferences, including the key.
                    store.prefs.edit { clear() }
                } else {
                    return false
                }
            } else if (resp.raw().isSuccessful && body != null) {
                val respStatus = body.status
                // "expired" still sets is_pro to true here. Statuses outside these four change
                // nothing and return false.
                val isActive = respStatus == "active" || respStatus == "expired"
                val isNotActivated = respStatus == "not_activated" || respStatus == "revoked"

                if (isActive || isNotActivated) {
                    val expiresAtEpoch = body.expiresAt
                    store.prefs.edit {
                        putBoolean("is_pro", isActive)
                        // A null expiry keeps the previously stored value.
                        expiresAtEpoch?.let { putString("expires_at", it) }
                    }
                } else {
                    return false
                }
            } else {
                // Сервер ответил ошибкой, но ключ не подтверждён как неактивный.
                return false
            }
        } catch (e: Exception) {
            Log.w("SubscriptionManager", "Subscription status check failed", e)
            return false
        }

        // The time is recorded only after a recognized answer. Network errors and unknown replies
        // are retried on the next call without waiting out the interval.
        return finishCheck(prefs, currentTime, proBeforeCheck, ownerBeforeCheck)
    }

    private fun finishCheck(
        prefs: SharedPreferences,
        currentTime: Long,
        proBeforeCheck: Boolean,
        ownerBeforeCheck: String?,
    ): Boolean {
        try {
            prefs.edit { putLong("subscription_last_status_check", currentTime) }
        } catch (e: Exception) {
            Log.w("SubscriptionManager", "Subscription status check failed", e)
            return false
        }

        // This compares against the values read before the request.
        return proBeforeCheck != owner.isProActive() ||
            ownerBeforeCheck != owner.store.getOwner()
    }
}
