/*
 * Keeps schedule preferences in one SharedPreferences file. Service types and templates are stored
 * as JSON strings and parsed again on every read, with built-in defaults when nothing is saved or
 * the saved text fails to parse. It also cleans titles for display, normalizes and checks typed
 * times, and works out a service's start time and whether it is an evening one from the saved
 * types. It sorts services by a chain of keys. Saves go through an editor with apply, so a later
 * read on the same preferences sees the new list at once.
 */
package app.schedule;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;

import app.license.CallbackFunction;

public final class ScheduleSettings {

    /** Даты в скобках после текста, которые можно скрыть. */
    public static final Regex dateSuffixRegex = new Regex("(?:\\s|&nbsp;|\u00a0)*\\((?:(?:\u043e\u043a\\.|\u043e\u043a\u043e\u043b\u043e|\u043f\u043e\u0441\u043b\u0435|\u0434\u043e|\u043d\u0430\u0447\u0430\u043b\u043e|\u043d\u0430\u0447\\.|\u043a\u043e\u043d\u0435\u0446|\u043a\u043e\u043d\\.|\u0441\u0435\u0440\u0435\u0434\u0438\u043d\u0430|\u0441\u0435\u0440\\.|\u043d\u0435 \u043f\u043e\u0437\u0434\u043d\u0435\u0435|\u043d\u0435 \u0440\u0430\u043d\u0435\u0435|\u043f\u0440\u043e\u0441\u043b\u0430\u0432\u043b\u0435\u043d\u0438\u0435|\u043c\u0435\u0436\u0434\u0443)(?:\\s|&nbsp;|\u00a0)*)*(?:\\d{1,4}(?:-[\u0435\u0445])?|[IVXLC]+)(?:(?:\\s|&nbsp;|\u00a0)*(?:\u2013|-|\u2014|\u2012|&#8210;|\u0438|\u0438\u043b\u0438|,|;)(?:\\s|&nbsp;|\u00a0)*(?:(?:\u043e\u043a\\.|\u043e\u043a\u043e\u043b\u043e|\u043f\u043e\u0441\u043b\u0435|\u0434\u043e|\u043d\u0430\u0447\u0430\u043b\u043e|\u043d\u0430\u0447\\.|\u043a\u043e\u043d\u0435\u0446|\u043a\u043e\u043d\\.|\u0441\u0435\u0440\u0435\u0434\u0438\u043d\u0430|\u0441\u0435\u0440\\.|\u043d\u0435 \u043f\u043e\u0437\u0434\u043d\u0435\u0435|\u043d\u0435 \u0440\u0430\u043d\u0435\u0435|\u043f\u0440\u043e\u0441\u043b\u0430\u0432\u043b\u0435\u043d\u0438\u0435|\u043c\u0435\u0436\u0434\u0443)(?:\\s|&nbsp;|\u00a0)*)*(?:\\d{1,4}(?:-[\u0435\u0445])?|[IVXLC]+))*(?:(?:\\s|&nbsp;|\u00a0)*(?:\u0433\u0433?\\.|\u0432\u0432?\\.|\u0432\u0435\u043a\u0430?|\u0432\u0435\u043a\u043e\u0432))?(?:(?:\\s|&nbsp;|\u00a0)*\u0434\u043e(?:\\s|&nbsp;|\u00a0)*\u0420\\.(?:\\s|&nbsp;|\u00a0)*\u0425\\.)?\\)");
    /** Markup tags, removed from titles before they are shown or compared. */
    public static final Regex stripRegex = new Regex("<[^>]*>");
    /** A time as the user may type it: hour and minutes, with ':' or '.' between or nothing. */
    public static final Regex typedTimeRegex = new Regex("(\\d{1,2})[:.]?(\\d{2})|(\\d{1,2})[:.](\\d)");
    /**
     * Built-in service types. A null time means the start comes from the morning or evening
     * default according to the flag. An empty time is returned as it is by getServiceTime, with no
     * default applied.
     */
    public static final List defaultServiceTypes = CollectionsKt.listOf(new ServiceType[]{new ServiceType("\u041b\u0438\u0442\u0443\u0440\u0433\u0438\u044f", null,
            false),
            new ServiceType("\u0412\u0441\u0435\u043d\u043e\u0449\u043d\u043e\u0435 \u0431\u0434\u0435\u043d\u0438\u0435",
            null, true),
            new ServiceType("\u0412\u0435\u0447\u0435\u0440\u043d\u0435\u0435 \u0431\u043e\u0433\u043e\u0441\u043b\u0443\u0436\u0435\u043d\u0438\u0435",
            null, true), new ServiceType("\u041c\u043e\u043b\u0435\u0431\u0435\u043d", "", false),
            new ServiceType("\u041f\u0430\u043d\u0438\u0445\u0438\u0434\u0430", "", false),
            new ServiceType("\u0410\u043a\u0430\u0444\u0438\u0441\u0442", null, true)});
    /**
     * Built-in templates, filled in the static block; getTemplates returns them when nothing valid
     * is saved.
     */
    public static final List defaultTemplates;
    /** Дни недели в константах Calendar, начиная с понедельника. */
    public static final List weekdayOrder;
    /**
     * Day names that line up index for index with weekdayOrder, so both lists must keep seven
     * entries in the same order.
     */
    public static final List weekdayNames;

