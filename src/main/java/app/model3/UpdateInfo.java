/*
 * Holds the state of one update check as public mutable fields: dialog texts, JSON button and
 * action definitions, download URLs and paths, retry counts, identity values and flags. A few
 * static flags and the static pendingItems list are shared by all instances. Because the
 * constructor resets that shared state, creating any new instance clears it for every other holder
 * too. getUpdateMode turns the stats configuration's type into a mode string.
 */
package app.model3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UpdateInfo {
    /**
     * These static flags are shared by every instance, and each constructor call sets them back to
     * false except forceUpdate. They therefore only reflect changes made since the newest instance
     * was built.
     */
    public static boolean loading = false;
    public static boolean initialized = false;
    public static boolean autoDownload = false;
    public static boolean silentMode = false;
    public static boolean debugMode = false;
    public static boolean forceUpdate = false;
    public String sdkVersion = "1.9";
    public json.JsonObject extraData = null;
    public String message = "";
    public boolean cancelable = true;
    public String channel;
    public String title = "";
    public String content = "";
    public boolean forced = false;
    public String subtitle = null;
    public json.JsonArray positiveAction = null;
    public json.JsonObject negativeButton = null;
    public json.JsonObject neutralButton = null;
    public String startUrl = null;
    public String apkUrl = null;
    public String md5 = null;
    public String extraName;
    public String upgradeTip = "";
    public String upgradeDesc = "";
    public HashMap<String, String> extras = null;
    /**
     * The constructor replaces this with an empty list of capacity one, while itemList below stays
     * null until assigned.
     */
    public List<DisplayItem> items = null;
    public String fileName = null;
    public String filePath = null;
    public json.JsonArray dialogAction = null;
    public String dialogTitle = null;
    public json.JsonObject leftButton = null;
    public json.JsonObject rightButton = null;
    public String errorMsg = null;
    public json.JsonArray resultAction = null;
    public String tagLine = "";
    public String tipText = "";
    public json.JsonObject bottomButton = null;
    public json.JsonArray bottomAction = null;
    public String extraInfo = "";
    public boolean showDialog = false;
    public json.JsonObject topButton = null;
    public String sessionId = "";
    public json.JsonArray topAction = null;
    /**
     * Created eagerly, so getUpdateMode normally finds a config; its null check only matters if a
     * caller assigns null here.
     */
    public stats.StatsConfig statsConfig = new stats.StatsConfig();
    public boolean enabled = false;
    public boolean loaded = false;
    public boolean ready = false;
    public String channelId = "0";
    public int code = 0;
    public String remark = "";
    public json.JsonArray finishAction = null;


    public boolean checked = false;
    public String backupUrl = null;
    public String fallbackUrl = null;
    public String packageName;
    public String appName;
    public json.JsonArray cancelAction = null;
    public json.JsonObject closeButton = null;
    public json.JsonObject retryButton = null;
    public json.JsonObject hintButton = null;
    public List<DisplayItem> itemList = null;
    public json.JsonArray successAction = null;
    public json.JsonArray failAction = null;
    public String hint = null;
    public String buttonText = "";
    public String buttonText2 = "";
    public String iconUrl = "";
    public String iconPath = "";
    public json.JsonObject actionButton = null;
    public json.JsonObject laterButton = null;
    public String laterText = null;
    public int progress = 0;
    public String progressText = "";
    public String tagName = null;
    public String tagValue = null;
    public String reportUrl = null;
    public json.JsonObject skipButton = null;
    public boolean showUpgrade = false;
    public boolean showInstall = false;
    public boolean autoInstall = false;
    public boolean allowCancel = false;
    public boolean allowReinstall = false;
    public boolean wifiOnly = false;
    public boolean silent = false;

    public json.JsonObject pauseButton = null;
    public String resumeUrl = null;
    public String signature = null;
    public String cachePath = null;
    public String cacheName = null;
    public String deleteUrl = null;
    public String deletePath = null;
    public boolean isDownloading = false;
    public int downloadState = 0;
    /**
     * These default to the success and fail codes from DownloadStates and are read when each
     * instance is built, alongside downloadState, which starts at 0.
     */
    public int stateSuccess = download.DownloadStates.success;
    public int stateFail = download.DownloadStates.fail;
    public String lastVersion = null;
    public String lastChannel = null;
    public String lastMd5 = null;
    public json.JsonObject menuButton = null;
    public boolean menuVisible = false;
    public String menuTitle = null;
    public String menuUrl = null;
    public String menuText = null;
    public boolean menuEnabled = false;
    public int retryCount = 0;
    public int maxRetry = 0;
    public String cookie = null;
    public String token = null;
    public String userId = null;
    public String deviceId = null;
    public String appKey = null;
    public String serverTime = null;
    public String serverHost = null;
    public boolean hasNewVersion = false;
    public DisplayItem selectedItem = null;
    public String extraParam = "";

    /**
     * A single static list shared across instances; each constructor call swaps in a fresh empty
     * list.
     */
    public static List<ItemProvider> pendingItems = null;

    public UpdateInfo() {
        items = new ArrayList(1);
        // Reassigning the shared list here drops anything queued through earlier instances, so
        // items added before a later construction are lost.
        pendingItems = new ArrayList(1);
        autoDownload = false;
        silentMode = false;
        debugMode = false;
        initialized = false;
        loading = false;
        sessionId = "";
    }

    public final String getUpdateMode() {
        // Types 2, 3 and 5 select mode "2"; any other type, such as 1 or 4, or a null config,
        // selects "1".
        if (statsConfig != null && (statsConfig.type == 2 || statsConfig.type == 3 || statsConfig.type == 5)) {
            return "2";
        } else {
            return "1";
        }
    }
}
