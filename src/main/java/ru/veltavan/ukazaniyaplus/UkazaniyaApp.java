package ru.veltavan.ukazaniyaplus;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.work.Configuration;

import app.theme.ThemeHelper;

import kotlin.jvm.internal.Intrinsics;

public final class UkazaniyaApp extends Application implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();
        // This runs once per process, before any activity is created.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
        ThemeHelper.applyTheme(defaultSharedPreferences);
    }

    /** WorkManager initialises itself on first use from this (library manifests are not merged). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
