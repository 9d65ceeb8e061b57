/*
 * Turns date strings from a fixed set of formats into Date values, and finds the local midnight
 * for a timestamp. parseDate first trims the input, then removes a trailing Z and a numeric UTC
 * offset. It then tries DATE_PATTERNS in list order with strict formatters, and the first one that
 * parses wins. A value with no time part is moved to 23:59:59 of its day, so it compares as late
 * as possible within that day.
 */
package app.subscription.ui;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class DateUtilsKt {

    /**
     * Order matters because DateFormat.parse(String) does not have to use the whole input. For
     * example, "2024-05-01T10:30:00" fails the millisecond pattern and matches the second one. If
     * "yyyy-MM-dd" came first, it would match the prefix and drop the time.
     */
    public static final List DATE_PATTERNS = kotlin.collections.CollectionsKt.listOf(new String[]{
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
            "dd.MM.yyyy HH:mm:ss",
            "dd.MM.yyyy"
    });

    @Nullable
    public static Date parseDate(@Nullable String dateString) {
        // Null and whitespace-only input both become empty here. Empty input, or the literal text
        // "null" in any case, returns null.
        String trimmed = dateString != null ? kotlin.text.StringsKt.trim((CharSequence) dateString).toString() : null;
        if (trimmed == null) {
            trimmed = "";
        }
        if (trimmed.length() == 0 || trimmed.equalsIgnoreCase("null")) {
            return null;
        }

        // The zone marker and offset are removed, not applied. "2024-05-01T10:00:00+03:00" is read
        // as 10:00 in the device's default time zone. The offset may be written with or without a
        // colon, for example "+0300".
        Pattern stripZPattern = Pattern.compile("(?i)z$");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stripZPattern, "compile(...)");
        String withoutZ = stripZPattern.matcher(trimmed).replaceAll("");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(withoutZ, "replaceAll(...)");

        Pattern stripOffsetPattern = Pattern.compile("[+-]\\d{2}:?\\d{2}$");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stripOffsetPattern, "compile(...)");
        String cleaned = stripOffsetPattern.matcher(withoutZ).replaceAll("");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cleaned, "replaceAll(...)");
        // Trimming again is needed because removing an offset can leave a space behind.
        // "2024-05-01 10:00:00 +0300" becomes "2024-05-01 10:00:00 " after the regex.
        String cleanedTrimmed = kotlin.text.StringsKt.trim((CharSequence) cleaned).toString();

        for (String pattern : (List<String>) DATE_PATTERNS) {
            DateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
            // Strict mode rejects out-of-range fields such as month 13, so the loop moves on to
            // the next pattern instead of rolling the date over.
            formatter.setLenient(false);
            try {
                Date parsed = formatter.parse(cleanedTrimmed);
                if (parsed == null) {
                    continue;
                }
                // Only the two date-only patterns reach this branch. "2024-05-01" returns
                // 2024-05-01 23:59:59 in the default zone. Calendar fields 11, 12 and 13 are
                // HOUR_OF_DAY, MINUTE and SECOND.
                if (kotlin.jvm.internal.Intrinsics.areEqual(pattern, "yyyy-MM-dd") || kotlin.jvm.internal.Intrinsics.areEqual(pattern, "dd.MM.yyyy")) {
                    Calendar endOfDay = Calendar.getInstance();
                    endOfDay.setTime(parsed);
                    endOfDay.set(11, 23);
                    endOfDay.set(12, 59);
                    endOfDay.set(13, 59);
                    Date endOfDayDate = endOfDay.getTime();
                    return endOfDayDate;
                }
                return parsed;
            } catch (ParseException ignored) {
            }
        }
        // Reached only when no pattern parses the cleaned text.
        return null;
    }

    /**
     * Returns the epoch milliseconds of local midnight for the day that contains timeMillis. It
     * does this by zeroing HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND (fields 11 to 14) on a
     * default-zone Calendar.
     */
    public static long startOfDay(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
        return cal.getTimeInMillis();
    }
}
