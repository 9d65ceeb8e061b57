/*
 * Checks that DayDataSource loads one day's record through the PreceptDatabase file id for a date,
 * with its title and its memories carrying line flags. It also checks that getSign maps a date to
 * a template image name or to null, and that an unknown file name gives null rather than an
 * exception.
 */
package app.schedule

import app.interpretations.PreceptDatabase
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DayDataSourceTest {
    /**
     * Calendar months start at 0, so 0 is January; clear() first drops the current time, leaving
     * only the date fields set.
     */
    private fun date(year: Int, month: Int, day: Int) = Calendar.getInstance().apply { clear(); set(year, month, day) }

    @Test
    fun dayDataOfADate() {
        val source = DayDataSource.getInstance(RuntimeEnvironment.getApplication())
        val christmas = date(2026, 0, 7)
        val day = source.loadDay(PreceptDatabase.getFile(PreceptDatabase.findIdByDate(christmas)!!))!!
        assertEquals("Седмица 31-я по Пятидесятнице", day.title)
        assertEquals(listOf("Рождество Христово", "Память святых 25 декабря (по ст. ст.)"), day.memories.map { it.text })
        assertTrue(day.memories[0].mainLine && day.memories[0].bold && day.memories[1].secondary)
        assertEquals(listOf(day.memories[0]), day.getMainMemories())
        // The sign that ranks the day for the templates.
        assertEquals("im_znak_bdenie.png", source.getSign(christmas))
        assertEquals("im_znak_polukrug.png", source.getSign(date(2026, 0, 13)))
        assertNull(source.getSign(date(2026, 0, 6)))
        assertNull(source.loadDay("no-such-day"))
    }
}
