package ru.veltavan.ukazaniyaplus;

import android.app.Application;
import android.content.SharedPreferences;

import com.bumptech.glide.e_2;

import preference.PreferenceUtils;

import u6.g_2;

public final class UkazaniyaApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Mode 0 is MODE_PRIVATE. This runs once per process, before any activity is created.
        SharedPreferences defaultSharedPreferences = getSharedPreferences(PreferenceUtils.getDefaultSharedPreferencesName(this), 0);
        g_2.d(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
        e_2.f(defaultSharedPreferences);
    }
}
