/*
 * Runs the main screen: a fragment container switched by the bottom navigation, an options menu
 * with search, sharing and subscription entries, and a banner about PRO access that is ending or
 * has ended. A fresh start counts launches in preferences and launches ProPromptTask, while each
 * later resume refreshes the subscription again. Activation keys from the starting or a new intent
 * are held in pendingActivationKey and become an ActivateProDialog in onResume. The subscription
 * manager set in onCreate is the shared state that the menu title, the banner and the resume logic
 * all read, so it must be set before any of them run.
 */
package ru.veltavan.ukazaniyaplus.activities

import addons.AddonsFragment
import addons.CalendarFragment
import addons.DayCardsFragment
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.subscription.ui.ExpiryNotice
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.BottomNavListener
import ru.veltavan.ukazaniyaplus.R
import app.subscription.ui.ActivateProDialog
import app.subscription.ui.EndedState
import app.subscription.ui.EndingState
import app.subscription.ui.SocialLinksSheet
import app.subscription.ui.SubscriptionInviteDialog
import app.subscription.ui.SubscriptionManager
import app.subscription.ui.refresh
import app.subscription.ui.SubscriptionPlanDialog
import app.subscription.ui.SubscriptionStatusDialog
import app.subscription.ui.PurchasePage.enterPurchaseMode
import app.subscription.ui.DateUtilsKt.parseDate
import app.subscription.ui.DateUtilsKt.startOfDay
import app.theme.ThemeHelper
import app.data.DownloadLink
import app.data.UpdateInfo
import app.storage.SubscriptionStorage
import app.ui.AboutDialogFragment
import app.ui.ProPromptTask
import app.update.UpdateChecker
import app.update.UpdateSheet
import app.ui.tasks.DeviceCheck
import java.util.concurrent.TimeUnit

/**
 * Implements OnQueryTextListener so the toolbar search view hands its queries to this activity.
 */
class MainActivity : AppCompatActivity(), SearchView.OnQueryTextListener {
    /**
     * Reading this before the assignment in onCreate throws, so nothing may touch it before that
     * point.
     */
    private lateinit var subscription: SubscriptionManager
    /**
     * Set only in checkForUpdate, once a sheet is shown, and it stays true for this activity
     * instance.
     */
    var updateSheetShown = false
    /**
     * Stays false until the end of the first onResume, so each new instance skips the refresh on
     * its first resume, and every later resume runs it.
     */
    private var wasResumed = false
    // Ключ активации из extra интента; обрабатывается в onResume.
    var pendingActivationKey: String? = null

    // URL сайта, выбирается в onCreate в зависимости от устройства.
    private var siteUrl: String = ""
    /**
     * Written to the saved state under SELECTED_ITEM, so a recreated activity reopens whatever tab
     * this holds at save time.
     */
    var selectedItemId = R.id.mainFragment
    /**
     * An incoming intent with this action opens the calendar tab even when saved state exists.
     */
    private val CALENDAR_ACTION = "android.intent.action.VIEW_CALENDAR"

    override fun onCreate(savedInstanceState: Bundle?) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // The theme is applied before super.onCreate and setContentView so that the views inflated
        // for this launch already use it.
        ThemeHelper.applyTheme(sharedPreferences)

