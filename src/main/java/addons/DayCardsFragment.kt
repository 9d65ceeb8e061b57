/*
 * Builds a screen with a background photo, a horizontal pager of up to seven day cards, and a
 * special-prayer card. The cards are read from the precept table starting at the row for today's
 * date. onCreateView checks the required views and stores them in a binding that lives until
 * onDestroyView. onViewCreated builds the DayCardModel list, attaches the adapter, page
 * transformers and a DayCardPageCallback, and then opens on today or tomorrow according to a
 * preference hour. updateSpecialCard shows or hides the special card for one page from that page's
 * model.
 */
package addons

import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.daycard.DayCardAdapter
import app.daycard.DayCardModel
import app.data.PrayerServiceData
import databinding.SocialRowBinding
import app.interpretations.PreceptDatabase
import pager.DayCardPageCallback
import ru.veltavan.ukazaniyaplus.R
import app.schedule.DayDataSource
import app.theme.ThemeHelper
import app.ui.ClickHandler
import java.util.Calendar

class DayCardsFragment : Fragment() {

    /**
     * Keys are matched against Calendar.MONTH, which counts from 0, and Calendar.DAY_OF_MONTH. So
     * MonthDay(4, 9) matches a card whose calendar day is the 9th of May.
     */
    private val specialDays: Map<MonthDay, PrayerServiceData> = mapOf(
        MonthDay(0, 11) to PrayerServiceData("Чин молебного пения о вразумлении имущих намерение погубити младенца во чреве", "Moleben_protiv_abortov.htm"),
        MonthDay(3, 11) to PrayerServiceData("Молитва о мире на Святой Земле", "molitva_o_mire_na_sv_zemle.htm"),
        MonthDay(4, 9) to PrayerServiceData("Молебен в день Победы", "den_pobedy.htm"),
        MonthDay(6, 8) to PrayerServiceData("Молитва свв. Петру и Февронии", "molitva_petru_i_fevronii.htm"),
        MonthDay(6, 28) to PrayerServiceData("Молебен на Крещение Руси", "moleben_kresheniya_rusi.htm"),
        MonthDay(8, 6) to PrayerServiceData("Молебен о сохранении творения Божия", "moleben_o_sohranenii_tvoreniya_bozhiya.htm"),
        MonthDay(8, 11) to PrayerServiceData("Молебен о страждущих недугом винопития", "moleben_o_strazhd_pyanstvo_narkomaniya.htm"),
        MonthDay(8, 13) to PrayerServiceData("Прошения на ектении свв. Петру и Февронии", "prosheniya_petru_i_fevronii.htm"),
        MonthDay(9, 30) to PrayerServiceData("Прошения о всех убиенных в годы репрессий", "prosheniya_o_vseh_ubiennyh_v_gody_liholetiya.htm"),
    )