    /**
     * Backing store; the keys read here are hide_dates, morning_time, evening_time, service_types
     * and templates.
     */
    public final SharedPreferences prefs;

    static {
        // Rules name their service type as a string, so a rule finds its type only while a type
        // with that exact name exists.
        List dailyRules = CollectionsKt.listOf(new TemplateRule[]{new TemplateRule(null, null, "\u041b\u0438\u0442\u0443\u0440\u0433\u0438\u044f", false,
                11),
                new TemplateRule(null, null,
                "\u0412\u0435\u0447\u0435\u0440\u043d\u0435\u0435 \u0431\u043e\u0433\u043e\u0441\u043b\u0443\u0436\u0435\u043d\u0438\u0435",
                false, 11)});
        ScheduleTemplate dailyTemplate = new ScheduleTemplate("\u041a\u0430\u0436\u0434\u044b\u0439 \u0434\u0435\u043d\u044c", dailyRules);
        // These boxed Saturday and Sunday values are reused in the rules below and again in
        // weekdayOrder.
        Integer saturday = Calendar.SATURDAY;
        TemplateRule vigilRule = new TemplateRule(saturday, null,
                "\u0412\u0441\u0435\u043d\u043e\u0449\u043d\u043e\u0435 \u0431\u0434\u0435\u043d\u0438\u0435", false,
                26);
        Integer sunday = Calendar.SUNDAY;
        List sundayRules = CollectionsKt.listOf(new TemplateRule[]{vigilRule,
                new TemplateRule(sunday, null, "\u041b\u0438\u0442\u0443\u0440\u0433\u0438\u044f", false, 26)});
        ScheduleTemplate sundayTemplate = new ScheduleTemplate("\u0412\u043e\u0441\u043a\u0440\u0435\u0441\u043d\u044b\u0435 \u0431\u043e\u0433\u043e\u0441\u043b\u0443\u0436\u0435\u043d\u0438\u044f",
                sundayRules);
        RankGroup polyeleos = RankGroup.POLIELEY;
        List polyeleosRules = CollectionsKt.listOf(new TemplateRule[]{new TemplateRule(null, polyeleos,
                "\u0412\u0441\u0435\u043d\u043e\u0449\u043d\u043e\u0435 \u0431\u0434\u0435\u043d\u0438\u0435", true, 17),
                new TemplateRule(null, polyeleos, "\u041b\u0438\u0442\u0443\u0440\u0433\u0438\u044f", false, 25)});
        defaultTemplates = CollectionsKt.listOf(new ScheduleTemplate[]{dailyTemplate, sundayTemplate,
                new ScheduleTemplate("\u041f\u043e\u043b\u0438\u0435\u043b\u0435\u0439\u043d\u044b\u0435 \u043f\u0440\u0430\u0437\u0434\u043d\u0438\u043a\u0438",
                polyeleosRules)});
        weekdayOrder = CollectionsKt.listOf(new Integer[]{Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, saturday, sunday});
        weekdayNames = CollectionsKt.listOf(new String[]{"\u041f\u043e\u043d\u0435\u0434\u0435\u043b\u044c\u043d\u0438\u043a",
                "\u0412\u0442\u043e\u0440\u043d\u0438\u043a", "\u0421\u0440\u0435\u0434\u0430",
                "\u0427\u0435\u0442\u0432\u0435\u0440\u0433", "\u041f\u044f\u0442\u043d\u0438\u0446\u0430",
                "\u0421\u0443\u0431\u0431\u043e\u0442\u0430",
                "\u0412\u043e\u0441\u043a\u0440\u0435\u0441\u0435\u043d\u044c\u0435"});
    }

