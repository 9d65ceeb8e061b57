/*
 * Manages the offline interpretations data from one process-wide object. fetchManifest reads a
 * JSON manifest over HTTP with a lazily built client. startDownload launches at most one
 * background job on an IO scope and publishes progress through a state flow. queryInterpretations
 * answers lookups by ref from a read-only SQLite database opened on first need. The cached
 * database handle and the current job are static, and both are written only while holding the lock
 * on the repository object. loadSources groups attribution lines from a bundled tab-separated
 * asset, and sha256Hex gives a file's SHA-256 in the same lowercase hex form the manifest checksum
 * is stored in.
 */
package app.interpretations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.subscription.ui.DocumentExportTask;
import app.subscription.ui.ResourcePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity;

public final class InterpretationsRepository {

  /**
   * Shared instance whose monitor is taken by the synchronized startDownload and by the
   * synchronized block in queryInterpretations.
   */
  public static final InterpretationsRepository INSTANCE = new InterpretationsRepository();

  public static final CoroutineScope scope;

  public static final MutableStateFlow<DownloadState> progress;

  public static final StateFlow<DownloadState> progressState;

  public static final Lazy clientSource;

  /**
   * Declared volatile so a write on one thread is visible to readers on other threads without
   * taking the lock.
   */
  public static volatile Call httpCall;

  /**
   * Read-only handle opened by the first query that finds the file, then reused; it stays null
   * while the database file does not exist.
   */
  public static SQLiteDatabase database;

  public static LinkedHashMap sourcesByRef;

  /**
   * Last launched download job; startDownload checks it to refuse a second download while one is
   * active.
   */
  public static Job refreshJob;

  static {
    // A supervisor parent keeps one failed child job from cancelling the whole scope, so later
    // downloads can still be launched.
    Job supervisor = SupervisorKt.SupervisorJob(null);
    scope = CoroutineScopeKt.CoroutineScope(supervisor.plus(Dispatchers.getIO()));
    // Starts as Idle. progressState is a read-only view, so only code holding progress can publish
    // new states.
    progress = StateFlowKt.<DownloadState>MutableStateFlow(Idle.INSTANCE);
    progressState = FlowKt.asStateFlow(progress);
    // The client is built on first getValue through ClientFactory; Kotlin's default lazy is
    // synchronized, so concurrent first calls share one client.
    clientSource = LazyKt.lazy(ClientFactory.instance);
  }

