package app.subscription.ui;

import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResourcePaths {
    public static final b7.e_2 monthDayPattern = new b7.e_2("(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)\\d+");
    public static final List serviceNames = h6.j.K(new String[]{"vsedn", "shesterik", "slavoslovie", "polieley", "bdenie"});
    public static final Set lentNames = android.support.v4.media.session.a_2.H(new String[]{"utrenya", "chasy", "izobrazitelny", "vechernya", "povecherie", "lpd", "passiya"});
    public static final Set addonNames = android.support.v4.media.session.a_2.H(new String[]{"oblacheniya", "katavasii", "pripevy"});

    /**
     * Checks run in the order written and the first match wins, so a name matched by
     * monthDayPattern goes to days/ whatever its extension. A name already holding '/' is returned
     * as is. A name matching nothing is returned without a prefix.
     */
    public static String folderFor(String name) {
        String prefix;
        Intrinsics.checkNotNullParameter(name, "name");
        if (b7.f_2.U(name, '/')) {
            return name;
        }
        if (monthDayPattern.a(name)) {
            prefix = "days/";
        } else if (b7.n_2.M(name, ".htm")) {
            prefix = "molebny/";
        } else if (b7.n_2.M(name, ".png")) {
            prefix = "img/";
        } else if (b7.n_2.M(name, ".css") || b7.n_2.M(name, ".js") || b7.n_2.M(name, ".ttf")) {
            prefix = "web/";
        } else if (b7.n_2.M(name, ".sqlite") || b7.n_2.M(name, ".tsv")) {
            prefix = "data/";
        } else if (lentNames.contains(name)) {
            prefix = "lent/";
        } else if (addonNames.contains(name)) {
            prefix = "addons/";
        } else {
            /* Службы: точное имя или имя с суффиксом через «_». */
            prefix = "";
            // Services are tried in list order. The "_" keeps "vsednX" from matching, while
            // "vsedn" and "vsedn_X" both go to services/.
            for (String serviceName : (List<String>) serviceNames) {
                if (name.equals(serviceName) || b7.n_2.R(name, serviceName + "_", false)) {
                    prefix = "services/";
                    break;
                }
            }
        }
        return prefix + name;
    }
}