    public ScheduleSettings(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The application context is used so this object never keeps an Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("schedule_settings", Context.MODE_PRIVATE);
    }

    /** Убирает из текста даты в скобках, если это включено в настройках. */
    public final String hideDates(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // A missing key counts as enabled, so dates are hidden by default. Each match is removed
        // together with the whitespace, &nbsp; or no-break space before the parenthesis.
        return !prefs.getBoolean("hide_dates", true) ? text :
                dateSuffixRegex.toPattern().matcher(text).replaceAll("");
    }

    /** A title as shown to the user: dates hidden as set, no markup. */
    public final String displayTitle(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Dates are hidden first because the date pattern itself matches "&nbsp;" before the
        // parenthesis. After that, tags are stripped, each "&nbsp;" becomes a space and the ends
        // are trimmed, so "<b>Text</b>&nbsp;" becomes "Text".
        return stripRegex.replace(hideDates(text), "").replace("&nbsp;", " ").trim();
    }

    /** A typed time in "HH:mm" form ("9:5" and "905" become "09:05"); other text is kept trimmed. */
    public static String normalizeTime(String text) {
        String trimmed = text.trim();
        // matchEntire needs the whole trimmed text to match, so "9:30 am" is returned unchanged
        // and later fails isValidTime.
        kotlin.text.MatchResult match = typedTimeRegex.matchEntire(trimmed);
        if (match == null) {
            return trimmed;
        }
        List<String> groups = match.getGroupValues();
        // The first alternative fills groups 1 and 2, and the second fills groups 3 and 4; groups
        // that did not take part are empty strings. For "930", group 1 backtracks to "9" so group
        // 2 can take "30", giving "09:30".
        String hour = groups.get(1).length() > 0 ? groups.get(1) : groups.get(3);
        // Only the second alternative has a one-digit minute, and it gets a leading zero: "9.5"
        // gives hour "9" and minute "05", so "09:05". No range check is done here, so "25:99"
        // passes through for isValidTime to reject.
        String minute = groups.get(2).length() > 0 ? groups.get(2) : "0" + groups.get(4);
        return (hour.length() == 1 ? "0" + hour : hour) + ":" + minute;
    }

