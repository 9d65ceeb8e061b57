package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import app.schedule.export.UpdateCheckCoroutine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.DownloadLink;
import app.data.UpdateInfo;

/**
 * Проверщик обновлений.
 */
public final class UpdateChecker {

    public static final Lazy clientHolder = LazyKt.lazy(ClientFactory.INSTANCE);
    public final Context context;
    public final SharedPreferences prefs;

    public UpdateChecker(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("UpdatePreferences", Context.MODE_PRIVATE);
    }

    /**
     * Runs the check on the calling thread (callers use an IO dispatcher): null when there is
     * nothing to offer. The body is UpdateCheckCoroutine's update case.
     */
    public UpdateInfo check() {
        return (UpdateInfo) new UpdateCheckCoroutine(this, null, 2).invokeSuspend(Unit.INSTANCE);
    }

    public static UpdateInfo parseUpdateInfo(UpdateChecker checker, JSONObject json, String region) throws JSONException {
        long remoteVersion = json.getLong("latest_version_code");
        Context context = checker.context;
        long localVersion = Long.MAX_VALUE;
        
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                localVersion = packageInfo.getLongVersionCode();
            } else {
                localVersion = packageInfo.versionCode;
            }
        } catch (Exception ignored) {
            // Версия останется Long.MAX_VALUE
        }

        if (remoteVersion <= localVersion) {
            return null;
        }

        boolean mandatory = json.optBoolean("mandatory", false);
        
        if (!mandatory && remoteVersion <= checker.prefs.getLong("skipped_version_code", -1)) {
            return null;
        }

        ArrayList<DownloadLink> links = new ArrayList<>();
        JSONArray arr = json.optJSONArray("downloads");
        
        if (arr != null) {
            int length = arr.length();
            
            for (int i = 0; i < length; i++) {
                JSONObject item = arr.getJSONObject(i);
                
                JSONArray regions = item.optJSONArray("regions");
                boolean available = false;
                
                if (regions == null || regions.length() == 0) {
                    available = true;
                } else {
                    IntRange range = RangesKt.until(0, regions.length());
                    
                    if (((Iterable<?>) range) instanceof Collection && 
                        ((Collection<?>) (Iterable<?>) range).isEmpty()) {
                        
                        // Пустой набор регионов
                    } else {
                        IntIterator it = range.iterator();
                        
                        while (it.hasNext()) {
                            int rIndex = it.nextInt();
                            String code = regions.getString(rIndex);
                            
                            if (StringsKt.equals(code, region, true)) {
                                available = true;
                                break;
                            }
                        }
                    }
                }

                if (available) {
                    String id = item.optString("id");
                    
                    String title = item.getString("title");
                    
                    String url = item.getString("url");
                    
                    links.add(new DownloadLink(id, title, url));
                }
            }
        }

        // Фолбэк на Telegram если список пуст
        if (links.isEmpty()) {
            links.add(new DownloadLink("telegram", "Telegram", "https://t.me/example_channel"));
        }

        String versionName = json.getString("latest_version_name");
        
        String notes = json.optString("release_notes");

        return new UpdateInfo(versionName, notes, mandatory, remoteVersion, links);
    }
}
