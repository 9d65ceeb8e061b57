/*
 * Turns the app's HTML pages into searchable plain text and caches that text in one file per
 * installed app version. extractPages walks table indices 1 to 378 and gets each file name from
 * PreceptDatabase. It reads that asset, drops tags and script blocks, decodes entities and
 * collapses whitespace through appendSpace, producing one TextFile per readable page. cacheFile
 * picks the cache path and deletes older files; writeCache stores pages as tab-separated lines and
 * readCache loads them back, so a saved list can be read instead of parsed again. normalizeChar
 * folds single characters to a plain lowercase form, and cachedPages is a static slot for a loaded
 * list.
 */
package app.yearsearch;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.subscription.ui.ResourcePaths;

import app.interpretations.PreceptDatabase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class PageLoader {

    /**
     * Static and volatile, so a list assigned by one thread is seen by readers on other threads
     * without locking.
     */
    public static volatile ArrayList cachedPages;
    public static final PageLoader instance = new PageLoader();
    /**
     * Tags that separate words: each of these, opening or closing, becomes at most one space in
     * the extracted text.
     */
    public static final Set blockTags;
    /**
     * Maps entity names, without '&' and ';', to replacement text; any other named entity is left
     * as literal text.
     */
    public static final Object htmlEntities;

    static {
        blockTags = SetsKt.setOf(new String[]{"p", "div", "br", "hr", "li", "ul", "ol", "tr", "td", "th", "table", "h1", "h2", "h3", "h4", "h5", "h6"});
        htmlEntities = MapsKt.mapOf(new Pair("nbsp", " "), new Pair("laquo", "«"), new Pair("raquo", "»"), new Pair("ndash", "–"), new Pair("mdash", "—"), new Pair("hellip", "…"), new Pair("bdquo", "„"), new Pair("ldquo", "“"), new Pair("rdquo", "”"), new Pair("shy", ""), new Pair("amp", "&"), new Pair("lt", "<"), new Pair("gt", ">"), new Pair("quot", "\""));
    }

    /**
     * Adds a space only if the builder is non-empty and does not already end in one, so text never
     * starts with a space or holds two in a row; "a" becomes "a ", and a second call leaves "a "
     * unchanged.
     */
    public static void appendSpace(StringBuilder builder) {
        if (builder.length() <= 0) {
            return;
        }
        if (builder.charAt(builder.length() - 1) == ' ') {
            return;
        }
        builder.append(' ');
    }

    // The cache file is named after the app's last update time; files left from other versions are deleted.
    public static File cacheFile(Context context) {
        long version;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.lastUpdateTime;
        } catch (Exception e) {
            // If the package lookup fails the version is 0, so the cache file becomes "0.txt".
            version = 0;
        }
        File cacheDir = new File(context.getCacheDir(), "year_search");
        // listFiles returns null when the directory does not exist yet; then nothing is deleted,
        // and writeCache creates the directory later.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            Collection staleFiles = new ArrayList();
            for (File candidate : files) {
                // Every entry not named exactly "<version>.txt" is deleted, including a leftover
                // ".tmp" file; with version 5 only "5.txt" survives.
                if (!Intrinsics.areEqual(candidate.getName(), version + ".txt")) {
                    staleFiles.add(candidate);
                }
            }
            Iterator iterator = staleFiles.iterator();
            while (iterator.hasNext()) {
                File stale = (File) iterator.next();
                stale.delete();
            }
        }
        // The returned file may not exist yet; readCache treats that as no cache.
        return new File(cacheDir, version + ".txt");
    }

    // Drops stress marks and soft hyphens, turns a no-break space into a space and folds ё/Ё into е.
    public static char normalizeChar(char ch) {
        char stress = '\u0301';
        if (ch == '̀' || ch == stress || ch == 173) return 0;
        if (ch == 160) return ' ';
        if (ch == 1105 || ch == 1025) return 1077;
        // Other characters are only lowercased, so 'Ж' gives 'ж'.
        return Character.toLowerCase(ch);
    }

    // Reads every page from the assets and reduces its HTML (up to the "btn-up" footer) to plain text.
    public static ArrayList extractPages(Context context) {
        new PreceptDatabase(context);
        // Indices run from 1 to 378 inclusive in ascending order, so pages come out in that order;
        // an index whose asset cannot be read is skipped, leaving the list shorter.
        IntRange range = new IntRange(1, 378);
        Collection pages = new ArrayList();
        Iterator iterator = range.iterator();
        while (true) {
            IntProgressionIterator progressionIterator = (IntProgressionIterator) iterator;
            if (!progressionIterator.hasNext()) break;
            int tableIndex = progressionIterator.nextInt();
            String file = PreceptDatabase.getFile(tableIndex);
            TextFile page = null;
            String rawHtml;
            try {
                // Any exception while opening or reading the asset makes rawHtml null, and the
                // page is skipped.
                InputStream input = context.getAssets().open(ResourcePaths.folderFor(file));
                Intrinsics.checkNotNullExpressionValue(input, "open(...)");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input, Charsets.UTF_8), 8192);
                try {
                    StringWriter out = new StringWriter();
                    char[] buffer = new char[8192];
                    for (int n = bufferedReader.read(buffer); n >= 0; n = bufferedReader.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                    rawHtml = out.toString();
                    Intrinsics.checkNotNullExpressionValue(rawHtml, "toString(...)");
                } catch (Throwable th) {
                    // closeFinally closes the reader and attaches any close failure to the
                    // original throwable before it is rethrown.
                    CloseableKt.closeFinally(bufferedReader, th);
                    throw th;
                }
                bufferedReader.close();
            } catch (Exception e) {
                rawHtml = null;
            }
            if (rawHtml != null) {
                // Only text before the first "<div class=\"btn-up\"" is converted; the search is
                // case-sensitive, and if there is no match the whole page is used.
                int end = StringsKt.indexOf(rawHtml, "<div class=\"btn-up\"", 0, false);
                if (end < 0) {
                    end = rawHtml.length();
                }
                StringBuilder stringBuilder = new StringBuilder(end);
                int pos = 0;
                while (pos < end) {
                    char ch = rawHtml.charAt(pos);
                    if (ch != '<') {
                        if (ch == '&') {
                            int semi = StringsKt.indexOf(rawHtml, ';', pos, false);
                            String value = null;
                            // Accepts only names of 1 to 9 characters. With no ';', semi is -1 and
                            // the check fails. For "&amp;" at pos 0, semi is 4 and the entity is
                            // "amp".
                            if (semi <= pos + 10 && pos + 2 <= semi) {
                                String entity = rawHtml.substring(pos + 1, semi);
                                Intrinsics.checkNotNullExpressionValue(entity, "substring(...)");
                                if (StringsKt.startsWith(entity, "#x", false)) {
                                    String substring = entity.substring(2);
                                    Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                                    // "&#x41;" is read as hex 41. A non-number leaves value null.
                                    Number numberOrNull = StringsKt.toIntOrNull(substring, 16);
                                    if (numberOrNull != null) {
                                        char[] chars = Character.toChars(numberOrNull.intValue());
                                        Intrinsics.checkNotNullExpressionValue(chars, "toChars(...)");
                                        value = new String(chars);
                                    }
                                } else if (!StringsKt.startsWith(entity, "#", false)) {
                                    // A name missing from htmlEntities gives null, so "&foo;"
                                    // stays in the text as written.
                                    Map map = (Map) htmlEntities;
                                    value = (String) map.get(entity);
                                } else {
                                    // A decimal reference: "&#65;" gives code point 65, that is
                                    // "A".
                                    String decimal = entity.substring(1);
                                    Intrinsics.checkNotNullExpressionValue(decimal, "substring(...)");
                                    Number decimalOrNull = StringsKt.toIntOrNull(decimal, 10);
                                    if (decimalOrNull != null) {
                                        char[] decimalChars = Character.toChars(decimalOrNull.intValue());
                                        Intrinsics.checkNotNullExpressionValue(decimalChars, "toChars(...)");
                                        value = new String(decimalChars);
                                    }
                                }
                            }
                            if (value != null) {
                                // A decoded space, as from &nbsp;, goes through appendSpace so it
                                // cannot double a space.
                                if (Intrinsics.areEqual(value, " ")) {
                                    appendSpace(stringBuilder);
                                } else {
                                    // &shy; maps to "", so it is consumed without output.
                                    stringBuilder.append(value);
                                }
                                pos = semi + 1;
                            } else {
                                stringBuilder.append(ch);
                                pos++;
                            }
                        } else if (CharsKt.isWhitespace(ch)) {
                            appendSpace(stringBuilder);
                            pos++;
                        } else {
                            // A stress mark right after a collapsed space replaces that space.
                            if (ch == '́' && stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) == ' ') {
                                stringBuilder.setCharAt(stringBuilder.length() - 1, ch);
                            } else {
                                stringBuilder.append(ch);
                            }
                            pos++;
                        }
                    } else {
                        // A '<' with no later '>' ends conversion of this page, and the rest of it
                        // is dropped.
                        int tagClose = StringsKt.indexOf(rawHtml, '>', pos, false);
                        if (tagClose < 0) {
                            break;
                        }
                        int nameStart = pos + 1;
                        // For a closing tag the '/' is skipped, so "</P>" and "<p>" both read as
                        // "p" after lowercasing.
                        int tagStart = (nameStart >= tagClose || rawHtml.charAt(nameStart) != '/') ? nameStart : nameStart + 1;
                        int nameEnd = tagStart;
                        // The name covers letters and digits only and stops at a space, '/' or
                        // '>'.
                        while (nameEnd < tagClose && Character.isLetterOrDigit(rawHtml.charAt(nameEnd))) {
                            nameEnd++;
                        }
                        String tagName = rawHtml.substring(tagStart, nameEnd);
                        Intrinsics.checkNotNullExpressionValue(tagName, "substring(...)");
                        String name = tagName.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(name, "toLowerCase(...)");
                        // Script content is not text: the scan jumps past "</script>", which is 9
                        // characters long, or to end if there is none.
                        if (Intrinsics.areEqual(name, "script")) {
                            int skipEnd = StringsKt.indexOf(rawHtml, "</script>", tagClose, false);
                            if (skipEnd < 0) {
                                pos = end;
                            } else {
                                pos = skipEnd + 9;
                            }
                        } else {
                            // Block tags and an opening "<span id", matched case-sensitively right
                            // after '<', put in a word break; other tags vanish with no space, so
                            // "a<b>c</b>" becomes "ac".
                            if (blockTags.contains(name) || StringsKt.startsWith(rawHtml, "span id", nameStart, false)) {
                                appendSpace(stringBuilder);
                            }
                            pos = tagClose + 1;
                        }
                    }
                }
                String text = stringBuilder.toString();
                Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
                // Leading and trailing spaces are trimmed; the page keeps its table index and the
                // name from getFile.
                page = new TextFile(tableIndex, file, StringsKt.trim((CharSequence) text).toString());
            }
            if (page != null) {
                pages.add(page);
            }
        }
        return (ArrayList) pages;
    }

    // Each cache line is "number<TAB>file<TAB>text".
    public static ArrayList readCache(File file) {
        try {
            if (file.exists()) {
                List lines = FilesKt.readLines(file, Charsets.UTF_8);
                Collection result = new ArrayList(CollectionsKt.collectionSizeOrDefault(lines, 10));
                Iterator iterator = lines.iterator();
                while (iterator.hasNext()) {
                    String line = (String) iterator.next();
                    // The limit of 3 keeps any tab inside the text in the third part; a line with
                    // fewer parts or a non-numeric first field throws, and the catch turns the
                    // whole read into null.
                    List parts = StringsKt.split(line, new char[]{'\t'}, false, 3);
                    int number = Integer.parseInt((String) parts.get(0));
                    String fileName = (String) parts.get(1);
                    result.add(new TextFile(number, fileName, (String) parts.get(2)));
                }
                // An empty file also gives null, so a missing, empty or unreadable cache all look
                // the same to the caller.
                ArrayList arrayList = result.isEmpty() ? null : (ArrayList) result;
                if (arrayList != null) {
                    return arrayList;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // Writes to a temporary file first and then renames it over the cache file.
    public static void writeCache(File file, ArrayList pages) {
        // Any exception is caught below and ignored, so a failed write leaves the target file
        // untouched.
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                // Creates the parent directory if needed; cacheFile only builds the path.
                parent.mkdirs();
            }
            // The temporary file sits beside the target; if it is left behind, the next cacheFile
            // call deletes it because its name is not "<version>.txt".
            File tmp = new File(file.getPath() + ".tmp");
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), Charsets.UTF_8), 8192);
            try {
                Iterator iterator = pages.iterator();
                while (iterator.hasNext()) {
                    TextFile page = (TextFile) iterator.next();
                    StringBuilder stringBuilder = new StringBuilder();
                    // One page per line as number, fileName and text separated by tabs, the layout
                    // readCache splits back into parts.
                    stringBuilder.append(page.number);
                    stringBuilder.append('\t');
                    stringBuilder.append(page.fileName);
                    stringBuilder.append('\t');
                    stringBuilder.append(page.text);
                    stringBuilder.append('\n');
                    writer.write(stringBuilder.toString());
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(writer, th);
                throw th;
            }
            writer.close();
            tmp.renameTo(file);
        } catch (Exception error) {
        }
    }
}
