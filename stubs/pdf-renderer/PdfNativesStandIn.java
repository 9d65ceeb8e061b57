/*
 * PdfDocument's natives stand-in (the host's PDF renderer, for runs and tests under Robolectric).
 * Registered for every run in src/test/resources/robolectric.properties (shadows=).
 * It writes a PDF file: one page for each page started, of the page's size, holding what was drawn
 * on it as an RGB image (pixels where the graphics mode paints them, native; blank under legacy
 * graphics), and, where the mode records texts (legacy), the texts drawn as "% " comment lines in
 * the page's content stream.
 */
package stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric has neither a shadow nor natives for PdfDocument (Skia's PDF backend): its
 * nativeCreateDocument answers 0, so the first startPage throws "document is closed!". This
 * stand-in answers the five natives only; the page rules stay PdfDocument's own Java code. Each
 * page's canvas draws into a bitmap of the page's size, which writeTo puts in the file.
 */
@Implements(PdfDocument.class)
public class PdfNativesStandIn {
    /** The image of the page that nativeStartPage made last; startPage keeps it with the page. */
    private static Bitmap started;
    @RealObject PdfDocument document;
    private final List<Canvas> pages = new ArrayList<>();
    private final List<Bitmap> images = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        started = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        started.eraseColor(Color.WHITE);
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                ClassParameter.from(long.class, started.getNativeInstance()));
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        PdfDocument.Page page = reflector(Real.class, document).startPage(info);
        pages.add(page.getCanvas());
        images.add(started);
        return page;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        int count = pages.size();
        write(pdf, "%PDF-1.4\n");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>", null);
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + count + " >>", null);
        for (int i = 0; i < count; i++) {
            Bitmap image = images.get(i);
            int width = image.getWidth();
            int height = image.getHeight();
            int first = 3 + 3 * i;
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height
                    + "] /Resources << /XObject << /Im0 " + (first + 2) + " 0 R >> >> /Contents " + (first + 1) + " 0 R >>", null);
            StringBuilder content = new StringBuilder();
            if (Shadow.extract(pages.get(i)) instanceof ShadowLegacyCanvas shadow) {
                for (int t = 0; t < shadow.getTextHistoryCount(); t++) {
                    content.append("% ").append(shadow.getDrawnTextEvent(t).text.replaceAll("[\r\n]", " ")).append('\n');
                }
            }
            content.append("q ").append(width).append(" 0 0 ").append(height).append(" 0 0 cm /Im0 Do Q\n");
            object(pdf, offsets, "", content.toString().getBytes(StandardCharsets.UTF_8));
            int[] pixels = new int[width * height];
            image.getPixels(pixels, 0, width, 0, 0, width, height);
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(rgb)) {
                for (int pixel : pixels) {
                    deflater.write(pixel >> 16);
                    deflater.write(pixel >> 8);
                    deflater.write(pixel);
                }
            }
            object(pdf, offsets, "/Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode ", rgb.toByteArray());
        }
        int xref = pdf.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(pdf, table.toString());
        pdf.writeTo(out);
    }

    /** Writes the next object: a dictionary, or a stream with the given dictionary entries. */
    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String dictionary, byte[] stream)
            throws IOException {
        offsets.add(pdf.size());
        write(pdf, offsets.size() + " 0 obj\n");
        if (stream == null) {
            write(pdf, dictionary + "\nendobj\n");
        } else {
            write(pdf, "<< " + dictionary + "/Length " + stream.length + " >>\nstream\n");
            pdf.write(stream);
            write(pdf, "\nendstream\nendobj\n");
        }
    }

    private static void write(ByteArrayOutputStream pdf, String text) throws IOException {
        pdf.write(text.getBytes(StandardCharsets.UTF_8));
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
