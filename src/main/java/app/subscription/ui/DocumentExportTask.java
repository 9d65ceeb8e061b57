/*
 * Runs one of three blocking jobs as a coroutine body, chosen by mode. Mode 0 copies a local file
 * to a content URI and returns whether it worked; mode 1 downloads a manifest's URL into a file,
 * resuming from the bytes already on disk and publishing progress; any other mode writes a .docx
 * from a title and a JSON block list and returns the file. invoke calls create to get a fresh copy
 * carrying the same fields, then runs invokeSuspend on it once. None of the branches suspends, so
 * each runs to the end on the calling dispatcher.
 */
package app.subscription.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.interpretations.Downloading;
import app.interpretations.InterpretationsManifest;
import app.interpretations.InterpretationsRepository;
import docx.DocxColors;
import docx.DocxWriter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A hand-built suspend lambda: environment, subject and content change their type according to
 * mode.
 */
public final class DocumentExportTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 and 1 select their own branches; every other value runs the document export.
     */
    public final int mode;
    /**
     * A Context in modes 0 and the export; in mode 1 the CoroutineScope passed to create, used for
     * cancellation checks.
     */
    public Object environment;
    public final Object subject;
    public final Object content;

    /**
     * Used for mode 0 and the export; mode 1 uses the shorter constructor below.
     */
    public DocumentExportTask(Context context, Comparable subject, Object content, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.environment = context;
        this.subject = subject;
        this.content = content;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation completion = (Continuation) continuation;
        switch (mode) {
            case 0:
                // Mode 0 and the export return what invokeSuspend returns (a Boolean or a File);
                // mode 1 discards it and returns Unit.
                return ((DocumentExportTask) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
            case 1: {
                DocumentExportTask task = (DocumentExportTask) create(coroutineScope, completion);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            default:
                return ((DocumentExportTask) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (mode) {
            case 0:
                // The default branch always copies with mode 2, so any mode other than 0 or 1
                // becomes 2 in the running copy.
                return new DocumentExportTask((Context) this.environment, (Uri) subject, (File) content, completion, 0);
            case 1: {
                DocumentExportTask task = new DocumentExportTask((File) content, (InterpretationsManifest) subject, completion);
                // The scope supplied by the launcher becomes the environment, so the download loop
                // can test its job for cancellation.
                task.environment = value;
                return task;
            }
            default:
                return new DocumentExportTask((Context) this.environment, (String) subject, (String) content, completion, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (mode) {
                case 0: {
                    File file = (File) this.content;
                    Uri uri = (Uri) subject;
                    // Rethrows if the coroutine was resumed with a failure instead of running the
                    // copy.
                    ResultKt.throwOnFailure(result);
                    boolean saved;
                    try {
                        // Mode "wt" truncates the target, so a shorter file does not leave old
                        // trailing bytes behind.
                        OutputStream outputStream = ((Context) this.environment).getContentResolver().openOutputStream(uri, "wt");
                        if (outputStream == null) {
                            throw new IllegalStateException(("No output stream for " + uri).toString());
                        }
                        try {
                            FileInputStream fileInputStream = new FileInputStream(file);
                            try {
                                ByteStreamsKt.copyTo(fileInputStream, outputStream, 8192);
                            } catch (Throwable t) {
                                CloseableKt.closeFinally(fileInputStream, t);
                                throw t;
                            }
                            fileInputStream.close();
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(outputStream, t);
                            throw t;
                        }
                        outputStream.close();
                        saved = true;
                    } catch (Exception e) {
                        Log.e("SaveOrShare", "Could not save " + file.getName(), e);
                        saved = false;
                    }
                    // Autoboxed to Boolean because invokeSuspend returns Object.
                    return saved;
                }
                case 1: {
                    Unit unit = Unit.INSTANCE;
                    ResultKt.throwOnFailure(result);
                    CoroutineScope coroutineScope = (CoroutineScope) this.environment;
                    long length = ((File) this.content).length();
                    long size = ((InterpretationsManifest) subject).size;
                    long lastReported = 0L;
                    // A local file larger than the expected size is treated as unusable and
                    // restarted; for example 150 bytes on disk against a size of 100 deletes it
                    // and resumes from 0.
                    if (length > size) {
                        ((File) this.content).delete();
                        length = 0L;
                    }
                    // A file already exactly the manifest size counts as complete and no request
                    // is made; only the length is compared.
                    if (length != ((InterpretationsManifest) subject).size) {
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(((InterpretationsManifest) subject).url);
                        // Asking for an uncompressed body keeps the byte offsets in the Range
                        // header consistent with the bytes stored on disk.
                        requestBuilder.header("Accept-Encoding", "identity");
                        if (length > 0L) {
                            // With 4096 bytes already on disk the header is "bytes=4096-".
                            requestBuilder.header("Range", "bytes=" + length + "-");
                        }
                        Request request = requestBuilder.build();
                        OkHttpClient client = (OkHttpClient) InterpretationsRepository.clientSource.getValue();
                        // The live call is published in InterpretationsRepository.httpCall while
                        // it executes.
                        Response response = (InterpretationsRepository.httpCall = client.newCall(request)).execute();
                        File file = (File) this.content;
                        InterpretationsManifest manifest = (InterpretationsManifest) subject;
                        try {
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            // Append only when the server honoured the range request
                            boolean append = true;
                            // A 200 answer to a range request carries the whole file, so the file
                            // is overwritten and the counter restarts; for example length 4096
                            // with code 200 gives append false and length 0.
                            if (length <= 0L || response.code() != 206) {
                                append = false;
                            }
                            if (!append) {
                                length = 0L;
                            }
                            ResponseBody body = response.body();
                            if (body == null) {
                                throw new IOException("Empty body");
                            }
                            InputStream inputStream = body.byteStream();
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(file, append);
                                try {
                                    byte[] buffer = new byte[65536];
                                    while (true) {
                                        // Throws CancellationException between reads once the job
                                        // is cancelled; the partial file stays on disk, so a later
                                        // run can resume from it.
                                        JobKt.ensureActive(coroutineScope.getCoroutineContext());
                                        int read = inputStream.read(buffer);
                                        if (read < 0) {
                                            break;
                                        }
                                        fileOutputStream.write(buffer, 0, read);
                                        length += read;
                                        // Progress is published at most once per 64 KiB;
                                        // lastReported starts at 0 even when resuming, so resuming
                                        // from 100000 bytes reports on the first read.
                                        if (length - lastReported >= 65536L) {
                                            InterpretationsRepository.progress.setValue(new Downloading(length, manifest.size));
                                            lastReported = length;
                                        }
                                    }
                                } catch (Throwable t) {
                                    CloseableKt.closeFinally(fileOutputStream, t);
                                    throw t;
                                }
                                fileOutputStream.close();
                            } catch (Throwable t) {
                                CloseableKt.closeFinally(inputStream, t);
                                throw t;
                            }
                            inputStream.close();
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(response, t);
                            throw t;
                        }
                        response.close();
                        return unit;
                    }
                    return unit;
                }
                default: {
                    String title = (String) subject;
                    ResultKt.throwOnFailure(result);
                    // Exports go to an "exports" folder under the app's internal files directory.
                    File exportsDir = new File(((Context) this.environment).getFilesDir(), "exports");
                    // Existing files are deleted first, so normally only the newest export
                    // remains; listFiles returns null when the folder does not exist yet.
                    File[] files = exportsDir.listFiles();
                    if (files != null) {
                        for (File oldFile : files) {
                            oldFile.delete();
                        }
                    }
                    if (!exportsDir.exists() && !exportsDir.mkdirs()) {
                        throw new IllegalStateException("Could not create exports directory");
                    }
                    StringBuilder nameBuilder = new StringBuilder();
                    // Each run of path separators, reserved filename characters or whitespace
                    // collapses to one underscore; for example "My  doc: v2" becomes "My_doc_v2".
                    Pattern pattern = Pattern.compile("[\\\\/:*?\"<>|\\s]+");
                    String sanitized = pattern.matcher(title).replaceAll("_");
                    // Strip leading and trailing underscores
                    char[] trimChars = {'_'};
                    // Moves start forward past leading underscores, then end backward past
                    // trailing ones; "_a_b__" ends with start 1 and end 3, giving "a_b".
                    int end = sanitized.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    while (start <= end) {
                        char ch = sanitized.charAt(!startFound ? start : end);
                        int index = 0;
                        while (true) {
                            // trimChars has a single entry, so reaching index 1 means no match and
                            // index is set to -1.
                            if (index >= 1) {
                                index = -1;
                                break;
                            }
                            if (ch == trimChars[index]) {
                                break;
                            }
                            index++;
                        }
                        boolean matches = index >= 0;
                        if (!startFound) {
                            if (!matches) {
                                startFound = true;
                                continue;
                            }
                            start++;
                            continue;
                        }
                        if (!matches) {
                            break;
                        }
                        end--;
                    }
                    // The name is cut to 80 characters after trimming; a title made only of
                    // separators leaves an empty string and the file becomes "document.docx".
                    String baseName = StringsKt.take(sanitized.subSequence(start, end + 1).toString(), 80);
                    String fileName = nameBuilder.append(baseName.length() == 0 ? "document" : baseName).append(".docx").toString();
                    File documentFile = new File(exportsDir, fileName);
                    String blocksJson = (String) this.content;
                    JSONArray blocks = new JSONArray(blocksJson);
                    StringBuilder document = new StringBuilder();
                    // The title becomes the first paragraph, centered and bold, ahead of every
                    // block.
                    document.append(DocxWriter.paragraph(DocxWriter.textRunWithDefaults(title, Integer.valueOf(28), true, false, null, 56), "center", 0,
                            240, 0, 0, 0, null, false, 4084));
                    int count = blocks.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject block = blocks.getJSONObject(i);
                        boolean small = block.optBoolean("small");
                        String paragraph;
                        if (block.optBoolean("hr")) {
                            // A block marked "hr" ignores its runs and becomes an empty spacer
                            // paragraph, with a different setting when it is also small.
                            paragraph = DocxWriter.paragraph("", null, 60, 120, 0, small ? 7710 : 0, 0, null, false, 3026);
                        } else {
                            boolean heading = block.optBoolean("heading");
                            // A heading's size wins over small; plain blocks pass null and keep
                            // the writer's default size.
                            Integer fontSize = heading ? Integer.valueOf(26)
                                    : small ? Integer.valueOf(20) : null;
                            StringBuilder runs = new StringBuilder();
                            // A block without "runs" yields a paragraph with no text instead of
                            // failing.
                            JSONArray runArray = block.optJSONArray("runs");
                            if (runArray == null) {
                                runArray = new JSONArray();
                            }
                            int runCount = runArray.length();
                            for (int j = 0; j < runCount; j++) {
                                JSONObject run = runArray.getJSONObject(j);
                                // A "br" run emits only a line break and ignores any text in the
                                // same run.
                                if (run.optBoolean("br")) {
                                    runs.append("<w:r><w:br/></w:r>");
                                } else {
                                    String text = run.optString("t");
                                    boolean bold = run.optBoolean("b");
                                    boolean italic = run.optBoolean("i");
                                    String color = run.optString("c");
                                    // A colour that does not match COLOR_PATTERN is dropped to
                                    // null instead of being written into the XML.
                                    if (!DocxColors.COLOR_PATTERN.matches(color)) {
                                        color = null;
                                    }
                                    runs.append(DocxWriter.textRun(text, fontSize, bold, italic, color,
                                            run.optBoolean("sup")));
                                }
                            }
                            boolean inset = block.optBoolean("inset");
                            String runsXml = runs.toString();
                            String align = block.optString("align");
                            // "right" maps to right and "justify" to OOXML "both"; "center" and
                            // every heading are centered, and anything else passes null, so a
                            // heading with align "left" still comes out centered.
                            String alignment = "center";
                            if ("right".equals(align)) {
                                alignment = "right";
                            } else if ("justify".equals(align)) {
                                alignment = "both";
                            } else if (!"center".equals(align) && !heading) {
                                alignment = null;
                            }
                            // Paragraphs get 120 after and, for headings, 120 before; inset blocks
                            // shrink the gap after to 60 and also get a 425 indent and a fixed
                            // colour value.
                            int spacingAfter = 120;
                            int spacingBefore = heading ? 120 : 0;
                            if (inset) {
                                spacingAfter = 60;
                            }
                            paragraph = DocxWriter.paragraph(runsXml, alignment, spacingBefore, spacingAfter, inset ? 425 : 0, 0,
                                    block.optBoolean("indent") ? 425 : 0, inset ? "003D7F" : null,
                                    heading, 1440);
                        }
                        document.append(paragraph);
                    }
                    // A document with no blocks still gets one empty paragraph after the title.
                    if (blocks.length() == 0) {
                        document.append(DocxWriter.paragraph("", null, 0, 0, 0, 0, 0, null, false, 4094));
                    }
                    // The returned File is the newly written document in the exports folder.
                    DocxWriter.writeDocument(documentFile, document.toString(), null, 4);
                    return documentFile;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as IOException or JSONException unchanged to the
            // caller, since invokeSuspend cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Mode 1 constructor; environment stays null until create stores the scope in it.
     */
    public DocumentExportTask(File file, InterpretationsManifest manifest, Continuation continuation) {
        super(2, continuation);
        this.mode = 1;
        this.content = file;
        this.subject = manifest;
    }

    /**
     * T is erased at runtime, so the cast does nothing and the original throwable is thrown as it
     * is; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
