/*
 * Shows the interpretations for one passage as generated HTML in a WebView. The text comes either
 * from a downloaded local database or, without one, as a list of source links. onCreate checks the
 * subscription, builds the view binding and picks a path from the repository's progress value,
 * whether the database file exists and the saved "declined" flag. The results land in the content
 * field, and renderContent turns that field into a themed page. onDownloadState follows the
 * repository's download state and switches to the loaded interpretations or back to the links once
 * a download ends.
 */
package ru.veltavan.ukazaniyaplus.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.PreferenceManager;

import app.databinding.ScheduleDao;

import app.interpretations.DownloadState;
import app.interpretations.Downloading;
import app.interpretations.Failed;
import app.interpretations.Idle;
import app.interpretations.Interpretation;
import app.interpretations.InterpretationSource;
import app.interpretations.InterpretationsRepository;
import app.interpretations.Loading;
import app.subscription.ui.SubscriptionManager;
import app.ui.FullItems;
import app.ui.InterpretationsButtonListener;
import app.ui.InterpretationsDownloadTask;
import app.ui.InterpretationsLoadTask;
import app.ui.LinkWebViewClient;
import app.ui.LinksSelection;
import app.ui.SourceSelection;
import app.theme.ThemeHelper;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import ru.veltavan.ukazaniyaplus.R;

/** Экран толкований на отрывок Писания: толкования из локальной базы или ссылки на них, показанные в WebView. */
public final class InterpretationsActivity extends AppCompatActivity {

    /** Заголовок стиха в квадратных скобках в первой строке абзаца. */
    public static final Regex headingPattern = new Regex("^\\[(.+)]$");

    /** Символы конца предложения: после них накопленный текст выводится отдельным абзацем. */
    public static final Set<Character> sentenceEnders = SetsKt.setOf(new Character[]{'.', '!', '?', ':', '»', '…'});

    /**
     * Passage reference taken from the "ref" extra, or "" when the extra is absent. It is the key
     * into the repository's sources map and is also appended to the reading link on the links
     * page.
     */
    public String ref = "";

    public final InterpretationsRepository repository = InterpretationsRepository.INSTANCE;
    /**
     * Last download state passed to onDownloadState, starting as Idle. It is kept so the next call
     * can tell whether a download has just finished and can ignore repeated values.
     */
    public DownloadState downloadState = Idle.INSTANCE;

    public ScheduleDao binding;
    public SharedPreferences prefs;
    /**
     * Current thing to display, either FullItems or LinksSelection. It stays null until something
     * is assigned, and renderContent draws nothing while it is null.
     */
    public SourceSelection content;

