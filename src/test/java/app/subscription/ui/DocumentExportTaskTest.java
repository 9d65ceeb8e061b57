/*
 * Exercises UkazaniyaActivity's Word export. WordExportCallback receives the page's blocks as a
 * JSON-quoted string, writes a .docx under files/exports and hands it to the activity's
 * save-or-share chooser. The first test unzips that file and checks its WordprocessingML body,
 * then picks sharing and inspects the send intent and what the FileProvider reports for the file.
 * The second test picks saving, answers the create-document request with a registered output
 * stream, and checks both the copied bytes and the toast.
 */
package app.subscription.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import addons.WordExportCallback;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;

@RunWith(RobolectricTestRunner.class)
public class DocumentExportTaskTest {
    /**
     * Namespace of the WordprocessingML elements; lookups are namespace-aware, so elements are
     * only found under it.
     */
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    private final UkazaniyaActivity activity = Robolectric.buildActivity(UkazaniyaActivity.class,
            new Intent().putExtra("file_name", "jan072026")).setup().get();

    private AlertDialog awaitChoice() throws InterruptedException {
        // Polls up to 500 rounds of 20 ms for the chooser, which does not appear within the export
        // or show call itself.
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pageBlocksBecomeAWordFileOfferedForSharing() throws Exception {
        ShadowLooper.idleMainLooper();
        String blocks = "[{\"heading\":true,\"runs\":[{\"t\":\"Утреня\"}]},{\"hr\":true},"
                + "{\"inset\":true,\"align\":\"justify\",\"runs\":[{\"t\":\"A < B & C\",\"b\":true,\"c\":\"zz0000\"},"
                + "{\"br\":true},{\"t\":\"1\",\"sup\":true,\"c\":\"AA0000\"}]}]";
        // The blocks arrive as a JSON string literal, the form a script result takes, hence the
        // quote around the array.
        new WordExportCallback(activity.pagerAdapter.dayReading, activity.getSaveOrShare(), " 7 января: Рождество? ")
                .onReceiveValue(JSONObject.quote(blocks));
        AlertDialog choice = awaitChoice();

        // The title becomes the file name with its punctuation dropped, its ends trimmed and inner
        // spaces turned into underscores: " 7 января: Рождество? " gives 7_января_Рождество.docx.
        File file = new File(activity.getFilesDir(), "exports/7_января_Рождество.docx");
        Map<String, byte[]> parts = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(file.toPath()))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                parts.put(e.getName(), zip.readAllBytes());
            }
        }
        assertTrue(parts.containsKey("[Content_Types].xml") && parts.containsKey("_rels/.rels"));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(parts.get("word/document.xml")));
        // The title comes first as its own paragraph, then the heading, the text and the
        // superscript; A < B & C survives XML escaping and parsing unchanged.
        assertEquals(List.of(" 7 января: Рождество? ", "Утреня", "A < B & C", "1"), values(doc, "t", null));
        // Four paragraphs: the title, the heading, the rule and the inset block; the br run adds a
        // line break inside the inset rather than a new paragraph.
        assertEquals(4, doc.getElementsByTagNameNS(W, "p").getLength());
        // The title and the heading are centred, and justify maps to Word's both.
        assertEquals(List.of("center", "center", "both"), values(doc, "jc", "val"));
        // Only the valid colour is written: zz0000 is not hex and is left out, while AA0000 is
        // kept.
        assertEquals(List.of("AA0000"), values(doc, "color", "val"));
        assertEquals(1, doc.getElementsByTagNameNS(W, "bottom").getLength());
        assertEquals(1, doc.getElementsByTagNameNS(W, "br").getLength());

        // Item 1 of the chooser shares and item 0 saves, as the second test shows.
        choice.getListView().performItemClick(null, 1, 1);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's FileProvider, which reports the file's own name and
        // length.
        assertEquals("ru.veltavan.ukazaniyaplus.fileprovider", uri.getAuthority());
        try (Cursor shared = activity.getContentResolver().query(uri, null, null, null, null)) {
            shared.moveToFirst();
            assertEquals(file.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void savingCopiesTheFileToThePickedDocument() throws Exception {
        File file = new File(activity.getFilesDir(), "a.docx");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        activity.getSaveOrShare().show(file);
        awaitChoice().getListView().performItemClick(null, 0, 0);

        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("a.docx", create.getStringExtra(Intent.EXTRA_TITLE));
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/a.docx");
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        // Robolectric's resolver writes into this stream when the picked URI is opened for output,
        // so the copy can be read back.
        shadowOf(activity.getContentResolver()).registerOutputStream(picked, target);
        // Returns the document the user would have picked, which triggers the copy.
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(picked));
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Файл сохранён", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{1, 2, 3}, target.toByteArray());
    }

    /**
     * Collects, in document order, each element's text or the named attribute in the W namespace.
     */
    private static List<String> values(Document doc, String tag, String attr) {
        List<String> out = new ArrayList<>();
        NodeList nodes = doc.getElementsByTagNameNS(W, tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            org.w3c.dom.Element e = (org.w3c.dom.Element) nodes.item(i);
            out.add(attr == null ? e.getTextContent() : e.getAttributeNS(W, attr));
        }
        return out;
    }
}
