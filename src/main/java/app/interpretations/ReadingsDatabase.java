/*
 * Serves reading passages as HTML from a read-only SQLite file that is copied from the app assets
 * on first use. getReadingHtml opens the static handle lazily through double-checked locking, so
 * the first caller on any thread opens it and later callers reuse it without taking the lock.
 * openDatabase copies the asset only when the file is missing, then opens it read-only.
 */
package app.interpretations;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.subscription.ui.ResourcePaths;
import kotlin.io.ByteStreamsKt;

/**
 * Помощник для доступа к базе данных Чтений (Readings).
 * Реализует ленивую инициализацию синглтона SQLite и защиту от гонок данных.
 */
public final class ReadingsDatabase {

    public final Context context;
    /**
     * volatile makes a fully opened handle visible to threads that read it outside the lock.
     */
    public static volatile SQLiteDatabase database;
    public static final Object lock = new Object();

    public ReadingsDatabase(final Context context) {
        // Keeps the application context, so an instance holds no reference to the shorter-lived
        // context it was given.
        this.context = context.getApplicationContext();
    }

    /**
     * Копирует базу данных из assets во внутреннее хранилище приложения.
     */
    public final void copyDatabase(final File destinationFile) throws IOException {
        AssetManager assets = context.getAssets();
        String assetPath = ResourcePaths.folderFor("readings4.sqlite");
        try (InputStream input = assets.open(assetPath);
             OutputStream output = new FileOutputStream(destinationFile)) {
            ByteStreamsKt.copyTo(input, output, 8192);
        }
        Log.d("AssetsDbReadingsHelper", "Database copied successfully.");
    }

    public final String getReadingHtml(final String titleColumn,
            final String textColumn,
            final String referenceCode) {

        // An empty reference returns at once, before the database is opened or queried.
        if (referenceCode.length() == 0) {
            return "";
        }
        // The two column names are placed into the SQL text, while only the reference is bound as
        // a parameter.
        String query = "SELECT " + titleColumn + ", " + textColumn + " FROM readings WHERE ref = ?";

        // Двойная проверка блокировки (DCL) для потокобезопасной инициализации БД
        android.database.sqlite.SQLiteDatabase localDatabase = database;
        if (localDatabase == null) {
            synchronized (lock) {
                localDatabase = database;
                if (localDatabase == null) {
                    localDatabase = openDatabase();
                    database = localDatabase;
                }
            }
        }

        Cursor cursor = localDatabase.rawQuery(query, new String[]{referenceCode});
        String result = "";
        try {
            if (cursor.moveToFirst()) {
                // NULL columns become empty strings, so a matching row always yields
                // "<h2>title</h2>text"; a missing title gives "<h2></h2>" followed by the text,
                // and no match leaves "".
                String title = !cursor.isNull(0) ? cursor.getString(0) : "";
                String textContent = !cursor.isNull(1) ? cursor.getString(1) : "";
                result = "<h2>" + title + "</h2>" + textContent;
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public final android.database.sqlite.SQLiteDatabase openDatabase() {
        File dbFile = context.getDatabasePath("readings4.sqlite");
        if (!dbFile.exists()) {
            try {
                File parentDir = dbFile.getParentFile();
                if (parentDir != null) {
                    // The databases directory may not exist yet, and FileOutputStream cannot
                    // create it.
                    parentDir.mkdirs();
                }
                copyDatabase(dbFile);
            } catch (IOException exception) {
                Log.e("AssetsDbReadingsHelper", "Error copying database", exception);
                // A partial copy is removed, so the next open copies the asset again.
                dbFile.delete();
                throw new RuntimeException("Error creating source database", exception);
            }
        }
        return android.database.sqlite.SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }
}