    private var _binding: SocialRowBinding? = null
    /**
     * Throws if read before onCreateView has bound the views or after onDestroyView has cleared
     * them.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var db: PreceptDatabase
    /**
     * Set in onCreate from the application context, before any view method reads it.
     */
    private lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext().applicationContext)
    }

    /**
     * Looks up each required view in a fixed order. Each id is written into missingId before its
     * lookup, so the failure message names the first view that was not found.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        val layout = view as ConstraintLayout
        // id первого не найденного элемента разметки
        var missingId = R.id.cvSpecialMoleben
        val card = view.findViewById<View>(R.id.cvSpecialMoleben) as CardView?
        if (card != null) {
            val guideline = view.findViewById<View>(R.id.guidelineCenter) as Guideline?
            missingId = R.id.im_background
            val image = view.findViewById<View>(R.id.im_background) as ImageView?
            if (image != null) {
                missingId = R.id.tvSpecialLabel
                val label = view.findViewById<View>(R.id.tvSpecialLabel) as TextView?
                if (label != null) {
                    missingId = R.id.tvSpecialTitle
                    val title = view.findViewById<View>(R.id.tvSpecialTitle) as TextView?
                    if (title != null) {
                        missingId = R.id.viewPagerDayCards
                        val pager = view.findViewById<View>(R.id.viewPagerDayCards) as ViewPager2?
                        if (pager != null) {
                            // The binding is stored only when every lookup succeeded, and the
                            // inflated root is returned.
                            _binding = SocialRowBinding(layout, layout, card, image, label, title, pager, 6)
                            return layout
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The inflation still succeeded, so only the
        // resource name is reported.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle("Богослужебные указания")
        // Creates a new instance each time the view is created. The queries below go through
        // PreceptDatabase.database and the companion functions instead.
        db = PreceptDatabase(requireContext())

        // Загрузка фото
        val ivBg = binding.backgroundImage
        // Days 1 to 19 of the year get the Christmas photo. For example, January 19 is day 19 and
        // gets it, while January 20 is day 20 and gets the regular one.
        val photoId =
            if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) < 20) R.drawable.im_bg_christmas
            else R.drawable.im_background
        ivBg.setImageResource(photoId)

        // Gives 0 when the query returns no row. Any dbIndex above maxId then ends the card loop
        // at once.
        val maxId = PreceptDatabase.database.rawQuery("SELECT MAX(_id) FROM precept", null).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }
        // The time fields are zeroed so this calendar stands for the start of today. The clones
        // below step whole days from it.
        val todayCal = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val todayID = PreceptDatabase.findIdByDate(todayCal)
        // With no row for today, no adapter or special card is set up. Only the page selection at
        // the end still runs.
        if (todayID != null) {
            val tomorrowCal = todayCal.clone() as Calendar
            tomorrowCal.add(Calendar.DAY_OF_YEAR, 1)

            // When no row matches tomorrow's date, the row right after today is labelled as
            // tomorrow.
            val tomorrowID = PreceptDatabase.findIdByDate(tomorrowCal) ?: (todayID + 1)

            val daysList = ArrayList<DayCardModel>()
            var currentCalDay = todayCal.clone() as Calendar
            var dbIndex = todayID

            // Walks consecutive _id values and calendar days together. A missing _id adds an empty
            // placeholder, so page i stays i days after today. Passing maxId stops the loop early,
            // and the list can then hold fewer than PAGE_COUNT cards.
            for (i in 0 until PAGE_COUNT) {
                if (dbIndex > maxId)
                    break

                val exists = PreceptDatabase.database.rawQuery("SELECT 1 FROM precept WHERE _id = ?", arrayOf(dbIndex.toString())).use { c ->
                    c.count > 0
                }

                if (exists) {
                    // tomorrowID is tested first, so if both ids were equal the card would get the
                    // tomorrow label.
                    val label = when (dbIndex) {
                        tomorrowID -> " (завтра)"
                        todayID -> " (сегодня)"
                        else -> ""
                    }

                    // The special-day key comes from the walked calendar day, not from the row's
                    // own date.
                    val key = MonthDay(currentCalDay[Calendar.MONTH], currentCalDay[Calendar.DAY_OF_MONTH])
                    val specialData: PrayerServiceData? = specialDays[key]

                    val title = PreceptDatabase.getDate(dbIndex) + label

                    var dayOfWeek = ""
                    val cursor = PreceptDatabase.database.rawQuery("SELECT dayOfWeek FROM precept WHERE _id = ?", arrayOf(dbIndex.toString()))
                    cursor.use {
                        if (it.moveToFirst()) {
                            dayOfWeek = it.getString(0)
                        }
                    }

                    // Any exception from the schedule source is logged and treated as no data. The
                    // text then falls back to db.getFullText below.
                    val dayInfo = try {
                        DayDataSource.getInstance(requireContext()).loadDay(PreceptDatabase.getFile(dbIndex))
                    } catch (e: Exception) {
                        Log.w("MainFragment", "Schedule saints unavailable", e)
                        null
                    }
                    // Builds HTML from the escaped title followed by each escaped memory. A bold
                    // memory is wrapped in b tags, and a sign is prefixed as an img tag plus a
                    // non-breaking space. For example, title "A&B" and bold memory "X" give
                    // "A&amp;B <b>X</b>". A blank result becomes null.
                    var calendarText: String? = dayInfo?.let { info ->
                        val escaped = info.title?.let { TextUtils.htmlEncode(it) }
                        val paragraphs = if (escaped != null) listOf(escaped) else emptyList()
                        val memories = info.mainMemories.map { mem ->
                            var text = TextUtils.htmlEncode(mem.text)
                            if (mem.bold) text = "<b>$text</b>"
                            mem.sign?.let { icon -> text = "<img src=\"$icon\">&nbsp;$text" }
                            text
                        }
                        (paragraphs + memories).joinToString(" ")
                            .takeIf { s -> s.isNotBlank() }
                    }
                    if (calendarText == null) {
                        calendarText = db.getFullText(dbIndex)
                    }

                    daysList.add(DayCardModel(
                        dbIndex,
                        title,
                        dayOfWeek,
                        calendarText,
                        PreceptDatabase.getReading(dbIndex),
                        PreceptDatabase.isHoliday(dbIndex),
                        specialData?.fileName,
                        specialData?.name,
                    ))
                } else {
                    // Placeholder card with id 0 and empty fields. It keeps the pager position
                    // aligned with the calendar day.
                    daysList.add(DayCardModel(0, "", "", "", "", false, null, null))
                }

                dbIndex++
                currentCalDay.add(Calendar.DAY_OF_YEAR, 1)
            }
            // Offline reading is assumed when the preference was never written.
            val isOfflineRead = prefs.getBoolean("readings_offline", true)
            // The two handlers differ only in the second argument. The adapter takes the first for
            // item clicks and the second for submenu clicks.
            val onItemClickListener = ItemClickHandler(this, 0)
            val onSubmenuClickListener = ItemClickHandler(this, 1)
            val dayCardsAdapter = DayCardAdapter(daysList, isOfflineRead, onItemClickListener, onSubmenuClickListener)

            val transformer = CompositePageTransformer()

            // Converts 12 dp to whole pixels, truncating. At density 2.75 this gives 33 px, and at
            // 1.5 it gives 18 px.
            val margin12dp = (12 * resources.displayMetrics.density).toInt()
            transformer.addTransformer(MarginPageTransformer(margin12dp))
            transformer.addTransformer(ScaleFadeTransformer())

            val pager = binding.dayPager
            pager.adapter = dayCardsAdapter
            // Keeps one page on each side laid out, so the neighbouring cards exist while the
            // current one is shown.
            pager.offscreenPageLimit = 1

            // Соседние карточки не обрезаются
            val recyclerView = pager.getChildAt(0) as? RecyclerView
            // ViewPager2 holds its pages in a RecyclerView as its first child. The as? cast yields
            // null otherwise, and then both settings are skipped.
            recyclerView?.clipToPadding = false
            recyclerView?.clipChildren = false

            pager.setPageTransformer(transformer)
            val pageChangeCallback = DayCardPageCallback(daysList, this)
            pager.registerOnPageChangeCallback(pageChangeCallback)

            // Checks the index so that an empty list never reaches updateSpecialCard.
            val startPos = binding.dayPager.currentItem
            if (startPos in daysList.indices) {
                updateSpecialCard(daysList[startPos], startPos)
            }
        }

        // Defaults to hour 18. With that value, 19:30 gives hour 19 and opens page 1 (tomorrow),
        // while 17:59 opens page 0 (today).
        val switchHour = prefs.getInt("setting_tomorrow_time", 18)
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val shouldScrollToStart = currentHour >= switchHour
        val currentItem = if (shouldScrollToStart) 1 else 0 // 0 = сегодня, 1 = завтра
        binding.dayPager.setCurrentItem(currentItem, false)
    }

    /**
     * Fills or hides the special card for the page at position. The label depends only on
     * position, so it reads today or tomorrow only because the list starts at today's row.
     */
    fun updateSpecialCard(day: DayCardModel, position: Int) {
        val specFile = day.specialMolebenFile
        val specName = day.specialMolebenTitle

        val card = binding.specialCard
        val root = binding.bgLayout
        // The return value of applySettings is used as the dark-theme flag that picks the card
        // colour.
        val isDarkTheme = ThemeHelper.applySettings(prefs)

        // A null or empty file or name hides the card. A card that is already hidden is left
        // untouched, and its old title and handler stay in place.
        if (specFile.isNullOrEmpty() || specName.isNullOrEmpty()) {
            if (card.visibility == View.VISIBLE) {
                // Fades out and slides 50 px down over 250 ms. The view is set to GONE only when
                // the animation ends.
                card.animate().alpha(0f).translationY(50f).setDuration(250).setInterpolator(AccelerateInterpolator()).withEndAction {
                    card.visibility = View.GONE
                } .start()
            }
            return
        }
        binding.specialTitleView.text = specName

        // Position 0 gives the today label and position 1 the tomorrow label. Every later page
        // gets the generic text.
        val tabText = when (position) {
            0 -> "АКТУАЛЬНО СЕГОДНЯ"
            1 -> "АКТУАЛЬНО ЗАВТРА"
            else -> "АКТУАЛЬНО"
        }
        binding.specialLabelView.text = tabText

        val bgColorId = if (isDarkTheme) R.color.cardBackgroundColorNight else R.color.cardBackgroundColorDay
        card.setCardBackgroundColor(requireContext().getColor(bgColorId))

        // Replaces the previous listener on each call, so a click opens the file of the page most
        // recently shown.
        card.setOnClickListener(ClickHandler(this, specFile, specName, 1))

        // A fade-out still running is cancelled, with its GONE. Only a hidden or faded card is
        // animated in from 50 px below with zero alpha. A shown one just takes the new text, colour
        // and click handler.
        card.animate().cancel()
        if (card.visibility != View.VISIBLE || card.alpha < 1f) {
            card.alpha = 0f
            card.translationY = 50f
            card.visibility = View.VISIBLE

            card.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .setListener(null)
                .start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed. Any later read of binding throws.
        _binding = null
    }

    companion object {
        /**
         * Upper bound on the number of day cards. The loop can stop sooner when it runs past the
         * last row.
         */
        private const val PAGE_COUNT: Int = 7
    }
}
