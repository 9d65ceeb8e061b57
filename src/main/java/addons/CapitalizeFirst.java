/*
 * Capitalizes the first character of a string and leaves the rest unchanged, packaged as a
 * one-argument Kotlin function reached through INSTANCE.
 */
package addons;

import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CapitalizeFirst extends Lambda implements Function1 {
    public static final CapitalizeFirst INSTANCE = new CapitalizeFirst(1);

    public CapitalizeFirst(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        String text = (String) obj;
        Intrinsics.checkNotNullParameter(text, "it");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        // An empty string, or one whose first character is not lowercase (such as "Abc" or
        // "1abc"), is returned as it is.
        if (text.length() > 0) {
            char first = text.charAt(0);
            if (Character.isLowerCase(first)) {
                StringBuilder sb = new StringBuilder();
                char titleCase = Character.toTitleCase(first);
                // Some characters have a title case that differs from their upper case, for
                // example 'ǆ' gives title 'ǅ' but upper 'Ǆ'; the title form is kept for those.
                // Otherwise the letter is upper-cased with the default locale's rules, so under
                // Turkish 'i' becomes 'İ'.
                if (titleCase != Character.toUpperCase(first)) {
                    sb.append(titleCase);
                } else {
                    String firstLetter = text.substring(0, 1);
                    Intrinsics.checkNotNullExpressionValue(firstLetter, "substring(...)");
                    String upperCase = firstLetter.toUpperCase(locale);
                    Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                    sb.append(upperCase);
                }
                // Only the first character is replaced; the rest of the string keeps its case.
                String rest = text.substring(1);
                Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
                sb.append(rest);
                text = sb.toString();
                Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
            }
        }
        return text;
    }
}
