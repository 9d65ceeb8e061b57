package app.subscription.ui;

import java.util.Locale;

/**
 * Licence keys are upper-case letters, digits and dashes (e.g. "AAAA-BBBB-CCCC").
 */
public final class LicenseKeys {
    private LicenseKeys() {
    }

    /** Upper-cases the text and drops every other character; applying it twice changes nothing. */
    public static String normalize(String text) {
        return text.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9-]", "");
    }
}
