package app.interpretations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.subscription.ui.DocumentExportTask;
import app.subscription.ui.ResourcePaths;

import c7.c0_2;
import c7.e1_2;
import c7.f1_2;
import c7.x0_2;

import h6.r_2;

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

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import m7.a0_2;

import org.json.JSONObject;

import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity;

public final class InterpretationsRepository {

  public static final InterpretationsRepository INSTANCE = new InterpretationsRepository();

  public static final h7.c_2 scope;

  public static final f7.z_2 progress;

  public static final f7.v_2 progressState;

  public static final g6.f_2 clientSource;

  public static volatile q7.j httpCall;

  /**
   * Opened lazily by queryInterpretations and then reused; read and written only inside
   * synchronized(this).
   */
  public static SQLiteDatabase database;

  public static LinkedHashMap sourcesByRef;

  /**
   * Last launched download job; replaced only inside the synchronized startDownload.
   */
  public static e1_2 refreshJob;

  static {
    f1_2 companion = new f1_2();
    j7.e_2 dispatcher = c0_2.a;
    j7.d_2 ioDispatcher = j7.d_2.l;
    scope = c7.v_2.a(s2.f_2.s(companion, ioDispatcher));
    // Progress starts as Idle; startDownload sets Downloading before launching the job.
    progress = new f7.z_2(Idle.INSTANCE);
    progressState = new f7.v_2(progress);
    clientSource = new g6.f_2(ClientFactory.instance);
  }