  /**
   * Throws any Throwable, checked or not, without declaring it, because the cast to T is erased at
   * runtime. The RuntimeException return type only lets callers write throw rethrowUnchecked(e).
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
    throw (T) th;
  }

  // Runs the install step in another coroutine context; passes the suspend marker on.
  public static final java.lang.Object installDatabase(app.interpretations.InterpretationsManifest interpretationsManifest, java.io.File file, Continuation continuation) {
    Object result = BuildersKt.withContext(Dispatchers.getIO(), new app.subscription.ui.DocumentExportTask(file, interpretationsManifest, null), continuation);
    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return result;
    }
    return Unit.INSTANCE;
  }

  // Starts a download unless one is still running.
  public final synchronized void startDownload(Context context, InterpretationsManifest manifest) {
    Job currentJob = refreshJob;
    // A finished or cancelled job counts as not running, so a new download can start after a
    // failure.
    if (currentJob == null || !currentJob.isActive()) {
      // The job gets the application context so the long-running coroutine keeps no reference to a
      // short-lived Activity context.
      final Context appContext = context.getApplicationContext();
      // Progress is set before the launch so observers see the new download at once, as 0 of
      // manifest.size bytes.
      progress.setValue(new Downloading(0L, manifest.size));
      refreshJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new androidx.lifecycle.BackgroundTask(appContext, manifest, null, 7));
    }

  }

  /**
   * Returns the interpretations stored for one ref, ordered by rank; an empty ref, a missing
   * database file or no matching rows each give an empty list.
   */
  public final List queryInterpretations(Context context, String ref) {
    // An empty ref returns before any database is opened.
    if (ref.length() == 0) {
      return CollectionsKt.emptyList();
    }

    SQLiteDatabase database;
    synchronized (this) {
      database = InterpretationsRepository.database;
      if (database == null) {
        java.io.File databasePath = context.getApplicationContext().getDatabasePath("interpretations.db");
        // When the file is absent nothing is cached, so a later call opens it once the file
        // exists.
        if (!databasePath.exists()) {
          database = null;
        } else {
          database = SQLiteDatabase.openDatabase(databasePath.getPath(), null, SQLiteDatabase.OPEN_READONLY);
          InterpretationsRepository.database = database;
        }
      }

      if (database == null) {
        return CollectionsKt.emptyList();
      }

      // The query runs under the lock, so the installer cannot close the database under it.
      // ref is bound as an argument, not spliced into the SQL.
      Cursor cursor = database.rawQuery("SELECT author, source_url, text FROM interpretations WHERE ref = ? ORDER BY rank", new String[]{ref});
      try {
        List builder = CollectionsKt.createListBuilder();
        while (cursor.moveToNext()) {
          String author = cursor.getString(0);
          // Null columns become empty strings, so every Interpretation gets non-null values.
          if (author == null) {
            author = "";
          }

          String sourceUrl = cursor.getString(1);
          if (sourceUrl == null) {
            sourceUrl = "";
          }

          String text = cursor.getString(2);
          if (text == null) {
            text = "";
          }

          builder.add(new Interpretation(author, sourceUrl, text));
        }

        List result = CollectionsKt.build(builder);
        // The cursor is closed here on success and in the catch on failure; there the original
        // error is passed, so a close failure is attached to it instead of replacing it.
        CloseableKt.closeFinally(cursor, null);
        return result;
      } catch (Throwable error) {
        try {
          throw error;
        } catch (Throwable rethrown) {
          CloseableKt.closeFinally(cursor, error);
          throw rethrown;
        }
      }
    }

  }

