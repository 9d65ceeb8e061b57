package app.schedule;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Locale;

import docx.DocxWriter;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class TableXml {
    public static final Locale LOCALE_RU = new Locale("ru", "RU");
    public final Context context;
    public final LinkedHashMap cache;
    public int counter;

    public TableXml(Context context, boolean flag) {
        this.context = context;
        this.cache = new LinkedHashMap();
    }

    // Opening markup of a table cell of the given width, optionally shaded
    public static String cellStart(int width, boolean shaded) {
        // Leaves the w:tc element open: the caller appends the content and the closing </w:tc>.
        // Width is in dxa, twentieths of a point.
        return "<w:tc><w:tcPr><w:tcW w:w=\"" + width + "\" w:type=\"dxa\"/>"
                + (shaded ? "<w:shd w:val=\"clear\" w:color=\"auto\" w:fill=\"FAF3E6\"/>" : "")
                + "<w:vAlign w:val=\"center\"/></w:tcPr>";
    }

    // Complete table cell of the given width holding one paragraph of text
    public static String textCell(String text, int width) {
        return "<w:tc><w:tcPr><w:tcW w:w=\"" + width + "\" w:type=\"dxa\"/></w:tcPr>"
                + DocxWriter.paragraph(text, null, 0, 0, 0, 0, 0, null, false, 4094) + "</w:tc>";
    }

    // Reads four bytes from the given offset as a big-endian unsigned value
    public static final long toLong(int offset, byte[] bytes) {
        // Reads offsets offset to offset+3, so bytes needs at least offset+4 entries.
        IntIterator it = new IntRange(0, 3).iterator();
        long result = 0;
        while (it.hasNext()) {
            // The 255 mask keeps each byte unsigned; FF 00 00 01 gives 4278190081, which needs the
            // long.
            result = (result << 8) | (bytes[it.nextInt() + offset] & 255);
        }
        return result;
    }
}