  /**
   * Throws any Throwable, checked or not, without declaring it. The cast is erased, so the
   * original object propagates unchanged.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
    throw (T) th;
  }

  // Runs the install step in another coroutine context; passes the suspend marker on.
  public static final java.lang.Object installDatabase(app.interpretations.InterpretationsManifest interpretationsManifest, java.io.File file, DownloadContinuation continuation) {
    j7.e_2 dispatcher = c0_2.a;
    Object result = c7.v_2.q(j7.d_2.l, new app.subscription.ui.DocumentExportTask(file, interpretationsManifest, null), continuation);
    // The suspend marker must be returned unchanged so the caller suspends. Otherwise the step has
    // finished and Unit is returned.
    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return result;
    }
    return Unit.INSTANCE;
  }

  // Starts a download unless one is still running.
  public final synchronized void startDownload(Context context, InterpretationsManifest manifest) {
    // The method lock makes the check and the launch one step, so two callers cannot start two
    // jobs.
    x0_2 currentJob = refreshJob;
    if (currentJob == null || !currentJob.a()) {
      // Only the application context goes into the job, which can outlive the caller.
      final Context appContext = context.getApplicationContext();
      // Set before launching, so observers see zero bytes of the manifest size before the job
      // reports anything.
      progress.e(new Downloading(0L, manifest.size));
      refreshJob = c7.v_2.l(scope, null, null, new androidx.lifecycle.o0_2(appContext, manifest, null, 7), 3);
    }

  }

  public final List queryInterpretations(Context context, String ref) {
    if (ref.length() == 0) {
      return h6.q_2.j;
    }

    SQLiteDatabase database;
    synchronized (this) {
      database = InterpretationsRepository.database;
      if (database == null) {
        java.io.File databasePath = context.getApplicationContext().getDatabasePath("interpretations.db");
        // A missing file is not cached, so a call made after installation opens it.
        if (!databasePath.exists()) {
          database = null;
        } else {
          // Flag 1 is OPEN_READONLY.
          database = SQLiteDatabase.openDatabase(databasePath.getPath(), null, 1);
          InterpretationsRepository.database = database;
        }
      }
    }

    if (database == null) {
      return h6.q_2.j;
    }

    // ref is bound as an argument, not spliced into the SQL.
    Cursor rawQuery = database.rawQuery("SELECT author, source_url, text FROM interpretations WHERE ref = ? ORDER BY rank", new String[]{ref});
    try {
      i6.c_2 builder = u7.l_2.l();
      while (rawQuery.moveToNext()) {
        String author = rawQuery.getString(0);
        // NULL columns become empty strings, so Interpretation never receives null.
        if (author == null) {
          author = "";
        }

        String sourceUrl = rawQuery.getString(1);
        if (sourceUrl == null) {
          sourceUrl = "";
        }

        String text = rawQuery.getString(2);
        if (text == null) {
          text = "";
        }

        builder.add(new Interpretation(author, sourceUrl, text));
      }

      List result = u7.l_2.b(builder);
      u7.l_2.i(rawQuery, null);
      return result;
    } catch (Throwable error) {
      try {
        throw error;
      } catch (Throwable rethrown) {
        u7.l_2.i(rawQuery, error);
        throw rethrown;
      }
    }

  }

  // Groups the sources from the bundled TSV file by their first column.
  public static LinkedHashMap loadSources(InterpretationsActivity activity) {
    try {
      InputStream stream = activity.getAssets().open(ResourcePaths.folderFor("interpretation_sources.tsv"));
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, b7.a_2.a), 8192);
      try {
        a7.e_2 lines = new a7.e_2(3, bufferedReader);
        a7.a_2 linesOnce = new a7.a_2(lines);
        a7.f_2 parsed = new a7.f_2(linesOnce, SourceLineParser.instance);
        a7.e_2 entries = new a7.e_2(0, parsed);

        // Keys stay in first-seen order and each list keeps file order.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        a7.d_2 iterator = new a7.d_2(entries);
        while (iterator.hasNext()) {
          Object next = iterator.next();
          String str = (String) ((g6.c_2) next).j;
          Object obj = linkedHashMap.get(str);
          if (obj == null) {
            obj = new ArrayList();
            linkedHashMap.put(str, (ArrayList) obj);
          }

          ((List) obj).add(((g6.c_2) next).k);
        }

        u7.l_2.i(bufferedReader, null);
        return linkedHashMap;
      } catch (Throwable error) {
        try {
          throw error;
        } catch (Throwable rethrown) {
          u7.l_2.i(bufferedReader, error);
          throw rethrown;
        }
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }

  }

  // Reads the manifest; its file name is resolved against the manifest URL.
  public static final InterpretationsManifest fetchManifest() {
    try {
      m7.o_2 urlBuilder = new m7.o_2();
      urlBuilder.c(null, "https://files.example/data/interpretations.json");
      m7.p_2 baseUrl = urlBuilder.a();
      LinkedHashMap tags = new LinkedHashMap();
      m3.c_2 headersBuilder = new m3.c_2(1);
      // no-cache makes caches revalidate, so a new manifest is seen promptly.
      headersBuilder.j("Cache-Control", "no-cache");
      m7.n_2 requestHeaders = headersBuilder.e();
      byte[] emptyBytes = n7.b_2.a;
      final Map tagMap;
      if (tags.isEmpty()) {
        tagMap = r_2.j;
      } else {
        tagMap = Collections.unmodifiableMap(new LinkedHashMap(tags));
      }

      m5.o_2 request = new m5.o_2(baseUrl, "GET", requestHeaders, null, tagMap);
      m7.v_2 client = (m7.v_2) clientSource.a();
      a0_2 response = new q7.j(client, request).f();
      try {
        if (!response.c()) {
          throw new IOException("HTTP " + response.m);
        }
        m7.d0_2 body = response.p;
        String str = null;
        if (body != null) {
          str = body.i();
        }

        // A missing body becomes an empty string, which JSONObject rejects with JSONException.
        if (str == null) str = "";
        JSONObject jSONObject = new JSONObject(str);
        // file, version, size and sha256 are required, since the get methods throw JSONException
        // when a key is missing. Only db_size is optional.
        String filePart = jSONObject.getString("file");
        int version = jSONObject.getInt("version");
        m7.o_2 fileUrlBuilder = baseUrl.f(filePart);
        m7.p_2 file = null;
        if (fileUrlBuilder != null) {
          file = fileUrlBuilder.a();
        }

        if (file == null) {
          throw new IOException("Bad file name: ".concat(filePart));
        }
        String fileUrl = file.i;
        long size = jSONObject.getLong("size");
        String sha256 = jSONObject.getString("sha256");
        // Locale.ROOT keeps the result matching sha256Hex output whatever the manifest's case or
        // the device locale.
        String lowerCase = sha256.toLowerCase(Locale.ROOT);
        long dbSize = jSONObject.optLong("db_size", 0L);
        InterpretationsManifest manifest = new InterpretationsManifest(version, fileUrl, size, lowerCase, dbSize);
        try {
          u7.l_2.i(response, null);
          return manifest;
        } catch (Throwable closeError) {
          throw closeError;
        }
      } catch (Throwable error) {
        try {
          throw error;
        } catch (Throwable rethrown) {
          u7.l_2.i(response, error);
          throw rethrown;
        }
      }
    } catch (Throwable undeclared) {
      // Checked exceptions such as IOException leave undeclared; ManifestLoader logs and rethrows
      // them.
      throw rethrowUnchecked(undeclared);
    }

  }

  /**
   * Returns the file's SHA-256 as 64 lowercase hex characters, two per digest byte.
   */
  public static final String sha256Hex(java.io.File file) throws IOException, NoSuchAlgorithmException {
    MessageDigest instance = MessageDigest.getInstance("SHA-256");
    FileInputStream inputStream = new FileInputStream(file);
    try {
      // Reads in 64 KiB chunks, so memory use does not grow with file size.
      byte[] buffer = new byte[65536];
      while (true) {
        int read = inputStream.read(buffer);
        if (read < 0) {
          break;
        } else instance.update(buffer, 0, read);
      }
    } catch (Throwable error) {
      try {
        throw error;
      } finally {
        u7.l_2.i(inputStream, error);
      }
    }

    u7.l_2.i(inputStream, null);
    byte[] digest = instance.digest();
    final StringBuilder sb = new StringBuilder();
    sb.append((CharSequence) "");
    int index = 0;
    for (byte b2 : digest) {
      index++;
      if (index > 1) {
        sb.append((CharSequence) "");
      }

      // Formatter treats a negative Byte as unsigned for %x, so byte -1 gives ff, not ffffffff.
      sb.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b2)}, 1)));
    }

    sb.append((CharSequence) "");
    String hex = sb.toString();
    return hex;
  }
}