  // Groups the sources from the bundled TSV file by their first column.
  public static LinkedHashMap loadSources(InterpretationsActivity activity) {
    try {
      InputStream stream = activity.getAssets().open(ResourcePaths.folderFor("interpretation_sources.tsv"));
      // Decodes the asset as UTF-8 through an 8192-character buffer.
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192);
      try {
        Sequence lines = TextStreamsKt.lineSequence(bufferedReader);
        Sequence linesOnce = SequencesKt.constrainOnce(lines);
        // SourceLineParser yields null for any line that does not split into exactly three
        // tab-separated columns, and filterNotNull drops those lines.
        Sequence parsed = SequencesKt.map(linesOnce, SourceLineParser.instance);
        Sequence entries = SequencesKt.filterNotNull(parsed);

        // LinkedHashMap keeps keys in first-seen order and each list keeps file order: lines
        // A,X,u1 then B,Y,u2 then A,Z,u3 give A to sources X and Z, then B to source Y.
        LinkedHashMap groups = new LinkedHashMap();
        java.util.Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
          Object next = iterator.next();
          String key = (String) ((Pair) next).getFirst();
          Object sources = groups.get(key);
          if (sources == null) {
            sources = new ArrayList();
            groups.put(key, (ArrayList) sources);
          }

          ((List) sources).add(((Pair) next).getSecond());
        }

        CloseableKt.closeFinally(bufferedReader, null);
        return groups;
      } catch (Throwable error) {
        try {
          throw error;
        } catch (Throwable rethrown) {
          CloseableKt.closeFinally(bufferedReader, error);
          throw rethrown;
        }
      }
    } catch (Throwable undeclared) {
      // Asset and read errors, checked IOException included, reach the caller unchanged.
      throw rethrowUnchecked(undeclared);
    }

  }

  // Reads the manifest; its file name is resolved against the manifest URL.
  public static final InterpretationsManifest fetchManifest() {
    try {
      HttpUrl baseUrl = HttpUrl.get(app.tls.NetworkModule.hostUrl("https://files.example/data/interpretations.json"));
      // The no-cache header asks caches along the way to revalidate, so a stored copy does not
      // hide a changed manifest.
      Request request = new Request.Builder().url(baseUrl).header("Cache-Control", "no-cache").build();
      OkHttpClient client = (OkHttpClient) clientSource.getValue();
      // Blocking network call, so callers must run this off the Android main thread.
      Response response = client.newCall(request).execute();
      try {
        // Any non-2xx status fails with an IOException that names the code, such as HTTP 404.
        if (!response.isSuccessful()) {
          throw new IOException("HTTP " + response.code());
        }
        ResponseBody body = response.body();
        String text = null;
        if (body != null) {
          text = body.string();
        }

        // A missing body becomes an empty string, which JSONObject rejects with a JSONException.
        if (text == null) text = "";
        JSONObject json = new JSONObject(text);
        // file, version, size and sha256 are required: getString, getInt and getLong throw
        // JSONException when a key is missing or unconvertible. Only db_size is optional.
        String filePart = json.getString("file");
        int version = json.getInt("version");
        // The file value is resolved like a link relative to the manifest URL: with a base ending
        // in /data/interpretations.json, a value of x.bin gives /data/x.bin, and an absolute URL
        // replaces the base. newBuilder returns null when the result is not a valid HTTP URL.
        HttpUrl.Builder fileUrlBuilder = baseUrl.newBuilder(filePart);
        HttpUrl file = null;
        if (fileUrlBuilder != null) {
          file = fileUrlBuilder.build();
        }

        if (file == null) {
          throw new IOException("Bad file name: ".concat(filePart));
        }
        String fileUrl = file.toString();
        long size = json.getLong("size");
        String sha256 = json.getString("sha256");
        // Lowercased with Locale.ROOT, so the result matches sha256Hex's lowercase output whatever
        // the device locale.
        String sha256Lower = sha256.toLowerCase(Locale.ROOT);
        long dbSize = json.optLong("db_size", 0L);
        InterpretationsManifest manifest = new InterpretationsManifest(version, fileUrl, size, sha256Lower, dbSize);
        try {
          // The response is closed on both paths; on failure closeFinally attaches any close error
          // to the original one.
          CloseableKt.closeFinally(response, null);
          return manifest;
        } catch (Throwable closeError) {
          throw closeError;
        }
      } catch (Throwable error) {
        try {
          throw error;
        } catch (Throwable rethrown) {
          CloseableKt.closeFinally(response, error);
          throw rethrown;
        }
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }

  }

  /**
   * Hashes the whole file in 64 KiB chunks and returns the digest as lowercase hex, two digits per
   * byte, so the result is always 64 characters.
   */
  public static final String sha256Hex(java.io.File file) throws IOException, NoSuchAlgorithmException {
    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
    FileInputStream inputStream = new FileInputStream(file);
    try {
      byte[] buffer = new byte[65536];
      while (true) {
        int read = inputStream.read(buffer);
        // read returns -1 only at end of file; a read of 0 bytes simply loops again.
        if (read < 0) {
          break;
        } else messageDigest.update(buffer, 0, read);
      }
    } catch (Throwable error) {
      try {
        throw error;
      } finally {
        CloseableKt.closeFinally(inputStream, error);
      }
    }

    CloseableKt.closeFinally(inputStream, null);
    byte[] digest = messageDigest.digest();
    final StringBuilder sb = new StringBuilder();
    sb.append("");
    int index = 0;
    for (byte b : digest) {
      index++;
      if (index > 1) {
        sb.append("");
      }

      // %02x pads to two digits and formats a negative byte as its unsigned value, so 10 gives 0a
      // and -1 gives ff.
      sb.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
    }

    sb.append("");
    return sb.toString();
  }
}
