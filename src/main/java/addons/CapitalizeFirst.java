package addons;

import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Capitalises only a lowercase first character. Empty strings and strings starting with any other
 * character come back unchanged.
 */
public final class CapitalizeFirst extends Lambda implements Function1 {
    public static final CapitalizeFirst INSTANCE = new CapitalizeFirst(1);

    public CapitalizeFirst(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        String it = (String) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        if (it.length() > 0) {
            char charAt = it.charAt(0);
            if (Character.isLowerCase(charAt)) {
                StringBuilder sb = new StringBuilder();
                char titleCase = Character.toTitleCase(charAt);
                // Title case wins when it differs from upper case ('ǆ' becomes 'ǅ'). Otherwise the
                // locale's upper case is used, which can lengthen the text ('ß' becomes "SS").
                if (titleCase != Character.toUpperCase(charAt)) {
                    sb.append(titleCase);
                } else {
                    String substring = it.substring(0, 1);
                    Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                    String upperCase = substring.toUpperCase(locale);
                    Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                    sb.append(upperCase);
                }
                String substring2 = it.substring(1);
                Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                sb.append(substring2);
                it = sb.toString();
                Intrinsics.checkNotNullExpressionValue(it, "toString(...)");
            }
        }
        return it;
    }
}
