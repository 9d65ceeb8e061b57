/*
 * Shows a scrollable list of prayer services, each entry pairing a displayed title with an .htm
 * file name, under an up button and a settings menu. onCreate only inflates the layout, enables
 * the up arrow and sets the title. onResume rereads the default preferences, passes them to
 * ThemeHelper.applySettings and ThemeHelper.applyTheme, rebuilds the list and installs a fresh
 * QuickFillShowListener adapter on the RecyclerView. Because all of this is redone on every
 * resume, returning from SettingsActivity reapplies the preferences and replaces the adapter.
 * onCreate must have run first so that binding is set; otherwise onResume throws.
 */
package ru.veltavan.ukazaniyaplus.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import app.daycard.QuickFillShowListener;

import app.data.PrayerServiceData;
import app.theme.ThemeHelper;

import ru.veltavan.ukazaniyaplus.R;

import ru.veltavan.ukazaniyaplus.databinding.ActivityMolebnyBinding;

import kotlin.jvm.internal.Intrinsics;

public final class MolebnyActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; onResume reads it and throws an uninitialized-property exception if it
     * is still null.
     */
    public ActivityMolebnyBinding binding;
    /**
     * Replaced on every onResume with the default SharedPreferences and read only within that
     * method.
     */
    public SharedPreferences preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMolebnyBinding inflated = ActivityMolebnyBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        setContentView(inflated.root);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Чины, молитвы и прошения");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Inflates the shared R.menu.menu; returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        // The up arrow enabled in onCreate goes through the back dispatcher, so it acts the same
        // as the system back action, including any registered back callbacks.
        if (itemId == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        // The settings item opens SettingsActivity; the changes made there take effect in onResume
        // when this screen comes back.
        if (itemId == R.id.menu_item_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Preferences are reread on each resume so changes made in SettingsActivity apply when the
        // user returns.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
        this.preferences = defaultSharedPreferences;
        ThemeHelper.applySettings(defaultSharedPreferences);
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        ThemeHelper.applyTheme(sharedPreferences);
        // Insertion order is display order; each entry holds a title shown to the user and the
        // name of an .htm file, both handed to the adapter.
        ArrayList services = new ArrayList();
        services.add(new PrayerServiceData("После́дование благода́рственнаго и моле́бнаго пе́ния ко Го́споду Бо́гу, пева́емаго в день Побе́ды в Вели́кой Оте́чественной войне́", "den_pobedy.htm"));
        services.add(new PrayerServiceData("После́дование моле́бнаго пе́ния в пра́здник свята́го равноапо́стольнаго кня́зя Влади́мира и в па́мять Креще́ния Руси́", "moleben_kresheniya_rusi.htm"));
        services.add(new PrayerServiceData("Чин кра́ткаго моле́бнаго пе́ния о сохране́нии творе́ния Бо́жия", "moleben_o_sohranenii_tvoreniya_bozhiya.htm"));
        services.add(new PrayerServiceData("Моле́бное пе́ние о стра́ждущих неду́гом винопи́тия или́ наркома́нии", "moleben_o_strazhd_pyanstvo_narkomaniya.htm"));
        services.add(new PrayerServiceData("Чин молебнаго пения о вразумлении имущих намерение погубити младенца во чреве", "Moleben_protiv_abortov.htm"));
        services.add(new PrayerServiceData("Моле́бное пе́ние о всех правосла́вных христиа́нех, во у́зах темни́чных пребыва́ющих", "moleben_vo_uzax_temnichnyx.htm"));
        services.add(new PrayerServiceData("Чин молебнаго пения о исцелении детей тяжко болящих и о родителех их", "O_bolnyh_detyah.htm"));
        services.add(new PrayerServiceData("Моле́бное пе́ние о жене́, плод во чре́ве нося́щей и роди́ти гото́вящейся", "beremennym.htm"));
        services.add(new PrayerServiceData("Моли́тва на приня́тие лека́рства и ина́го врачева́ния", "molitva_na_prinyatiya_lekarstva.htm"));
        services.add(new PrayerServiceData("Молитва о мире на Святой Земле", "molitva_o_mire_na_sv_zemle.htm"));
        services.add(new PrayerServiceData("Прошения, присовокупляемые к сугубой ектении в дни памяти святых благоверных князей Петра и Февронии Муромских", "prosheniya_petru_i_fevronii.htm"));
        services.add(new PrayerServiceData("Моли́тва ко святы́м благове́рным князе́м Петру́ и Февро́нии, Му́ромским", "molitva_petru_i_fevronii.htm"));
        services.add(new PrayerServiceData("После́дование о усо́пших младе́нцех, не прие́мших благода́ти свята́го Креще́ния", "posledovanie_o_usopshih_mladenceh.htm"));
        services.add(new PrayerServiceData("Моли́твенное после́дование с кано́ном покая́нным о грехе́ уби́йства чад во утро́бе (або́рте)", "posledovanie_pokayannyj_kanon.htm"));
        services.add(new PrayerServiceData("Проше́ния о Свято́й Руси́", "molitva_o_rusi.htm"));
        services.add(new PrayerServiceData("Прошения о страждущих недугами пьянства и наркомании", "prosheniya_o_strazhdushih_pianstvom_i_narkomaniey.htm"));
        services.add(new PrayerServiceData("Прошения обо всех убиенных в годы репрессий", "prosheniya_o_vseh_ubiennyh_v_gody_liholetiya.htm"));
        // The adapter gets all seventeen entries plus this activity as its context.
        QuickFillShowListener adapter = new QuickFillShowListener(services, this);
        ActivityMolebnyBinding molebnyBinding = this.binding;
        // Throws if onResume runs before onCreate has assigned binding.
        if (molebnyBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        RecyclerView recyclerView = molebnyBinding.recyclerView;
        recyclerView.getContext();
        // The default LinearLayoutManager lays the services out vertically, one per row; a new
        // manager and adapter replace the previous ones on each resume.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }
}
