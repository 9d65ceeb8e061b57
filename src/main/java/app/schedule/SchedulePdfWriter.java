/*
 * Draws a month schedule into an A4 PdfDocument, in points. A caller measures each day with
 * measureRow, then draws it with drawRow at a cursor y. beginPage and finishPage share a page
 * counter, the open page and the cursor through Ref holders. The constructor fixes fonts, colours
 * and column geometry. withNotes adds a right-hand clergy column and a stamp under each page
 * header. Some paints are resized or recoloured while a row is drawn, so rows must be drawn one at
 * a time.
 */
package app.schedule;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class SchedulePdfWriter {
    public static final int COLOR_ACCENT_RED = Color.rgb(166, 50, 42);
    public static final int COLOR_GOLD = Color.rgb(184, 149, 90);
    public static final int COLOR_INK = Color.rgb(42, 36, 32);
    public static final int COLOR_LINE_BEIGE = Color.rgb(231, 220, 200);
    public static final int COLOR_MUTED = Color.rgb(138, 123, 110);
    public static final int COLOR_PAPER = Color.rgb(250, 243, 230);
    /**
     * Used for every upper-casing of headers and labels so that Cyrillic text is upper-cased under
     * Russian rules.
     */
    public static final Locale RUSSIAN_LOCALE = new Locale("ru", "RU");
    /**
     * timePaint's colour is reset on every drawRow call. The rowTitlePaint and rowNotePaint sizes
     * are shrunk and then restored inside drawRow.
     */
    public final TextPaint titlePaint;
    public final TextPaint subtitlePaint;
    public final TextPaint pageHeaderPaint;
    public final TextPaint footerPaint;
    public final TextPaint timePaint;
    public final TextPaint rowTitlePaint;
    public final TextPaint rowNotePaint;
    public final TextPaint descriptionPaint;
    public final TextPaint saintPaint;
    public final TextPaint servicePaint;
    public final TextPaint clergyPaint;
    public final TextPaint stampPaint;
    public final Paint accentLinePaint;
    public final Paint dividerPaint;
    public final Paint crossPaint;
    public final Paint diamondPaint;
    public final Paint cardPaint;
    /**
     * leftX and rightX are x positions on the page. layoutWidth, textWidth and timeWidth are
     * widths in points set by the constructor.
     */
    public final float leftX;
    public final float rightX;
    public final int layoutWidth;
    public final int textWidth;
    public final float timeWidth;
    /**
     * When true, clergy layouts are built and drawn and every page gets a stamp. textWidth is also
     * narrowed by 151 points.
     */
    public final boolean withNotes;
    public final TextPaint headerPaint;

    /**
     * Closes the open page (if any) before starting the next one. pageNumber.element is the page
     * counter. It is incremented before the page is created, so the first page gets number 1. On
     * return, cursor.element holds the y at which the first row may be drawn.
     */
    public static final void beginPage(Ref.IntRef pageNumber, PdfDocument document, Ref.ObjectRef pageRef, Ref.FloatRef cursor,
            SchedulePdfWriter writer, String title, String subtitle, String header) {
        Paint linePaint;
        linePaint = writer.accentLinePaint;
        // Any page still open is finished first, so its footer shows the old counter value before
        // the increment.
        finishPage(pageRef, writer, pageNumber, document);
        pageNumber.element++;
        // 595 by 842 points is A4 portrait. Every x constant in this class assumes that width,
        // with 297.5 as the centre line and margins at 50 and 545.
        PdfDocument.PageInfo info = new PdfDocument.PageInfo.Builder(595, 842, pageNumber.element).create();
        PdfDocument.Page page = document.startPage(info);
        pageRef.element = page;
        if (pageNumber.element == 1) {
            // First page: title block with an ornamental rule and a cross in the middle.
            Canvas canvas = page.getCanvas();
            float y = 40f;
            // Without a header the title block starts at y 40. With one, the header takes baseline
            // 50 and pushes the block down to 62.
            if (!StringsKt.isBlank(header)) {
                canvas.drawText(header.toUpperCase(RUSSIAN_LOCALE), 297.5f, 50f, writer.headerPaint);
                y = 62f;
            }
            float titleY = y + 24f;
            canvas.drawText(title, 297.5f, titleY, writer.titlePaint);
            float subtitleY = titleY + 24f;
            canvas.drawText(subtitle.toUpperCase(RUSSIAN_LOCALE), 297.5f, subtitleY, writer.subtitlePaint);
            float ruleY = subtitleY + 22f;
            // Two gold rules run 147.5–281.5 and 313.5–447.5, leaving a 32-point gap around the
            // 297.5 centre for the cross. Diamonds mark the four ends.
            canvas.drawLine(147.5f, ruleY, 281.5f, ruleY, linePaint);
            canvas.drawLine(313.5f, ruleY, 447.5f, ruleY, linePaint);
            writer.drawDiamond(canvas, 147.5f, ruleY, 2.6f);
            writer.drawDiamond(canvas, 447.5f, ruleY, 2.6f);
            writer.drawDiamond(canvas, 281.5f, ruleY, 1.6f);
            writer.drawDiamond(canvas, 313.5f, ruleY, 1.6f);
            // The vertical bar of the cross spans 24 points, centred on the rule (ruleY-12 to
            // ruleY+12). The three crossbars are offset from its top.
            float crossSize = 24f / 2;
            // Despite its name, crossCenterY is the top of the vertical bar: ruleY − 12. The bar
            // then runs down to ruleY + 12.
            float crossCenterY = ruleY - crossSize;
            Paint crossPaint = writer.crossPaint;
            canvas.drawLine(297.5f, crossCenterY, 297.5f, ruleY + crossSize, crossPaint);
            canvas.drawLine(294.38f, crossCenterY + 3.12f, 300.62f, crossCenterY + 3.12f, crossPaint);
            canvas.drawLine(290.3f, crossCenterY + 7.92f, 304.7f, crossCenterY + 7.92f, crossPaint);
            // The lowest bar is slanted. It goes from (293.42, top+16.56) on the left to (301.58,
            // top+19.92) on the right.
            canvas.drawLine(293.42f, (crossCenterY + 18.24f) - 1.6800001f, 301.58f,
                    crossCenterY + 18.24f + 1.6800001f, crossPaint);
            // For example, with a header, the rule lies at 62+24+24+22 = 132, so rows start at
            // 156.
            cursor.element = ruleY + 24f;
        } else {
            // Later pages: compact running header.
            Canvas canvas = page.getCanvas();
            canvas.drawText(title.toUpperCase(RUSSIAN_LOCALE), 50f, 48f, writer.pageHeaderPaint);
            String upperSubtitle = subtitle.toUpperCase(RUSSIAN_LOCALE);
            // pageHeaderPaint is left-aligned, so the subtitle is right-aligned to x=545 by
            // subtracting its measured width.
            canvas.drawText(upperSubtitle, 545f - writer.pageHeaderPaint.measureText(upperSubtitle), 48f,
                    writer.pageHeaderPaint);
            canvas.drawLine(50f, 55f, 545f, 55f, linePaint);
            // Later pages start rows at 66, just under the running-header line at 55.
            cursor.element = 66f;
        }
        // A fixed label is stamped at rightX, over the clergy column, 7 points below the cursor.
        // The cursor then moves down 12 points.
        if (writer.withNotes) {
            Canvas canvas = page.getCanvas();
            canvas.drawText("\u0421\u041b\u0423\u0416\u0410\u0429\u0418\u0415", writer.rightX, cursor.element + 7f,
                    writer.stampPaint);
            cursor.element = cursor.element + 12f;
        }
    }

    /**
     * All text blocks use this one configuration: no font padding, 1.5 added and ×1.08 line
     * spacing. The heights measureRow sums therefore match what drawRow draws.
     */
    public static StaticLayout buildLayout(CharSequence text, TextPaint paint, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(false)
                .setLineSpacing(1.5f, 1.08f).build();
    }

    /**
     * Fills a gold rhombus centred on (cx, cy) whose points lie size away along each axis.
     */
    public final void drawDiamond(Canvas canvas, float cx, float cy, float size) {
        Path diamond = new Path();
        diamond.moveTo(cx, cy - size);
        diamond.lineTo(cx + size, cy);
        diamond.lineTo(cx, cy + size);
        diamond.lineTo(cx - size, cy);
        diamond.close();
        canvas.drawPath(diamond, diamondPaint);
    }

    /**
     * Expects the MeasuredRow that measureRow built for this same input. The row's height and
     * layouts decide where everything sits between top and top + height.
     */
    public final void drawRow(Canvas canvas, DayRender input, MeasuredRow row, float top) {
        float bottom = top + row.height;
        if (input.bold) {
            // Bold days get a paper-coloured rounded card. It reaches 8 points past both margins
            // and is inset 1.5 points top and bottom, so adjacent cards don't touch. Other days
            // get a beige divider on the bottom edge.
            canvas.drawRoundRect(new RectF(42f, top + 1.5f, 553f, bottom - 1.5f), 7f, 7f, cardPaint);
        } else {
            canvas.drawLine(50f, bottom, 545f, bottom, dividerPaint);
        }
        // The day number's baseline sits 29 points below the row top. It is centred at x 81,
        // because timePaint is centre-aligned.
        float y = top + 8f + 21f;
        this.timePaint.setColor(input.bold ? COLOR_ACCENT_RED : COLOR_INK);
        canvas.drawText(String.valueOf(input.dayOfMonth), 81f, y, this.timePaint);
        float rowDetailWidth = 62f;
        y += 11f;
        // Labels under the day number are shrunk so they fit the narrow column.
        String title = input.weekday.toUpperCase(RUSSIAN_LOCALE);
        float titleTextSize = rowTitlePaint.getTextSize();
        float titleWidth = rowTitlePaint.measureText(title);
        // Text wider than the 62-point column is scaled to fit. For example, an 80-point label at
        // 6.6 drops to 6.6 × 62/80 ≈ 5.1. The size is restored right after drawing, because the
        // paint is shared by all rows.
        if (titleWidth > rowDetailWidth) {
            rowTitlePaint.setTextSize(titleTextSize * rowDetailWidth / titleWidth);
        }
        canvas.drawText(title, 81f, y, rowTitlePaint);
        rowTitlePaint.setTextSize(titleTextSize);
        // The old-style date line is drawn 10 points below the weekday only when it isn't blank,
        // and it is shrunk the same way.
        if (!StringsKt.isBlank(input.oldStyleDate)) {
            float noteY = y + 10f;
            float noteTextSize = rowNotePaint.getTextSize();
            float noteWidth = rowNotePaint.measureText(input.oldStyleDate);
            if (noteWidth > rowDetailWidth) {
                rowNotePaint.setTextSize(rowDetailWidth * noteTextSize / noteWidth);
            }
            canvas.drawText(input.oldStyleDate, 81f, noteY, rowNotePaint);
            rowNotePaint.setTextSize(noteTextSize);
        }
        // A gold vertical rule at x 123, inset 8 points top and bottom, separates the day column
        // from the content.
        canvas.drawLine(123f, top + 8f, 123f, bottom - 8f, accentLinePaint);
        // Content is centred vertically in the space left after the 8-point padding above and
        // below. For example, with height 60 and contentHeight 20, serviceY = top + 8 + (60 − 16 −
        // 20)/2 = top + 20.
        float serviceY = top + 8f + ((row.height - 16f - row.contentHeight) / 2f);
        if (row.titleLayout != null) {
            canvas.save();
            canvas.translate(leftX, serviceY);
            row.titleLayout.draw(canvas);
            canvas.restore();
            // The 6-point gap after the saints block matches the 6 that measureRow adds to
            // contentHeight.
            serviceY += row.titleLayout.getHeight() + 6f;
        }
        ArrayList entries = row.entries;
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            TimeLayouts service = (TimeLayouts) entries.get(i);
            // The time is drawn on the baseline of the service text's first line, so both share
            // one line even with different fonts.
            canvas.drawText(service.time, leftX, serviceY + service.serviceLayout.getLineBaseline(0),
                    saintPaint);
            canvas.save();
            canvas.translate(leftX + timeWidth, serviceY);
            service.serviceLayout.draw(canvas);
            canvas.restore();
            if (service.clergyLayout != null) {
                // Align the first line of the clergy column with the service line.
                float clergyBaseline = service.clergyLayout.getLineBaseline(0);
                // Shifting the clergy block by the difference of the two first baselines puts its
                // first line on the same baseline as the service text.
                float drawTop = serviceY + service.serviceLayout.getLineBaseline(0) - clergyBaseline;
                canvas.save();
                canvas.translate(rightX, drawTop);
                service.clergyLayout.draw(canvas);
                canvas.restore();
            }
            int clergyHeight = service.clergyLayout != null ? service.clergyLayout.getHeight() : 0;
            // Each entry takes the taller of its service and clergy blocks plus a 3-point gap, the
            // same step measureRow uses.
            serviceY += Math.max(service.serviceLayout.getHeight(), clergyHeight) + 3f;
        }
    }

    /**
     * Stamps the page number in the footer and finishes the page. Calling it with no open page
     * does nothing. Clearing pageRef.element prevents a second finishPage on the same page.
     */
    public static final void finishPage(Ref.ObjectRef pageRef, SchedulePdfWriter writer, Ref.IntRef pageNumber,
            PdfDocument document) {
        PdfDocument.Page page = (PdfDocument.Page) pageRef.element;
        if (page != null) {
            Canvas canvas = page.getCanvas();
            canvas.drawText("\u2014 " + pageNumber.element + " \u2014", 297.5f, 820f, writer.footerPaint);
            document.finishPage(page);
        }
        pageRef.element = null;
    }

    /**
     * Builds every StaticLayout for one day and sums their heights. Nothing is drawn, so a caller
     * can check the height against the space left on the page before calling drawRow.
     */
    public final MeasuredRow measureRow(DayRender input) {
        // A null or blank saints text gives no title layout and adds no height.
        StaticLayout titleLayout = input.saints != null && !StringsKt.isBlank(input.saints)
                ? buildLayout(input.saints, descriptionPaint, layoutWidth) : null;
        ArrayList<TimeLayouts> services = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(input.services, 10));
        for (ScheduledService service : (Iterable<ScheduledService>) input.services) {
            SpannableStringBuilder content = new SpannableStringBuilder(service.serviceType);
            if (!StringsKt.isBlank(service.note)) {
                // The note follows the service name in smaller muted italics.
                int start = content.length();
                content.append("  ").append(service.note);
                content.setSpan(new StyleSpan(Typeface.ITALIC), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setSpan(new ForegroundColorSpan(COLOR_MUTED), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setSpan(new RelativeSizeSpan(0.9f), start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            StaticLayout serviceLayout = buildLayout(content, servicePaint, textWidth);
            // Clergy layouts are 140 wide, which fits inside the 151 points reserved from
            // textWidth. From rightX 405 they reach the 545 margin.
            StaticLayout clergyLayout = withNotes && !StringsKt.isBlank(service.clergy)
                    ? buildLayout(service.clergy, clergyPaint, 140) : null;
            services.add(new TimeLayouts(service.time, serviceLayout, clergyLayout));
        }
        float contentHeight = titleLayout != null ? 6f + titleLayout.getHeight() : 0f;
        double entriesHeight = 0.0;
        int size = services.size();
        for (int i = 0; i < size; i++) {
            TimeLayouts entry = services.get(i);
            Layout clergyLayout = entry.clergyLayout;
            int clergyHeight = clergyLayout != null ? clergyLayout.getHeight() : 0;
            entriesHeight += Math.max(entry.serviceLayout.getHeight(), clergyHeight) + 3f;
        }
        // The last entry has no trailing gap.
        float entriesTotal = (float) entriesHeight - 3f;
        contentHeight += entriesTotal < 0f ? 0f : entriesTotal;
        // The row height is at least 44 plus 16 points of padding. A content height of 37 thus
        // gives a 60-point row.
        return new MeasuredRow(titleLayout, services, contentHeight, Math.max(contentHeight, 44f) + 16f);
    }

    public SchedulePdfWriter(boolean includeNotes) {
        withNotes = includeNotes;
        Typeface serifNormal = Typeface.create("serif", Typeface.NORMAL);
        Typeface serifBold = Typeface.create("serif", Typeface.BOLD);
        Typeface serifItalic = Typeface.create("serif", Typeface.ITALIC);
        Typeface sansBold = Typeface.create("sans-serif", Typeface.BOLD);
        Typeface sansMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        // Sizes here are in canvas units, which are points on a PdfDocument page.
        headerPaint = createPaint(10f, serifNormal, COLOR_MUTED, 0.18f, Paint.Align.CENTER);
        titlePaint = createPaint(25f, serifBold, COLOR_INK, 0.01f, Paint.Align.CENTER);
        subtitlePaint = createPaint(12.5f, serifBold, COLOR_ACCENT_RED, 0.32f, Paint.Align.CENTER);
        pageHeaderPaint = createPaint(8.5f, serifNormal, COLOR_MUTED, 0.14f, Paint.Align.LEFT);
        footerPaint = createPaint(9f, serifItalic, COLOR_MUTED, 0.05f, Paint.Align.CENTER);
        timePaint = createPaint(24f, serifBold, COLOR_INK, 0f, Paint.Align.CENTER);
        rowTitlePaint = createPaint(6.6f, sansBold, COLOR_MUTED, 0.14f, Paint.Align.CENTER);
        rowNotePaint = createPaint(7.6f, serifItalic, COLOR_MUTED, 0f, Paint.Align.CENTER);
        descriptionPaint = createPaint(9.6f, serifNormal, COLOR_INK, 0f, Paint.Align.LEFT);
        saintPaint = createPaint(10.5f, sansBold, COLOR_ACCENT_RED, 0f, Paint.Align.LEFT);
        servicePaint = createPaint(10.5f, sansMedium, COLOR_INK, 0f, Paint.Align.LEFT);
        clergyPaint = createPaint(9.6f, serifItalic, COLOR_INK, 0f, Paint.Align.LEFT);
        stampPaint = createPaint(7f, sansBold, COLOR_MUTED, 0.14f, Paint.Align.LEFT);
        Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setColor(COLOR_GOLD);
        accentPaint.setStrokeWidth(0.8f);
        accentPaint.setStyle(Paint.Style.STROKE);
        accentLinePaint = accentPaint;
        Paint dividerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerLinePaint.setColor(COLOR_LINE_BEIGE);
        dividerLinePaint.setStrokeWidth(0.5f);
        dividerLinePaint.setStyle(Paint.Style.STROKE);
        dividerPaint = dividerLinePaint;
        Paint crossLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossLinePaint.setColor(COLOR_ACCENT_RED);
        crossLinePaint.setStrokeWidth(1.6f);
        crossLinePaint.setStyle(Paint.Style.STROKE);
        crossLinePaint.setStrokeCap(Paint.Cap.ROUND);
        crossPaint = crossLinePaint;
        Paint diamondFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        diamondFillPaint.setColor(COLOR_GOLD);
        diamondFillPaint.setStyle(Paint.Style.FILL);
        diamondPaint = diamondFillPaint;
        Paint cardFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cardFillPaint.setColor(COLOR_PAPER);
        cardFillPaint.setStyle(Paint.Style.FILL);
        cardPaint = cardFillPaint;
        // Content starts at 134, 11 points right of the divider at 123. layoutWidth = 545 − 134 =
        // 411 reaches the right margin.
        leftX = 134f;
        layoutWidth = (int) (545f - 134f);
        // The time column is as wide as "00:00" in the time font plus a 12-point gap before the
        // service text.
        timeWidth = saintPaint.measureText("00:00") + 12f;
        rightX = 405f;
        // With notes enabled, room is left on the right for the clergy column.
        textWidth = (int) ((float) layoutWidth - timeWidth - (includeNotes ? 151f : 0f));
    }

    /**
     * Every text paint is built here with anti-aliasing. The alignment decides whether the x given
     * to drawText is the left edge or the centre.
     */
    public static TextPaint createPaint(float textSizeSp, Typeface typeface, int color, float letterSpacing, Paint.Align alignment) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSizeSp);
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setLetterSpacing(letterSpacing);
        paint.setTextAlign(alignment);
        return paint;
    }
}
