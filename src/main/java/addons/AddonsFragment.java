/*
 * Builds a screen that lets the user pick a type and a day from two spinners plus a radio option,
 * and keeps those radios in step with a fixed table of 46 service rows. onCreate loads the shared
 * preferences and sets the activity title. onCreateView inflates the layout, applies theme
 * settings from those preferences, wires six buttons and both spinners to listener objects, and
 * then calls updateRadios once. updateRadios scans the holidays table to decide which radio
 * options stay enabled. openViewer starts ViewActivity with an asset path and title, and the
 * nested ChinyDialog shows a fixed list of titles whose clicks go to a DialogActionListener.
 */
package addons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.data.ServiceExample;
import app.theme.ThemeHelper;
import app.ui.DialogActionListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import listeners.SpinnerSelectionListener;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.ViewActivity;

/**
 * Keeps its widgets in public fields so that the listener objects built in onCreateView, which
 * receive this fragment, can reach them; the fields are null until onCreateView has run.
 */
public final class AddonsFragment extends Fragment {
    /**
     * Default shared preferences of the application context, assigned in onCreate and read by
     * onCreateView.
     */
    public SharedPreferences prefs;
    /**
     * The two spinners' selected item strings are compared with the table rows in updateRadios, so
     * their entries must match the table strings exactly.
     */
    public Spinner spinTypes;
    public Spinner spinDays;
    public RadioGroup radioGroup;
    public Button buttonConstructor;
    public Button buttonColors;
    public Button buttonKatavasii;
    public Button buttonPripevy;
    public Button buttonVelikiyPost;
    public Button buttonChiny;
    /**
     * Three options inside radioGroup; radioNothing is the fallback that updateRadios checks when
     * another option loses its enabled state.
     */
    public RadioButton radioNothing;
    public RadioButton radioPreholiday;
    public RadioButton radioOtdanie;

