package docx;

import kotlin.text.Regex;

/** Colours that may go into the document XML: six hex digits, no '#'. */
public final class DocxColors {
    public static final Regex COLOR_PATTERN = new Regex("[0-9A-Fa-f]{6}");

    private DocxColors() {
    }
}
