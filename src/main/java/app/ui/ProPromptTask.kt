/*
 * Runs startup checks for the main activity, chosen by mode. Mode 0 checks for an update,
 * refreshes the subscription, and may schedule a delayed task on the window. Every other mode only
 * refreshes the subscription.
 */
package app.ui

import app.subscription.ui.SubscriptionManager
import app.ui.tasks.TaskRunnable
import ru.veltavan.ukazaniyaplus.activities.MainActivity

/**
 * Проверяет обновление и подписку; в режиме 0 при необходимости предлагает Pro.
 */
internal class ProPromptTask(
    private val activity: MainActivity,
    private val mode: Int
) {
    public suspend fun run() {
        when (mode) {
            0 -> {
                activity.checkForUpdate()
                activity.refreshSubscription()
                // The prompt is considered only when no activation key is pending, no
                // ActivateProDialogFragment is attached, and the update sheet has not been shown.
                if (activity.pendingActivationKey == null &&
                    activity.getSupportFragmentManager().findFragmentByTag("ActivateProDialogFragment") == null &&
                    !activity.updateSheetShown
                ) {
                    val subscription = SubscriptionManager.getInstance(activity)
                    val prefs = subscription.prefs
                    if (!subscription.isProActive() &&
                        !subscription.isBlocked() &&
                        !prefs.getBoolean("opDonate0126", false) &&
                        prefs.getInt("opCount0126", 0) > 5
                    ) {
                        // Posting to the decor view runs the task on the UI thread 1200 ms later.
                        activity.getWindow().getDecorView().postDelayed(
                            TaskRunnable(
                                15,
                                activity
                            ),
                            1200L
                        )
                    }
                }
            }

            else -> {
                activity.refreshSubscription()
            }
        }
    }
}