    /**
     * Static table of 46 rows: five groups of nine share one first argument and vary the second
     * and third arguments over three values each, and one last row stands alone. updateRadios
     * matches a row on its type, day and preholiday fields, and the last argument is an ASCII key
     * that the shown code never reads.
     */
    public static final List holidays = CollectionsKt.listOf(new ServiceExample[]{
            new ServiceExample("\u0421\u0432\u044F\u0442\u043E\u0439 \u0431\u0435\u0437 \u043F\u0440\u0430\u0437\u0434\u043D\u0438\u0447\u043D\u043E\u0433\u043E \u0437\u043D\u0430\u043A\u0430", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "", "vsedn"),
            new ServiceExample("\u0421\u0432\u044F\u0442\u043E\u0439 \u0431\u0435\u0437 \u043F\u0440\u0430\u0437\u0434\u043D\u0438\u0447\u043D\u043E\u0433\u043E \u0437\u043D\u0430\u043A\u0430", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "", "vsedn_sub"),
            new ServiceExample("\u0421\u0432\u044F\u0442\u043E\u0439 \u0431\u0435\u0437 \u043F\u0440\u0430\u0437\u0434\u043D\u0438\u0447\u043D\u043E\u0433\u043E \u0437\u043D\u0430\u043A\u0430", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "", "vsedn_voskr"),
            new ServiceExample("\u0421\u0432\u044F\u0442\u043E\u0439 \u0431\u0435\u0437 \u043F\u0440\u0430\u0437\u0434\u043D\u0438\u0447\u043D\u043E\u0433\u043E \u0437\u043D\u0430\u043A\u0430", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "vsedn_predpr"),
            new ServiceExample("\u0421\u0432\u044F\u0442\u043E\u0439 \u0431\u0435\u0437 \u043F\u0440\u0430\u0437\u0434\u043D\u0438\u0447\u043D\u043E\u0433\u043E \u0437\u043D\u0430\u043A\u0430", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "vsedn_predpr_subbota"),
            new ServiceExample("\u0421\u0432\u044F\u0442\u043E\u0439 \u0431\u0435\u0437 \u043F\u0440\u0430\u0437\u0434\u043D\u0438\u0447\u043D\u043E\u0433\u043E \u0437\u043D\u0430\u043A\u0430", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "vsedn_predpr_voskr"),
            new ServiceExample("\u0421\u0432\u044F\u0442\u043E\u0439 \u0431\u0435\u0437 \u043F\u0440\u0430\u0437\u0434\u043D\u0438\u0447\u043D\u043E\u0433\u043E \u0437\u043D\u0430\u043A\u0430", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "vsedn_otdanie"),
            new ServiceExample("\u0421\u0432\u044F\u0442\u043E\u0439 \u0431\u0435\u0437 \u043F\u0440\u0430\u0437\u0434\u043D\u0438\u0447\u043D\u043E\u0433\u043E \u0437\u043D\u0430\u043A\u0430", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "vsedn_otdanie_sub"),
            new ServiceExample("\u0421\u0432\u044F\u0442\u043E\u0439 \u0431\u0435\u0437 \u043F\u0440\u0430\u0437\u0434\u043D\u0438\u0447\u043D\u043E\u0433\u043E \u0437\u043D\u0430\u043A\u0430", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "vsedn_otdanie_voskr"),
            new ServiceExample("\u0428\u0435\u0441\u0442\u0435\u0440\u0438\u0447\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "", "shesterik"),
            new ServiceExample("\u0428\u0435\u0441\u0442\u0435\u0440\u0438\u0447\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "", "shesterik_sub"),
            new ServiceExample("\u0428\u0435\u0441\u0442\u0435\u0440\u0438\u0447\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "", "shesterik_voskr"),
            new ServiceExample("\u0428\u0435\u0441\u0442\u0435\u0440\u0438\u0447\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "shesterik_predpr"),
            new ServiceExample("\u0428\u0435\u0441\u0442\u0435\u0440\u0438\u0447\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "shesterik_predpr_sub"),
            new ServiceExample("\u0428\u0435\u0441\u0442\u0435\u0440\u0438\u0447\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "shesterik_predpr_voskr"),
            new ServiceExample("\u0428\u0435\u0441\u0442\u0435\u0440\u0438\u0447\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "shesterik_otdanie"),
            new ServiceExample("\u0428\u0435\u0441\u0442\u0435\u0440\u0438\u0447\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "shesterik_otdanie_sub"),
            new ServiceExample("\u0428\u0435\u0441\u0442\u0435\u0440\u0438\u0447\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "shesterik_otdanie_voskr"),
            new ServiceExample("\u0421\u043B\u0430\u0432\u043E\u0441\u043B\u043E\u0432\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "", "slavoslovie"),
            new ServiceExample("\u0421\u043B\u0430\u0432\u043E\u0441\u043B\u043E\u0432\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "", "slavoslovie_sub"),
            new ServiceExample("\u0421\u043B\u0430\u0432\u043E\u0441\u043B\u043E\u0432\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "", "slavoslovie_voskr"),
            new ServiceExample("\u0421\u043B\u0430\u0432\u043E\u0441\u043B\u043E\u0432\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "slavoslovie_predpr"),
            new ServiceExample("\u0421\u043B\u0430\u0432\u043E\u0441\u043B\u043E\u0432\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "slavoslovie_predpr_subbota"),
            new ServiceExample("\u0421\u043B\u0430\u0432\u043E\u0441\u043B\u043E\u0432\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "slavoslovie_predpr_voskr"),
            new ServiceExample("\u0421\u043B\u0430\u0432\u043E\u0441\u043B\u043E\u0432\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "slavoslovie_otdanie"),
            new ServiceExample("\u0421\u043B\u0430\u0432\u043E\u0441\u043B\u043E\u0432\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "slavoslovie_otdanie_sub"),
            new ServiceExample("\u0421\u043B\u0430\u0432\u043E\u0441\u043B\u043E\u0432\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "slavoslovie_otdanie_voskr"),
            new ServiceExample("\u041F\u043E\u043B\u0438\u0435\u043B\u0435\u0439\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "", "polieley"),
            new ServiceExample("\u041F\u043E\u043B\u0438\u0435\u043B\u0435\u0439\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "", "polieley_sub"),
            new ServiceExample("\u041F\u043E\u043B\u0438\u0435\u043B\u0435\u0439\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "", "polieley_voskr"),
            new ServiceExample("\u041F\u043E\u043B\u0438\u0435\u043B\u0435\u0439\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "polieley_predpr"),
            new ServiceExample("\u041F\u043E\u043B\u0438\u0435\u043B\u0435\u0439\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "polieley_predpr_sub"),
            new ServiceExample("\u041F\u043E\u043B\u0438\u0435\u043B\u0435\u0439\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "polieley_predpr_voskr"),
            new ServiceExample("\u041F\u043E\u043B\u0438\u0435\u043B\u0435\u0439\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "polieley_otdanie"),
            new ServiceExample("\u041F\u043E\u043B\u0438\u0435\u043B\u0435\u0439\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "polieley_otdanie_sub"),
            new ServiceExample("\u041F\u043E\u043B\u0438\u0435\u043B\u0435\u0439\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "polieley_otdanie_voskr"),
            new ServiceExample("\u0411\u0434\u0435\u043D\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "", "bdenie"),
            new ServiceExample("\u0411\u0434\u0435\u043D\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "", "bdenie_sub"),
            new ServiceExample("\u0411\u0434\u0435\u043D\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "", "bdenie_voskr"),
            new ServiceExample("\u0411\u0434\u0435\u043D\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "bdenie_predpr"),
            new ServiceExample("\u0411\u0434\u0435\u043D\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "bdenie_predpr_sub"),
            new ServiceExample("\u0411\u0434\u0435\u043D\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E", "bdenie_predpr_voskr"),
            new ServiceExample("\u0411\u0434\u0435\u043D\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "bdenie_otdanie"),
            new ServiceExample("\u0411\u0434\u0435\u043D\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0421\u0443\u0431\u0431\u043E\u0442\u0430", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "bdenie_otdanie_sub"),
            new ServiceExample("\u0411\u0434\u0435\u043D\u043D\u044B\u0439 \u0441\u0432\u044F\u0442\u043E\u0439", "\u0412\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435", "\u041E\u0442\u0434\u0430\u043D\u0438\u0435", "bdenie_otdanie_voskr"),
            new ServiceExample("\u0414\u0432\u0430 \u043F\u043E\u043B\u0438\u0435\u043B\u0435\u0439\u043D\u044B\u0445 \u0441\u0432\u044F\u0442\u044B\u0445", "\u0421\u0435\u0434\u043C\u0438\u0447\u043D\u044B\u0435 \u0434\u043D\u0438", "", "polieley_dva")
    });

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after
     * configuration changes or process death.
     */
    public AddonsFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first so the fragment's own state is restored before any
        // further setup.
        super.onCreate(savedInstanceState);
        // prefs is assigned before the null check on getActivity(), so it is set even when no
        // activity is returned. onCreateView passes it on and would pass null if onCreate had not
        // run first.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.requireContext().getApplicationContext());
        // getActivity() returns null when the fragment is not attached, and in that case the title
        // step is skipped.
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        activity.setTitle("Дополнения");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; container here only supplies layout parameters.
        View v = inflater.inflate(R.layout.fragment_addons, container, false);
        // Relies on prefs already being assigned in onCreate.
        ThemeHelper.applySettings(this.prefs);
        // Each cast assumes the id names a widget of that class in fragment_addons; a wrong class
        // throws ClassCastException here, and a missing id leaves the field null and fails on
        // first use below.
        this.spinDays = (Spinner) v.findViewById(R.id.spinDays);
        this.spinTypes = (Spinner) v.findViewById(R.id.spinTypes);
        this.radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
        this.buttonConstructor = (Button) v.findViewById(R.id.butConstructor);
        this.buttonColors = (Button) v.findViewById(R.id.butColors);
        this.buttonPripevy = (Button) v.findViewById(R.id.butPripevy);
        this.buttonKatavasii = (Button) v.findViewById(R.id.butKatavasii);
        this.buttonVelikiyPost = (Button) v.findViewById(R.id.butVelikiyPost);
        this.buttonChiny = (Button) v.findViewById(R.id.butChiny);
        this.radioNothing = (RadioButton) v.findViewById(R.id.radio_nothing);
        this.radioPreholiday = (RadioButton) v.findViewById(R.id.radio_preholiday);
        this.radioOtdanie = (RadioButton) v.findViewById(R.id.radio_otdanie);
        // One listener instance is shared by both spinners, so a change to either spinner goes
        // through the same object.
        SpinnerSelectionListener onSelected = new SpinnerSelectionListener(3, this);
        this.spinTypes.setOnItemSelectedListener(onSelected);
        this.spinDays.setOnItemSelectedListener(onSelected);
        // Each button gets its own listener carrying an index from 0 to 5 next to this fragment,
        // and that index is the only thing that tells the six listeners apart.
        this.buttonConstructor.setOnClickListener(new ServiceButtonListener(this, 0));
        this.buttonColors.setOnClickListener(new ServiceButtonListener(this, 1));
        this.buttonKatavasii.setOnClickListener(new ServiceButtonListener(this, 2));
        this.buttonPripevy.setOnClickListener(new ServiceButtonListener(this, 3));
        this.buttonVelikiyPost.setOnClickListener(new ServiceButtonListener(this, 4));
        this.buttonChiny.setOnClickListener(new ServiceButtonListener(this, 5));
        // Called after all widgets are found so that the radio enabled states match the spinners'
        // initial selections before the view is shown.
        updateRadios();
        return v;
    }

    // Enables only the radio options that have an entry for the selected type and day
    public final void updateRadios() {
        // getSelectedItem() returns null when the spinner has no adapter or no items, and
        // toString() on it would then throw NullPointerException; the spinners must therefore be
        // populated by this point.
        String type = this.spinTypes.getSelectedItem().toString();
        String day = this.spinDays.getSelectedItem().toString();
        // The literal equals the first argument of the single standalone last table row. For that
        // type the day spinner is forced back to position 0 and only the first radio stays usable;
        // setSelection can fire the spinner's selection listener again when the position actually
        // changes.
        if (type.equals("\u0414\u0432\u0430 \u043F\u043E\u043B\u0438\u0435\u043B\u0435\u0439\u043D\u044B\u0445 \u0441\u0432\u044F\u0442\u044B\u0445")) {
            this.spinDays.setSelection(0);
            this.radioNothing.setEnabled(true);
            this.radioPreholiday.setEnabled(false);
            this.radioOtdanie.setEnabled(false);
            // Checking radioNothing inside the RadioGroup unchecks whichever option was checked
            // before, so a disabled option never stays selected.
            this.radioNothing.setChecked(true);
        } else {
            // The fallback option is never disabled in this branch, so there is always a valid
            // choice to return to.
            this.radioNothing.setEnabled(true);
            // Linear scan that stops at the first row whose three fields match. For example, with
            // a type and day that both appear in one of the nine-row groups, the row with the
            // pre-holiday third value is found and the flag becomes true; a type or day matching
            // no row leaves it false and the radio disabled.
            boolean hasPreholiday = false;
            for (Object item : holidays) {
                ServiceExample entry = (ServiceExample) item;
                if (entry.type.equals(type) && entry.day.equals(day)
                        && entry.preholiday.equals("\u041F\u0440\u0435\u0434- \u0438\u043B\u0438 \u043F\u043E\u043F\u0440\u0430\u0437\u0434\u043D\u0441\u0442\u0432\u043E")) {
                    hasPreholiday = true;
                    break;
                }
            }
            this.radioPreholiday.setEnabled(hasPreholiday);
            // Same scan as above but against the otdanie literal; a separate pass keeps each
            // radio's state independent of the other.
            boolean hasOtdanie = false;
            for (Object item : holidays) {
                ServiceExample entry = (ServiceExample) item;
                if (entry.type.equals(type) && entry.day.equals(day)
                        && entry.preholiday.equals("\u041E\u0442\u0434\u0430\u043D\u0438\u0435")) {
                    hasOtdanie = true;
                    break;
                }
            }
            this.radioOtdanie.setEnabled(hasOtdanie);

            // The enabled flags are set before these checks, so isEnabled() reflects the current
            // type and day. If the checked option has just become unavailable, the selection falls
            // back to radioNothing instead of leaving a disabled option checked.
            if (this.radioGroup.getCheckedRadioButtonId() == R.id.radio_preholiday) {
                if (!this.radioPreholiday.isEnabled()) {
                    this.radioNothing.setChecked(true);
                }
            }

            // The checked id is read again rather than reused from above; after the first fallback
            // it is radio_nothing, so this second check cannot undo it.
            if (this.radioGroup.getCheckedRadioButtonId() == R.id.radio_otdanie) {
                if (!this.radioOtdanie.isEnabled()) {
                    this.radioNothing.setChecked(true);
                }
            }
        }
    }

    /**
     * Opens ViewActivity with the given asset path and title. Returns without doing anything when
     * getActivity() returns null.
     */
    public final void openViewer(String assetPath, String title) {
        // Nothing is started while the fragment is detached.
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ViewActivity.class);
        Bundle bundle = new Bundle();
        // The two arguments travel as string extras under the keys file_name and title; a null
        // argument is stored as a null value, not skipped, and putExtras copies the bundle's
        // entries into the intent.
        bundle.putString("file_name", assetPath);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        // Starting from the fragment rather than the activity keeps the request tied to this
        // fragment.
        this.startActivity(intent);
    }


    /**
     * Dialog listing the titles from entries. Each pair holds a display title and a key.
     */
    public static final class ChinyDialog extends DialogFragment {
        /**
         * Seven pairs in a fixed order; onCreateDialog shows only the first element of each, so
         * the list order alone decides which position each title gets.
         */
        public final List entries = CollectionsKt.listOf(new Pair[]{new Pair("Утреня", "utrenya"), new Pair("Часы", "chasy"), new Pair("Изобразительны", "izobrazitelny"), new Pair("Вечерня", "vechernya"), new Pair("Великое повечерие", "povecherie"), new Pair("Вечерня с Литургией Преждеосвященных Даров", "lpd"), new Pair("Пассия", "passiya")});

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // requireContext() throws IllegalStateException when the dialog is not attached;
            // onCreateDialog runs only while it is attached, so the context is available here.
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext());
            builder.setTitle("Чинопоследование");
            Iterable source = this.entries;
            // Collects the title of each pair in entries order, so a position in the shown list is
            // the same index into entries.
            Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
            Iterator iterator = source.iterator();

            while (iterator.hasNext()) {
                // The cast assumes every pair's first element is a String, which holds for all
                // seven pairs above.
                Pair entry = (Pair) iterator.next();
                destination.add((String) entry.getFirst());
            }

            // toArray with an empty array returns a new String[] sized to the list, so an empty
            // entries list gives an empty dialog list.
            String[] titles = (String[]) destination.toArray(new String[0]);
            // setItems reports the clicked position, from 0 to 6, to the listener, and that
            // position indexes both titles and entries.
            builder.setItems(titles, new DialogActionListener(2, this));
            // DialogFragment shows the returned dialog itself and dismisses it after an item is
            // clicked.
            return builder.create();
        }
    }
}