    /** Whether the time is a valid 24-hour "HH:mm". */
    public static boolean isValidTime(String time) {
        // matches needs the whole string: hours 00 to 23 and minutes 00 to 59, two digits each, so
        // "9:30" fails until it is normalized.
        return time.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    public final String getMorningTime() {
        String s = prefs.getString("morning_time", null);
        // getServiceTime falls back to this for unknown types and for daytime types without their
        // own time.
        return s != null ? s : "08:00";
    }

    public final String getServiceTime(String serviceType) {
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
        // The types are parsed from preferences again on each call; the first type whose name
        // matches exactly, case included, is used.
        ServiceType typeDef = getServiceTypes().stream()
                .filter((ServiceType t) -> Intrinsics.areEqual(t.name, serviceType))
                .findFirst().orElse(null);
        // A stored time wins even when it is empty, so an empty time never falls back to a
        // default.
        if (typeDef != null && typeDef.time != null) return typeDef.time;
        if (typeDef != null && typeDef.evening) {
            String eveningTime = prefs.getString("evening_time", null);
            // Evening types without their own time use the saved evening time, or "17:00" if none
            // is saved.
            return eveningTime != null ? eveningTime : "17:00";
        }
        return getMorningTime();
    }

    /** Сохранённые типы служб; при отсутствии или ошибке разбора — список по умолчанию. */
    public final List<ServiceType> getServiceTypes() {
        String raw = prefs.getString("service_types", null);
        if (raw != null) {
            Object result;
            // Any exception while parsing, such as malformed JSON or an item without a name,
            // replaces the whole result with a failure, so a partly read list is never returned.
            try {
                JSONArray array = new JSONArray(raw);
                IntRange range = RangesKt.until(0, array.length());
                ArrayList<ServiceType> types = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                result = types;
                IntIterator iterator = range.iterator();
                while (iterator.hasNext()) {
                    JSONObject item = array.getJSONObject(iterator.nextInt());
                    String name = item.getString("name");
                    Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
                    // A missing evening flag reads as false, and a missing time key reads as null.
                    boolean evening = item.optBoolean("evening");
                    String time = item.has("time") ? item.getString("time") : null;
                    types.add(new ServiceType(name, time, evening));
                }
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            List list = (List) (result instanceof Result.Failure ? null : result);
            if (list != null) {
                return list;
            }
        }
        // The static default list itself is returned, not a copy, so callers must build a new list
        // to change it.
        return defaultServiceTypes;
    }

    public final void saveServiceTypes(List<ServiceType> value) {
        try {
            Intrinsics.checkNotNullParameter(value, "value");
            SharedPreferences prefs = this.prefs;
            Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
            SharedPreferences.Editor editor = prefs.edit();
            ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));
            for (ServiceType type : value) {
                JSONObject item = new JSONObject()
                        .put("name", type.name)
                        .put("evening", type.evening);
                String time = type.time;
                // The time key is left out when null, so reading back gives null again and the
                // default still applies, while an empty time is written and kept.
                if (time != null) item.put("time", time);
                items.add(item);
            }
            editor.putString("service_types", new JSONArray(items).toString());
            // apply updates the in-memory values at once and writes to disk in the background.
            editor.apply();
        } catch (Throwable th) {
            // JSONObject.put declares the checked JSONException; this rethrows it, or any other
            // throwable, unchanged without a throws clause.
            throw sneakyThrow(th);
        }
    }

