/*
 * PdfDocument's natives stand-in (the host's PDF renderer, for runs and tests under Robolectric).
 * Registered for every run in src/test/resources/robolectric.properties (shadows=).
 */
package stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric has neither a shadow nor natives for PdfDocument (Skia's PDF backend): its
 * nativeCreateDocument answers 0, so the first startPage throws "document is closed!". This
 * stand-in answers the five natives only; the page rules stay PdfDocument's own Java code. writeTo
 * writes the texts drawn on each page (legacy graphics records them), one "page" line per page.
 */
@Implements(PdfDocument.class)
public class PdfNativesStandIn {
    @RealObject PdfDocument document;
    private final List<Canvas> pages = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        // a canvas of legacy graphics (it keeps the save stack and records the texts drawn)
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster", ClassParameter.from(long.class, 0L));
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        PdfDocument.Page page = reflector(Real.class, document).startPage(info);
        pages.add(page.getCanvas());
        return page;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Canvas canvas : pages) {
            ShadowCanvas shadow = Shadow.extract(canvas);
            text.append("page\n");
            for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
                text.append(shadow.getDrawnTextEvent(i).text).append('\n');
            }
        }
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    protected void nativeClose(long document) {
    }

    @ForType(PdfDocument.class)
    interface Real {
        @Direct
        PdfDocument.Page startPage(PdfDocument.PageInfo info);
    }
}
