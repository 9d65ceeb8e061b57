/*
 * Maps a bare asset name to a path under a category folder by trying rules in a fixed order, and
 * the first match wins. Names that already contain '/' pass through untouched, and a name that
 * matches no rule comes back with no prefix.
 */
package app.subscription.ui;

import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResourcePaths {
    /**
     * Matches only a whole name made of a lowercase three-letter month followed by digits, such as
     * "jan7". "jan7.htm" fails here and falls through to the .htm rule.
     */
    public static final kotlin.text.Regex monthDayPattern = new kotlin.text.Regex("(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)\\d+");
    public static final List serviceNames = kotlin.collections.CollectionsKt.listOf(new String[]{"vsedn", "shesterik", "slavoslovie", "polieley", "bdenie"});
    public static final Set lentNames = kotlin.collections.SetsKt.setOf(new String[]{"utrenya", "chasy", "izobrazitelny", "vechernya", "povecherie", "lpd", "passiya"});
    public static final Set addonNames = kotlin.collections.SetsKt.setOf(new String[]{"oblacheniya", "katavasii", "pripevy"});

    public static String folderFor(String name) {
        String prefix;
        Intrinsics.checkNotNullParameter(name, "name");
        if (kotlin.text.StringsKt.contains(name, '/', false)) {
            return name;
        }
        if (monthDayPattern.matches(name)) {
            prefix = "days/";
        } else if (kotlin.text.StringsKt.endsWith(name, ".htm", false)) {
            prefix = "molebny/";
        } else if (kotlin.text.StringsKt.endsWith(name, ".png", false)) {
            prefix = "img/";
        } else if (kotlin.text.StringsKt.endsWith(name, ".css", false) || kotlin.text.StringsKt.endsWith(name, ".js", false) || kotlin.text.StringsKt.endsWith(name, ".ttf", false)) {
            prefix = "web/";
        } else if (kotlin.text.StringsKt.endsWith(name, ".sqlite", false) || kotlin.text.StringsKt.endsWith(name, ".tsv", false)) {
            prefix = "data/";
        } else if (lentNames.contains(name)) {
            prefix = "lent/";
        } else if (addonNames.contains(name)) {
            prefix = "addons/";
        } else {
            /* Службы: точное имя или имя с суффиксом через «_». */
            prefix = "";
            for (String serviceName : (List<String>) serviceNames) {
                // Example: "polieley" and "polieley_2" both get "services/", while "polieleyX"
                // matches nothing and is returned as is.
                if (name.equals(serviceName) || kotlin.text.StringsKt.startsWith(name, serviceName + "_", false)) {
                    prefix = "services/";
                    break;
                }
            }
        }
        return prefix + name;
    }
}