    /** Сохранённые шаблоны; при отсутствии или ошибке разбора — шаблоны по умолчанию. */
    public final List<ScheduleTemplate> getTemplates() {
        String raw = prefs.getString("templates", null);
        if (raw != null) {
            Object result;
            try {
                JSONArray array = new JSONArray(raw);
                IntRange range = RangesKt.until(0, array.length());
                ArrayList<ScheduleTemplate> templates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                result = templates;
                IntIterator iterator = range.iterator();
                while (iterator.hasNext()) {
                    JSONObject item = array.getJSONObject(iterator.nextInt());
                    // rules, name and each rule's type are required; if one is missing the parse
                    // throws and all saved templates give way to defaultTemplates.
                    JSONArray rulesArray = item.getJSONArray("rules");
                    String name = item.getString("name");
                    Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
                    IntRange rulesRange = RangesKt.until(0, rulesArray.length());
                    ArrayList<TemplateRule> rules = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rulesRange, 10));
                    IntIterator rulesIterator = rulesRange.iterator();
                    while (rulesIterator.hasNext()) {
                        JSONObject ruleItem = rulesArray.getJSONObject(rulesIterator.nextInt());
                        // A rule without a weekday gets null here.
                        Integer weekday = ruleItem.has("weekday") ? Integer.valueOf(ruleItem.getInt("weekday")) : null;
                        String rankStr = ruleItem.optString("rank");
                        RankGroup minRank = null;
                        if (rankStr.length() > 0) {
                            // optString gives an empty string when rank is missing. The text must
                            // equal an enum constant name exactly; an unknown rank leaves minRank
                            // null instead of failing the parse.
                            for (RankGroup group : RankGroup.values()) {
                                if (Intrinsics.areEqual(group.name(), rankStr)) { minRank = group; break; }
                            }
                        }
                        String serviceType = ruleItem.getString("type");
                        Intrinsics.checkNotNullExpressionValue(serviceType, "getString(...)");
                        boolean dayBefore = ruleItem.optBoolean("dayBefore");
                        boolean daily = ruleItem.optBoolean("daily");
                        rules.add(new TemplateRule(weekday, minRank, serviceType, dayBefore, daily));
                    }
                    templates.add(new ScheduleTemplate(name, rules));
                }
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            List list = (List) (result instanceof Result.Failure ? null : result);
            if (list != null) {
                return list;
            }
        }
        return defaultTemplates;
    }

    public final void saveTemplates(List<ScheduleTemplate> value) {
        try {
            Intrinsics.checkNotNullParameter(value, "value");
            SharedPreferences prefs = this.prefs;
            Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
            SharedPreferences.Editor editor = prefs.edit();
            ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));
            for (ScheduleTemplate tpl : value) {
                JSONObject item = new JSONObject().put("name", tpl.name);
                Iterable rules = tpl.rules;
                ArrayList ruleItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rules, 10));
                for (TemplateRule rule : (Iterable<TemplateRule>) rules) {
                    JSONObject ruleItem = new JSONObject();
                    // Optional fields are written only when set, so getTemplates reads them back
                    // as null or false; dayBefore is always written.
                    Number weekday = rule.weekday;
                    if (weekday != null) ruleItem.put("weekday", weekday.intValue());
                    RankGroup rank = rule.minRank;
                    if (rank != null) ruleItem.put("rank", rank.name());
                    ruleItem.put("type", rule.serviceType);
                    ruleItem.put("dayBefore", rule.dayBefore);
                    if (rule.daily) ruleItem.put("daily", true);
                    ruleItems.add(ruleItem);
                }
                items.add(item.put("rules", new JSONArray(ruleItems)));
            }
            String json = new JSONArray(items).toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            editor.putString("templates", json);
            editor.apply();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Вечерняя ли служба: по её типу, а для неизвестного типа — по времени от 14:00. */
    public final boolean isEveningService(ScheduledService service) {
        Intrinsics.checkNotNullParameter(service, "service");
        ServiceType typeDef = getServiceTypes().stream()
                .filter((ServiceType t) -> Intrinsics.areEqual(t.name, service.serviceType))
                .findFirst().orElse(null);
        if (typeDef != null) return typeDef.evening;
        // Unknown types are judged by comparing strings, which follows clock order only for
        // zero-padded "HH:mm" times. "09:30" sorts before "14:00" and counts as morning, and an
        // empty time sorts first and counts as morning too.
        return service.time.compareTo("14:00") >= 0;
    }

    /** Сортирует службы последовательно по нескольким ключам. */
    public final List<ScheduledService> sortServices(ArrayList<ScheduledService> list) {
        // Keys are compared in order, each later key breaking ties left by the earlier ones. The
        // first key comes from the CallbackFunction built with 5 and this object, then come
        // EntryAccessor's empty check, text selector and id selector.
        Function1[] selectors = {new CallbackFunction(5, this), EntryAccessor.isEmptyCheck, EntryAccessor.textSelector,
                EntryAccessor.idSelector};
        Comparator comparator = ComparisonsKt.compareBy(selectors);
        if (list.size() <= 1) {
            // Lists of zero or one item are returned as a copy without sorting.
            return CollectionsKt.toList(list);
        }
        Object[] items = list.toArray(new Object[0]);
        if (items.length > 1) {
            // Arrays.sort on objects is stable, so services equal on every key keep their input
            // order; the input list is never reordered.
            Arrays.sort(items, comparator);
        }
        // The result is a fixed-size list backed by the sorted array, not by the input list.
        return (List) ArraysKt.asList(items);
    }

    /** Пробрасывает проверяемое исключение без объявления в сигнатуре. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T lets callers rethrow a checked exception without declaring it. The
        // RuntimeException return type only lets call sites write "throw", since this method never
        // returns.
        throw (T) thrown;
    }
}