    /** Ссылка ukazaniya://download запускает загрузку базы, остальные ссылки открываются во внешнем приложении. */
    public static final void openLink(InterpretationsActivity activity, Uri uri) {
        // Both the scheme and the host must match exactly; any other ukazaniya link falls through
        // to the external viewer.
        if ("ukazaniya".equals(uri.getScheme()) && "download".equals(uri.getHost())) {
            activity.startDownload();
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // нет приложения для открытия ссылки
            }
        }
    }

    /** Если база толкований есть — загружаем толкования; если её нет и от загрузки отказались — показываем
     *  ссылки; иначе запускаем загрузку. Во время уже идущей загрузки ничего не начинаем. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = defaultPrefs;
        ThemeHelper.applyTheme(defaultPrefs);

        // A user without an active Pro subscription gets the screen closed before any layout is
        // inflated, so binding is never set on this path.
        if (!SubscriptionManager.Companion.getInstance(this).isProActive()) { finish(); return; }

        View view = getLayoutInflater().inflate(R.layout.activity_interpretations, null, false);
        ScheduleDao newBinding = null;
        // missingId always holds the ID of the view about to be looked up. When the nested chain
        // stops at a null view, the exception below names exactly that view.
        int missingId = R.id.download_cancel;
        Button downloadCancel = (Button) view.findViewById(R.id.download_cancel);
        if (downloadCancel != null) {
            missingId = R.id.download_panel;
            LinearLayout downloadPanel = (LinearLayout) view.findViewById(R.id.download_panel);
            if (downloadPanel != null) {
                missingId = R.id.download_progress;
                ProgressBar downloadProgress = (ProgressBar) view.findViewById(R.id.download_progress);
                if (downloadProgress != null) {
                    missingId = R.id.download_text;
                    TextView downloadText = (TextView) view.findViewById(R.id.download_text);
                    if (downloadText != null) {
                        missingId = R.id.progress;
                        ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
                        if (progress != null) {
                            missingId = R.id.web_view;
                            WebView webView = (WebView) view.findViewById(R.id.web_view);
                            if (webView != null) {
                                newBinding = new ScheduleDao((CoordinatorLayout) view, downloadCancel, downloadPanel,
                                        downloadProgress, downloadText, progress, webView);
                            }
                        }
                    }
                }
            }
        }
        if (newBinding == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = newBinding;
        setContentView(newBinding.root);

        // A missing extra becomes "", so ref is never null for the map lookup or the link
        // concatenation.
        String refExtra = getIntent().getStringExtra("ref");
        ref = refExtra == null ? "" : refExtra;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.action_interpretations));
            actionBar.setSubtitle(getIntent().getStringExtra("title"));
        }

        ScheduleDao binding = this.binding;
        // JavaScript stays off because the page is static HTML built here. Expanding and
        // collapsing the details elements works without scripts.
        binding.webView.getSettings().setJavaScriptEnabled(false);
        binding.webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Link taps in the page are routed through this client rather than handled by the WebView
        // itself.
        binding.webView.setWebViewClient(new LinkWebViewClient(0, this));

        binding.downloadCancel.setOnClickListener(new InterpretationsButtonListener(this, 0));

        // This load task is started on every creation, before the database checks below. It is not
        // affected by the early returns.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new InterpretationsLoadTask(this, 2).run(cont));

        // A null bundle means a fresh start rather than a recreation, such as after rotation. The
        // second download task below is started only in that case.
        boolean firstLaunch = savedInstanceState == null;
        DownloadState state = InterpretationsRepository.progress.getValue();
        // While a download or install is in progress, nothing else is started; onDownloadState
        // updates the screen when that work ends.
        if (state instanceof Downloading || state instanceof Loading) return;
        // Only the presence of the database file is checked here, not what it contains.
        if (!getApplicationContext().getDatabasePath("interpretations.db").exists()) {
            // With no database and the download declined, the links page is shown with the normal
            // note.
            if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("interpretations_download_declined", false)) {
                loadFromCache(false);
                return;
            }
            // The spinner is shown before the download task starts.
            binding.progress.setVisibility(View.VISIBLE);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new InterpretationsDownloadTask(this, 0).run(cont));
            return;
        }

        // The database exists: the interpretations are loaded, and on a fresh start a second
        // download task (mode 1) is also launched.
        loadInterpretations();
        if (firstLaunch) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new InterpretationsDownloadTask(this, 1).run(cont));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow behaves like Back, so any back callbacks registered with the dispatcher
            // still apply.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-rendering on every resume picks up font size and theme changes made elsewhere,
        // because renderContent reads the preferences each time.
        renderContent();
    }

    public final void loadInterpretations() {
        this.binding.progress.setVisibility(View.VISIBLE);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new InterpretationsLoadTask(this, 0).run(cont));
    }

    /**
     * Builds the whole page from content. FullItems become one collapsible block per author.
     * LinksSelection becomes a list of links plus a reading link and a download button. Both are
     * wrapped in a style sheet built from the theme and font size.
     */
    public final void renderContent() {
        SourceSelection selection = content;
        if (selection == null) return;

        String html;
        if (selection instanceof FullItems) {
            List<Interpretation> list = ((FullItems) selection).items;
            if (list.isEmpty()) {
                html = "<p class='empty'>" + getString(R.string.interpretations_empty) + "</p>";
            } else {
                // One HTML fragment per interpretation, collected in order and joined at the end.
                ArrayList parts = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                int index = 0;
                for (Object item : list) {
                    int nextIndex = index + 1;
                    // The index can only go negative after an int overflow, and the check throws
                    // in that case.
                    if (index < 0) { CollectionsKt.throwIndexOverflow(); throw null; }
                    Interpretation interpretation = (Interpretation) item;
                    // Only the first interpretation starts expanded; the rest render as closed
                    // details elements.
                    String openClassAndSpace = index == 0 ? " open" : "";
                    // An empty sourceUrl produces no footer. Otherwise the URL is HTML-encoded
                    // before it is placed in the href.
                    String sourceFooter = interpretation.sourceUrl.length() > 0
                            ? "<p class='source'><a href='" + TextUtils.htmlEncode(interpretation.sourceUrl)
                                + "'>" + getString(R.string.interpretations_source) + ": azbyka.ru</a></p>"
                            : "";

                    StringBuilder body = new StringBuilder();
                    String rawText = interpretation.text;
                    body.append("<details" + openClassAndSpace + "><summary>" + TextUtils.htmlEncode(interpretation.author) + "</summary><div class='content'>");
                    // Carriage returns are removed so that CRLF text splits into paragraphs the
                    // same way as LF text.
                    String text = StringsKt.replace(rawText, "\r", "", false);
                    // абзацы разделены пустыми строками
                    Matcher matcher = Pattern.compile("\n\\s*\n").matcher(text);
                    List<String> paragraphs;
                    // Splits on blank lines, including lines that hold only whitespace. For "a\n
                    // \nb" the result is ["a", "b"]. Text with no blank line stays one paragraph,
                    // and the segment after the last separator is added after the loop.
                    if (matcher.find()) {
                        ArrayList result = new ArrayList(10);
                        int currentIndex = 0;
                        do {
                            result.add(text.subSequence(currentIndex, matcher.start()).toString());
                            currentIndex = matcher.end();
                        } while (matcher.find());
                        result.add(text.subSequence(currentIndex, text.length()).toString());
                        paragraphs = result;
                    } else {
                        paragraphs = CollectionsKt.listOf(text.toString());
                    }

                    // The heading is remembered across the paragraphs of one interpretation.
                    // Consecutive paragraphs under the same bracketed name print the verse label
                    // once, and each new interpretation resets it.
                    String currentHeading = null;
                    for (String paragraph : paragraphs) {
                        // Each line is trimmed and empty lines are dropped. A paragraph made only
                        // of whitespace yields nothing.
                        Iterable split = StringsKt.lines(StringsKt.trim((CharSequence) paragraph).toString());
                        ArrayList lines = new ArrayList(CollectionsKt.collectionSizeOrDefault(split, 10));
                        for (Object line : split) lines.add(StringsKt.trim((CharSequence) line).toString());
                        ArrayList nonEmptyLines = new ArrayList();
                        List sentenceParts = nonEmptyLines;
                        Iterator lineIterator = lines.iterator();
                        while (lineIterator.hasNext()) {
                            String line = (String) lineIterator.next();
                            if (line.length() > 0) nonEmptyLines.add(line);
                        }

                        if (!nonEmptyLines.isEmpty()) {
                            String firstLine = (String) CollectionsKt.first(sentenceParts);
                            // A first line such as "[5:3]" matches; the bracket contents "5:3"
                            // become the label. A line with text after the closing bracket does
                            // not match and stays part of the text.
                            MatchResult matchResult = headingPattern.matchEntire(firstLine);
                            if (matchResult != null) {
                                String name = matchResult.getGroupValues().get(1);
                                if (!name.equals(currentHeading)) {
                                    body.append("<div class='verse'>");
                                    body.append(TextUtils.htmlEncode(name));
                                    body.append("</div>");
                                    currentHeading = name;
                                }
                                // строка заголовка в текст абзаца не входит
                                int size = nonEmptyLines.size() - 1;
                                List dropFirst;
                                // A paragraph that is only a heading line leaves no parts, so it
                                // adds the label and no paragraph.
                                if (size <= 0) {
                                    dropFirst = CollectionsKt.emptyList();
                                } else if (size == 1) {
                                    dropFirst = CollectionsKt.listOf(CollectionsKt.last(sentenceParts));
                                } else {
                                    ArrayList rest = new ArrayList(size);
                                    int i = 1;
                                    int count = nonEmptyLines.size();
                                    while (i < count) {
                                        rest.add(nonEmptyLines.get(i));
                                        i++;
                                    }
                                    dropFirst = rest;
                                }
                                sentenceParts = dropFirst;
                            }
                            StringBuilder sentences = new StringBuilder();
                            Iterator partIterator = sentenceParts.iterator();
                            while (partIterator.hasNext()) {
                                String part = (String) partIterator.next();
                                // Lines are joined with spaces until the text so far ends in one
                                // of the sentence-ending characters. For example, "Blessed are"
                                // and "the meek." combine into one paragraph, which is emitted
                                // when the next line "For they" arrives.
                                if (sentences.length() > 0) {
                                    Character lastChar = StringsKt.last(sentences);
                                    if (sentenceEnders.contains(lastChar)) {
                                        body.append("<p>");
                                        body.append(TextUtils.htmlEncode(sentences.toString()));
                                        body.append("</p>");
                                        sentences.setLength(0);
                                    } else sentences.append(' ');
                                }
                                sentences.append(part);
                            }
                            // Whatever remains after the last line is emitted even if it does not
                            // end a sentence.
                            if (sentences.length() > 0) {
                                body.append("<p>");
                                body.append(TextUtils.htmlEncode(sentences.toString()));
                                body.append("</p>");
                            }
                        }
                    }
                    // The source footer goes inside the content block, so it is hidden together
                    // with the text when the block is collapsed.
                    parts.add(body.append(sourceFooter).append("</div></details>").toString());
                    index = nextIndex;
                }
                // The fragments are concatenated with no separator; a limit of -1 means nothing is
                // truncated.
                html = CollectionsKt.joinToString(parts, "", "", "", -1, "...", null);
            }
        } else {
            // Only the two known kinds of content can be rendered; any other type throws.
            if (!(selection instanceof LinksSelection)) throw new NoWhenBranchMatchedException();
            LinksSelection linksManifest = (LinksSelection) selection;
            StringBuilder linksHtml = new StringBuilder();
            linksHtml.append("<h3>");
            linksHtml.append(getString(R.string.interpretations_links_title));
            linksHtml.append("</h3><p class='note'>");
            // The offline flag picks the note text: a notice that the source list could not be
            // fetched, or the usual explanation.
            linksHtml.append(TextUtils.htmlEncode(getString(linksManifest.offline ? R.string.interpretations_manifest_failed : R.string.interpretations_links_note)));
            linksHtml.append("</p>");

            List<InterpretationSource> sources = linksManifest.sources;
            // When the passage has no sources, the empty message is shown, but the reading link
            // and the download button are still added below.
            if (sources.isEmpty()) {
                linksHtml.append("<p class='empty'>");
                linksHtml.append(getString(R.string.interpretations_empty));
                linksHtml.append("</p>");
            } else {
                linksHtml.append("<ul class='links'>");
                for (InterpretationSource offlineSource : sources) {
                    linksHtml.append("<li><a href='");
                    linksHtml.append(TextUtils.htmlEncode(offlineSource.url));
                    linksHtml.append("'>");
                    linksHtml.append(TextUtils.htmlEncode(offlineSource.author));
                    linksHtml.append("</a></li>");
                }
                linksHtml.append("</ul>");
            }

            linksHtml.append("<p><a href='");
            // ref is appended unencoded to the query, and then the whole URL is HTML-encoded for
            // the attribute.
            linksHtml.append(TextUtils.htmlEncode("https://azbyka.ru/biblia/?".concat(ref)));
            linksHtml.append("'>");
            linksHtml.append(getString(R.string.interpretations_links_reading));
            // This href uses the scheme and host that openLink turns into startDownload.
            linksHtml.append("</a></p><p class='download'><a class='button' href='ukazaniya://download'>");
            linksHtml.append(getString(R.string.interpretations_links_download));
            linksHtml.append("</a></p>");
            html = linksHtml.toString();
        }

        WebView webView = this.binding.webView;
        // Font size in CSS pixels from the preferences, 19 when the preference is unset.
        int fontSize = this.prefs.getInt("pref_font_size", 19);
        String textColor = isDarkTheme() ? "#c2c2c2" : "#212529";
        String backgroundColor = isDarkTheme() ? "#121212" : "#FFFFFF";
        String accentColor = isDarkTheme() ? "#BB86FC" : "#8B0000";
        // The assets base URL lets relative references in the page resolve against the app's
        // assets. trimIndent removes the common leading indentation of the template. The colours
        // chosen above make the page follow the dark or light theme.
        webView.loadDataWithBaseURL("file:///android_asset/", StringsKt.trimIndent("\n            <html>\n            <head>\n                <meta name='viewport' content='width=device-width, initial-scale=1'>\n                <style>\n                    body {\n                        color: " + textColor + ";\n                        background-color: " + backgroundColor + ";\n                        font-family: sans-serif;\n                        font-size: " + fontSize + "px;\n                        margin: 16px;\n                        line-height: 1.6;\n                    }\n                    details { border-bottom: 1px solid " + (isDarkTheme() ? "#333333" : "#DDDDDD") + "; padding: 8px 0; }\n                    summary { font-weight: bold; color: " + accentColor + "; cursor: pointer; padding: 4px 0; }\n                    .verse { font-size: 0.85em; font-weight: bold; color: " + accentColor + "; margin: 1em 0 0.3em; }\n                    p { margin: 0 0 0.6em; }\n                    .source { font-size: 0.8em; }\n                    .empty { text-align: center; margin-top: 2em; }\n                    .note { color: " + (isDarkTheme() ? "#9a9a9a" : "#6c757d") + "; font-size: 0.9em; }\n                    ul.links { padding-left: 1.2em; }\n                    ul.links li { margin: 0.5em 0; }\n                    .download { margin-top: 1.5em; text-align: center; }\n                    a.button {\n                        display: inline-block; padding: 10px 20px; border-radius: 24px;\n                        border: 1px solid " + accentColor + "; text-decoration: none; font-size: 0.9em;\n                    }\n                    a { color: " + accentColor + "; }\n                </style>\n            </head>\n            <body>" + html + "</body>\n            </html>\n        "), "text/html", "UTF-8", null);
    }

    public final void startDownload() {
        // The spinner is shown before the download task (mode 2) is launched.
        this.binding.progress.setVisibility(View.VISIBLE);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new InterpretationsDownloadTask(this, 2).run(cont));
    }

    public final void showDownloadError() {
        View root = this.binding.root;
        Snackbar messageBar = Snackbar.make(root, root.getResources().getText(R.string.interpretations_download_failed), Snackbar.LENGTH_LONG);
        // The retry action is wired through the button listener in mode 1, while the cancel button
        // uses mode 0.
        messageBar.setAction(messageBar.getContext().getText(R.string.interpretations_retry), new InterpretationsButtonListener(this, 1));
        messageBar.show();
    }

    /** Показывает ссылки на толкования для текущего отрывка.
     *  @param manifestFailed не удалось получить список источников — показывается соответствующее пояснение. */
    public final void loadFromCache(boolean manifestFailed) {
        // The links view needs no spinner.
        this.binding.progress.setVisibility(View.GONE);
        // The sources map is read inside a lock on the repository. It is loaded from the
        // repository once, kept in the shared static field and reused by later calls. A ref with
        // no entry gives an empty list.
        List<InterpretationSource> links;
        synchronized (repository) {
            LinkedHashMap map = InterpretationsRepository.sourcesByRef;
            if (map == null) {
                LinkedHashMap linksSources = InterpretationsRepository.loadSources(this);
                InterpretationsRepository.sourcesByRef = linksSources;
                map = linksSources;
            }
            links = (List) map.get(ref);
            if (links == null) links = CollectionsKt.emptyList();
        }
        // Assigning the selection and rendering at once replaces whatever the page showed before.
        content = new LinksSelection(links, manifestFailed);
        renderContent();
    }

    /** Follows the repository's download: the panel shows progress while the database is downloaded
     *  and installed; afterwards the interpretations load, or the error is offered for a retry. */
    public final void onDownloadState(DownloadState state) {
        DownloadState previous = downloadState;
        downloadState = state;
        // A state already handled (collection restarts on every return to the screen) changes nothing.
        if (state.equals(previous)) return;
        ScheduleDao binding = this.binding;
        if (state instanceof Downloading) {
            Downloading downloading = (Downloading) state;
            binding.downloadPanel.setVisibility(View.VISIBLE);
            // An unknown size shows an endless bar.
            binding.downloadProgress.setIndeterminate(downloading.total <= 0);
            // The percentage is bytes * 100 / total; for example, 512 of 2048 bytes gives 25.
            if (downloading.total > 0) binding.downloadProgress.setProgress((int) (downloading.bytes * 100 / downloading.total));
            binding.downloadText.setText(getString(R.string.interpretations_downloading,
                    Formatter.formatShortFileSize(this, downloading.bytes), Formatter.formatShortFileSize(this, downloading.total)));
        } else if (state instanceof Loading) {
            binding.downloadPanel.setVisibility(View.VISIBLE);
            binding.downloadProgress.setIndeterminate(true);
            binding.downloadText.setText(R.string.interpretations_installing);
        } else {
            binding.downloadPanel.setVisibility(View.GONE);
            if (state instanceof Failed) {
                showDownloadError();
            } else if (previous instanceof Downloading || previous instanceof Loading) {
                // Idle after a download: installed, or cancelled with no database, which offers the links again.
                if (getApplicationContext().getDatabasePath("interpretations.db").exists()) loadInterpretations();
                else loadFromCache(false);
            }
        }
    }

    public final boolean isDarkTheme() {
        // Dark mode is decided by the theme helper from the current preferences on every call, so
        // renderContent always uses the latest theme.
        return ThemeHelper.applySettings(prefs);
    }
}
