/*
 * Intercepts link taps in a WebView and turns each one into an app screen or an external intent,
 * with kind choosing between two hosts. For kind 0, both overloads pass the URI to
 * InterpretationsActivity.openLink. For other kinds, the routing lives only in the String
 * overload, and every path through it returns true, so the WebView never navigates by itself.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.IOException;
import java.util.regex.Pattern;

import addons.DayReadingFragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity;
import ru.veltavan.ukazaniyaplus.activities.ReadingsActivity;
import ru.veltavan.ukazaniyaplus.activities.ViewActivity;

// WebViewClient implementations that intercept link taps. `kind` selects
// the behaviour:
//   0 = InterpretationsActivity — hands every link to openLink()
//   other = DayReadingFragment — bundled asset pages open in ViewActivity,
//       Bible links open in ReadingsActivity when offline readings are on,
//       everything else goes to the browser

public final class LinkWebViewClient extends WebViewClient {
    /**
     * 0 selects the InterpretationsActivity behaviour; every other value treats host as a
     * DayReadingFragment.
     */
    public final int kind;
    /**
     * Cast to the host type on each call, so a host that does not match kind throws
     * ClassCastException.
     */
    public final Object host;

    public LinkWebViewClient(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (kind) {
            case 0: {
                InterpretationsActivity activity = (InterpretationsActivity) host;
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                Uri uri = Uri.parse(url);
                Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
                InterpretationsActivity.openLink(activity, uri);
                return true;
            }
            default: {
                DayReadingFragment dayReadingFragment = (DayReadingFragment) host;
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                // Stays empty unless an asset page is found; only the asset branch uses it.
                String title = "";
                if (StringsKt.startsWith(url, "file:///android_asset/", false)) {
                    String path = Uri.parse(url).getPath();
                    if (path != null) {
                        String assetPath = StringsKt.substringAfter(path, "/android_asset/", path);
                        try {
                            // Opening and closing the asset through ResourcePaths.folderFor only
                            // probes that it exists. On IOException no screen opens and a toast
                            // shows assetPath. The intent below carries assetPath itself, not the
                            // folderFor result.
                            dayReadingFragment.requireContext().getAssets().open(app.subscription.ui.ResourcePaths.folderFor(assetPath)).close();
                            // Known pages get fixed titles, matched by file-name suffix ignoring
                            // case and tested in this order, so the first match wins.
                            if (StringsKt.endsWith(assetPath, "den_pobedy.htm", true)) {
                                title = "Последование благодарственного молебна в день Победы";
                            } else if (StringsKt.endsWith(assetPath, "moleben_kresheniya_rusi.htm", true)) {
                                title = "После\u0301дование моле\u0301бна в день Креще\u0301ния Руси\u0301";
                            } else if (StringsKt.endsWith(assetPath, "moleben_o_sohranenii_tvoreniya_bozhiya.htm", true)) {
                                title = "Чин кра\u0301ткаго моле\u0301бна о сохранении творе\u0301ния Бо\u0301жия";
                            } else if (StringsKt.endsWith(assetPath, "moleben_o_strazhd_pyanstvo_narkomaniya.htm", true)) {
                                title = "Молебен о страждущих недугом пьянства";
                            } else if (StringsKt.endsWith(assetPath, "prosheniya_petru_i_fevronii.htm", true)) {
                                title = "Прошения в дни памяти свв. Петра и Февронии Муромских";
                            } else if (StringsKt.endsWith(assetPath, "molitva_petru_i_fevronii.htm", true)) {
                                title = "Молитва свв. Петру и Февронии Муромским";
                            } else if (StringsKt.endsWith(assetPath, "molitva_o_mire_na_sv_zemle.htm", true)) {
                                title = "Молитва о мире на Святой Земле";
                            } else {
                                // Build a title from the file name: drop the extension,
                                // turn '_' and '-' into spaces and join the words back.
                                String nameWithoutExtension = StringsKt.substringAfterLast(assetPath, '/', assetPath);
                                // Only the last dot is cut, so "a.b.htm" becomes "a.b"; a name
                                // with no dot is kept whole.
                                int dotIndex = StringsKt.lastIndexOf(nameWithoutExtension, '.', StringsKt.getLastIndex(nameWithoutExtension), false);
                                if (dotIndex != -1) {
                                    String substring = nameWithoutExtension.substring(0, dotIndex);
                                    Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                                    nameWithoutExtension = substring;
                                }
                                String underscoresSpaced = nameWithoutExtension.replace('_', ' ');
                                Intrinsics.checkNotNullExpressionValue(underscoresSpaced, "replace(...)");
                                String spacedName = underscoresSpaced.replace('-', ' ');
                                Intrinsics.checkNotNullExpressionValue(spacedName, "replace(...)");
                                char[] separators = {' '};
                                // Continuing the example, "my_page-1" becomes "my page 1", which
                                // is split on spaces and rejoined with single spaces, each word
                                // passed through CapitalizeFirst. The limit of -1 means no word is
                                // dropped.
                                title = CollectionsKt.joinToString(StringsKt.split(spacedName, separators, false, 0), " ", "", "", -1, "...", addons.CapitalizeFirst.INSTANCE);
                            }
                            Intent intent = new Intent(dayReadingFragment.requireActivity(), (Class<?>) ViewActivity.class);
                            intent.putExtra("file_name", assetPath);
                            intent.putExtra("title", title);
                            dayReadingFragment.startActivity(intent);
                        } catch (IOException unused) {
                            Toast.makeText(dayReadingFragment.requireContext(), "Файл не найден: " + assetPath, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (!dayReadingFragment.offlineReadings) {
                    dayReadingFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (StringsKt.startsWith(url, "https://azbyka.ru/biblia", false) || StringsKt.startsWith(url, "http://azbyka.ru/biblia", false)) {
                    // Removes the scheme, host and "/biblia/?" prefix, leaving only the query, so
                    // ".../biblia/?abc" becomes "abc". ReadingsActivity receives this as URL, and
                    // the fragment's dayTitle as textLink.
                    Pattern pattern = Pattern.compile("(https?://azbyka\\.ru/biblia/\\?)");
                    Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                    String reference = pattern.matcher(url).replaceAll("");
                    Intrinsics.checkNotNullExpressionValue(reference, "replaceAll(...)");
                    Intent intent = new Intent(dayReadingFragment.requireActivity(), (Class<?>) ReadingsActivity.class);
                    intent.putExtra("URL", reference);
                    intent.putExtra("textLink", dayReadingFragment.dayTitle);
                    dayReadingFragment.startActivity(intent);
                } else {
                    dayReadingFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true even after a toast or a null path keeps the WebView from loading
                // the link itself.
                return true;
            }
        }
    }

    /**
     * For other kinds, the default WebViewClient implementation passes request.getUrl().toString()
     * to the String overload above, so both entry points share one routing path.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (kind) {
            case 0: {
                InterpretationsActivity activity = (InterpretationsActivity) host;
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(request, "request");
                Uri uri = request.getUrl();
                Intrinsics.checkNotNullExpressionValue(uri, "getUrl(...)");
                InterpretationsActivity.openLink(activity, uri);
                return true;
            }
            default: {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }
}