        super.onCreate(savedInstanceState)
        // Must come before any code that reads subscription, including the menu and the banner.
        subscription = SubscriptionManager.getInstance(applicationContext)
        setContentView(R.layout.activity_main)
        // The tablet check only decides which link the social links sheet receives later.
        siteUrl = if (DeviceCheck.isTablet(this)) "https://sites.google.com/view/example/%D1%81%D0%BA%D0%B0%D1%87%D0%B0%D1%82%D1%8C" else "https://developer.example"
        val navigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)

        // The calendar action is checked first, saved state second and the default third, so an
        // intent with CALENDAR_ACTION overrides the saved tab.
        if (CALENDAR_ACTION == this.intent.action) {
            showFragment(CalendarFragment())
            selectedItemId = R.id.calendarFragment
        } else if (savedInstanceState != null) {
            // A saved id that matches none of the three tabs leads to no replace here, and
            // selectedItemId keeps that id.
            val id = savedInstanceState.getInt("SELECTED_ITEM", R.id.mainFragment)
            selectedItemId = id
            if (id == R.id.mainFragment) {
                showFragment(DayCardsFragment())
            } else if (id == R.id.calendarFragment) {
                showFragment(CalendarFragment())
            } else if (id == R.id.addonsFragment) {
                showFragment(AddonsFragment())
            }
        } else {
            showFragment(DayCardsFragment())
        }

        navigationView.setOnItemSelectedListener(BottomNavListener(this))
        // Skipped on recreation, so a rotation neither counts another launch nor reruns the prompt
        // task.
        if (savedInstanceState == null) {
            intent?.getStringExtra("ru.veltavan.ukazaniyaplus.ACTIVATION_KEY")?.let {
                pendingActivationKey = it
                // Removing the extra stops later reads of the same intent from picking up the key
                // a second time.
                intent.removeExtra("ru.veltavan.ukazaniyaplus.ACTIVATION_KEY")
            }

            val prefs = subscription.prefs
            // A missing counter reads as 0, so the first fresh start stores 1.
            prefs.edit { putInt("opCount0126", prefs.getInt("opCount0126", 0) + 1) }
            // Tied to lifecycleScope, so the task is cancelled when the activity is destroyed.
            lifecycleScope.launch {
                // Runs in sequence: the update check, then the subscription refresh, then the
                // support offer if it is due.
                ProPromptTask(this@MainActivity, 0).run()
            }
        }
    }

    /**
     * The check runs on the IO dispatcher, and a null result shows nothing.
     */
    suspend fun checkForUpdate() {
        val checker = UpdateChecker(this)
        val info = withContext(Dispatchers.IO) { checker.check() }
        // The sheet is shown only while the activity is alive and its state is not yet saved,
        // because a show after state saving fails. The tag lookup keeps repeated checks from
        // stacking sheets.
        if (info != null && !isFinishing && !isDestroyed && !supportFragmentManager.isStateSaved &&
                supportFragmentManager.findFragmentByTag("UpdateSheet") == null) {
            updateSheetShown = true
            val sheet = UpdateSheet()
            val args = Bundle()
            args.putString("version_name", info.versionName)
            args.putLong("version_code", info.versionCode)
            args.putString("notes", info.releaseNotes)
            args.putBoolean("mandatory", info.mandatory)
            // The three arrays are parallel: index i in ids, titles and urls describes the same
            // asset.
            args.putStringArray("ids", info.assets.map { it.id }.toTypedArray())
            args.putStringArray("titles", info.assets.map { it.title }.toTypedArray())
            args.putStringArray("urls", info.assets.map { it.url }.toTypedArray())
            sheet.arguments = args
            sheet.show(supportFragmentManager, "UpdateSheet")
        }
    }

    suspend fun refreshSubscription() {
        val manager = subscription
        val prefs = manager.prefs
        // Флаг начатой покупки сбрасывается и передаётся в обновление статуса.
        var purchaseStarted = false
        // The purchase flag is consumed once. It is removed before the refresh, so a second
        // refresh passes false.
        if (prefs.getBoolean("subscription_purchase_started", false)) {
            prefs.edit { remove("subscription_purchase_started") }
            purchaseStarted = true
        }
        // Only a reported change rebuilds the menu, whose subscription title depends on the
        // status. The banner is updated either way.
        val changed = withContext(Dispatchers.IO) { manager.refresh(purchaseStarted) }
        if (changed) {
            invalidateOptionsMenu()
        }
        updateProBanner()
    }

    /**
     * replace swaps out the current fragment, and commit applies it asynchronously.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("SELECTED_ITEM", selectedItemId)
        super.onSaveInstanceState(outState)
    }

    /**
     * If the action view is not a SearchView, no listener is attached and queries never reach
     * onQueryTextSubmit.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        val searchItem = menu.findItem(R.id.menu_item_search)
        val actionView = searchItem.actionView
        var searchView: SearchView? = null
        if (actionView is SearchView) {
            searchView = actionView
        }
        searchView?.setOnQueryTextListener(this)
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newer intent. A key taken here is acted on by the
        // onResume that follows.
        setIntent(intent)
        intent.getStringExtra("ru.veltavan.ukazaniyaplus.ACTIVATION_KEY")?.let {
            pendingActivationKey = it
            intent.removeExtra("ru.veltavan.ukazaniyaplus.ACTIVATION_KEY")
        }
    }

    /**
     * Each handled item returns true, and unknown items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menu_item_settings) {
            startActivity(Intent(this, SettingsActivity::class.java))
        } else if (id == R.id.menu_item_favorites) {
            startActivity(Intent(this, FavoritesActivity::class.java))
        } else if (id == R.id.menu_item_share) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Рекомендую Богослужебные указания для Android https://t.me/example_channel")
            startActivity(Intent.createChooser(sharingIntent, "Выберите:"))
        } else if (id == R.id.menu_item_about) {
            AboutDialogFragment().show(supportFragmentManager, "dialog")
        } else if (id == R.id.menu_item_social) {
            // The tag check keeps a double tap from opening two sheets.
            if (supportFragmentManager.findFragmentByTag("SocialLinksSheet") == null) {
                SocialLinksSheet.newInstance(siteUrl).show(supportFragmentManager, "SocialLinksSheet")
            }
        } else if (id == R.id.menu_item_subscription) {
            // Active PRO is checked before blocked, so an active user always gets the status
            // dialog. Otherwise the key dialog opens with no key and no auto activation.
            when {
                subscription.isProActive() -> SubscriptionStatusDialog().show(supportFragmentManager, "SubscriptionStatusDialogFragment")
                subscription.isBlocked() -> SubscriptionInviteDialog().show(supportFragmentManager, "SubscriptionInviteFragment")
                else -> {
                    val dialog = ActivateProDialog()
                    val args = Bundle()
                    args.putString("key", null)
                    args.putBoolean("auto_activate", false)
                    dialog.arguments = args
                    dialog.show(supportFragmentManager, "ActivateProDialogFragment")
                }
            }
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val subscriptionItem = menu.findItem(R.id.menu_item_subscription)
        // The title follows the same order as the dialog choice in onOptionsItemSelected.
        subscriptionItem?.setTitle(
                if (subscription.isProActive()) {
                    R.string.subscription_menu_status
                } else if (subscription.isBlocked()) {
                    R.string.subscription_menu_offer
                } else {
                    R.string.subscription_menu_key
                }
        )
        // The banner is also redrawn on every menu preparation, which includes each
        // invalidateOptionsMenu call.
        updateProBanner()
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Баннер об окончании PRO: показывается, когда до конца срока осталось
     * не больше 5 дней или срок уже истёк, если пользователь не закрыл
     * это уведомление ранее.
     */
    private fun updateProBanner() {
        val banner = findViewById<View>(R.id.pro_banner)
        // Every return@run null below hides the banner.
        val notice = run {
            if (!subscription.hasAccess()) return@run null
            // The key value itself is unused. The branch only requires that one is stored.
            val key = subscription.store.licenseKey() ?: return@run null
            // The notice shows the expiry date; the key only tells that a licence is stored.
            val expires = subscription.store.expiresText
            val candidate: ExpiryNotice = if (subscription.isProActive()) {
                val expiry = parseDate(subscription.store.expiryDate()) ?: return@run null
                // Both instants are cut to the start of their day, the difference is divided by
                // one day in milliseconds, and the result is rounded. An expiry three calendar
                // days ahead gives 3.
                val daysLeft = Math.round((startOfDay(expiry.time) - startOfDay(System.currentTimeMillis())).toDouble()
                        / TimeUnit.DAYS.toMillis(1L)).toInt()
                // Six or more days hides the banner. A negative value while still active is
                // clamped to 0, which shows the ends-today text.
                if (daysLeft > 5) return@run null
                EndingState(expires, if (daysLeft < 0) 0 else daysLeft)
            } else {
                // When PRO is not active, the ended notice needs the stored is_pro flag and an
                // expiry strictly before now.
                if (!subscription.store.prefs.getBoolean("is_pro", false)) return@run null
                val expiry = parseDate(subscription.store.expiryDate()) ?: return@run null
                if (expiry.time >= System.currentTimeMillis()) return@run null
                EndedState(expires)
            }
            // A closed banner stays hidden only while dismissKey() equals the stored value. A notice
            // with a different dismissKey() shows again.
            if (candidate.dismissKey() == subscription.prefs.getString("pro_expiry_notice_dismissed", null)) {
                return@run null
            }
            // A candidate reaching this point has not been closed under its current dismissKey().
            candidate
        }
        if (notice == null) {
            banner.visibility = View.GONE
            return
        }

        val title = findViewById<TextView>(R.id.pro_banner_title)
        title.text = when (notice) {
            is EndedState -> getString(R.string.pro_banner_ended, notice.expires)
            is EndingState -> {
                val days = notice.daysLeft
                if (days == 0) {
                    getString(R.string.pro_banner_ends_today)
                } else {
                    // These are the Russian plural forms. Counts of 1, 21 or 101 take the one
                    // form, 2–4 or 22 take the few form, and 11–14, 5 or 25 take the many form.
                    // For 12, mod10 is 2 but mod100 is 12, which fails both checks and falls to
                    // many.
                    val mod10 = days % 10
                    val mod100 = days % 100
                    if (mod10 == 1 && mod100 != 11) getString(R.string.pro_banner_ends_one, notice.expires, days)
                    else if (mod10 in 2..4 && (mod100 < 12 || mod100 >= 15)) getString(R.string.pro_banner_ends_few, notice.expires, days)
                    else getString(R.string.pro_banner_ends_many, notice.expires, days)
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // The listeners are reset on each call, so they capture the notice that is currently
        // shown.
        findViewById<View>(R.id.pro_banner_renew).setOnClickListener {
            enterPurchaseMode(this)
        }
        findViewById<View>(R.id.pro_banner_close).setOnClickListener {
            // Storing this notice's key keeps the banner hidden until a notice with a different
            // key appears.
            subscription.prefs.edit { putString("pro_expiry_notice_dismissed", notice.dismissKey()) }
            banner.visibility = View.GONE
        }
        banner.visibility = View.VISIBLE
    }

    /**
     * Returning true marks the query as handled after the search screen opens with the text.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        val intent = Intent(this, SearchCatalogActivity::class.java)
        intent.putExtra("search_text", query)
        startActivity(intent)
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Returning false leaves text changes to the search view's default handling.
        return false
    }

    override fun onResume() {
        super.onResume()
        // The menu title and the banner are rebuilt on every resume, because the subscription
        // status may have changed on another screen.
        invalidateOptionsMenu()
        updateProBanner()
        if (wasResumed) {
            // При возврате в приложение статус подписки проверяется заново.
            lifecycleScope.launch { refreshSubscription() }
        }
        wasResumed = true
        val key = pendingActivationKey ?: return
        // While state is saved, the key stays pending for the next resume. It is cleared only just
        // before the dialog is shown.
        if (supportFragmentManager.isStateSaved) return
        pendingActivationKey = null
        // Open plan dialogs are dismissed so that the activation dialog is not left beneath them.
        supportFragmentManager.fragments.filterIsInstance<SubscriptionPlanDialog>().forEach { it.dismissAllowingStateLoss() }
        // При активном PRO автоактивация только для уже сохранённого ключа.
        val match = if (subscription.isProActive()) {
            key == subscription.store.savedKey()
        } else {
            true
        }
        val dialog = ActivateProDialog()
        dialog.arguments = Bundle().apply {
            putString("key", key)
            putBoolean("auto_activate", match)
        }
        dialog.show(supportFragmentManager, "ActivateProDialogFragment")
    }
}

// The names this screen reads the update and licence data by, on the classes that hold them.
private val UpdateInfo.assets: List<DownloadLink> get() = downloads.filterIsInstance<DownloadLink>()
/**
 * licenseKey() and savedKey() read the same property, so the comparison in onResume is against the
 * stored licence key.
 */
private fun SubscriptionStorage.licenseKey(): String? = licenseKey
/**
 * The raw expiresAt string goes to parseDate, and a null result hides the banner.
 */
private fun SubscriptionStorage.expiryDate(): String? = expiresAt
private fun SubscriptionStorage.savedKey(): String? = licenseKey
