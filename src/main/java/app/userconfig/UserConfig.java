/*
 * Holds app-wide configuration and per-user key/value settings behind one singleton that is
 * created as soon as the class loads. init must run first. It stores the Context, opens
 * UserDatabase, reads manifest meta-data (signing key, client type, push and WeChat ids), picks
 * the default avatar from the role, starts and then pauses JPush, and renames the legacy IM
 * database file. After that, string, int and boolean settings become text rows in user_data
 * through putUserValue and queryUserValue. The column, history and search methods pass the stored
 * userId to UserDatabase so each user's rows stay apart.
 */
package app.userconfig;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.model2.ArticleColumn;
import app.model2.HomeInfo;
import app.model2.SearchHistoryItem;
import app.push.PushTokenUploader;

import cn.jpush.android.api.JPushInterface;

import com.zenvator.base.BaseApplication;
import com.zenvator.base.DebugActivity;
import com.zenvator.library.R;
import com.zenvator.utils.CryptoUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import digest.Md5Digest;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import json.JsonObject;

/**
 * 用户信息配置
 */
public class UserConfig {

    /**
     * Set only by init; every method that reads resources, files, push or the database needs init
     * to have run first, or it dereferences null.
     */
    private Context context;

    /**
     * Created when the class loads, so getInstance never returns null, though the fields stay
     * unset until init runs.
     */
    private static UserConfig instance = new UserConfig();
    /**
     * Regenerated on every init as an MD5 digest of a random UUID with its dashes removed, so it
     * changes on every launch.
     */
    private String uuid;

    /**
     * 程序的签名KEY
     */
    private String sep;

    /**
     * 客户端类型信息，以"-"分隔
     */
    private String clientType;

    /**
     * jpush参数
     */
    private String jpushAppKey, jpushMasterSecret;

    /**
     * 微信申请的appid
     */
    private String wxAppId;

    /**
     * 版本名称
     */
    private String versionName = "1.0.0";


    /**
     * Holds the isDevEnv argument of init, not isDebug; isDebug() returns this value.
     */
    private boolean debug;

    /**
     * Maps a push type to the suffix getPushAction appends; a type not listed here, such as 6,
     * gets an empty suffix.
     */
    private static SparseArray<String> pushSuffixes = new SparseArray<>();

    // 推送类型对应的广播后缀
    static {
        pushSuffixes.put(1, "zz");
        pushSuffixes.put(2, "sz");
        pushSuffixes.put(3, "hz");
        pushSuffixes.put(4, "mz");
        pushSuffixes.put(5, "ly");
        pushSuffixes.put(7, "gx");
        pushSuffixes.put(8, "system");
        pushSuffixes.put(11, "doctor.msg");
        pushSuffixes.put(20, "report.read");
        pushSuffixes.put(21, "special.service");
        pushSuffixes.put(22, "book.reg");
        pushSuffixes.put(23, "buy.product");
        pushSuffixes.put(24, "out.patient");
        pushSuffixes.put(25, "org.notice");
        pushSuffixes.put(26, "tiered.medical");
        pushSuffixes.put(27, "presc");
        pushSuffixes.put(28, "order");
        pushSuffixes.put(30, "pkg");
        pushSuffixes.put(31, "visit");
        pushSuffixes.put(34, "reserve");
    }

    /**
     * 首页数据
     */
    private HomeInfo home = new HomeInfo();

    /**
     * 推送提醒消息名称
     */
    private String systemMsgName;
    /**
     * 消息类型对应的提醒消息名
     */
    private SparseArray<String> msgNames = new SparseArray<>();
    /**
     * Per-role overrides set through putAvatarRes; getAvatarRes falls back to defaultAvatarRes for
     * a role with no entry.
     */
    private SparseIntArray avatarResIds = new SparseIntArray();

    /**
     * 默认头像图片，前缀：yb_default_
     */
    private int defaultAvatarRes;

    /**
     * Private, so the static instance is the only one.
     */
    private UserConfig() {
    }

    /**
     * Needs context, so it runs from init. If a package lookup throws NameNotFoundException, the
     * exception is logged and any field not yet reached keeps its prior value, e.g. versionName
     * stays "1.0.0".
     */
    private void loadAppMetaData() {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            sep = info.metaData.getString("YIBAO_APP_SEP", "");
            clientType = info.metaData.getString("YIBAO_APP_CLIENT_TYPE", "");
            jpushAppKey = info.metaData.getString("JPUSH_APPKEY", "");
            jpushMasterSecret = info.metaData.getString("JPUSH_MASTER_SECRET", "");
            wxAppId = info.metaData.getString("WX_APP_ID", "");
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            int clientVersion = pinfo.versionCode;
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 支付方式名称: key=payCode
     */
    private HashMap<String, String> payNames = new HashMap<>();
    /**
     * 支付方式类型: key=payCode
     */
    private HashMap<String, Integer> payTypes = new HashMap<>();
    /**
     * 支付方式代码: key=payCode
     */
    private HashMap<String, Integer> payCodes = new HashMap<>();

    /**
     * Fills display names, type numbers and code numbers for each payment source; getPayName,
     * getPayType and getPayCode look them up by the same source string.
     */
    private void initPayMaps() {
        payNames.put("netpay", context.getString(R.string.yb_netpay));
        payNames.put("alipay", context.getString(R.string.yb_alipay));
        payNames.put("tenpay", context.getString(R.string.yb_tenpay));
        payNames.put("union", context.getString(R.string.yb_union));
        payNames.put("balance", context.getString(R.string.yb_balance));

        payTypes.put("netpay", 117);
        payTypes.put("alipay", 4);
        payTypes.put("tenpay", 15);
        payTypes.put("union", 3);
        payTypes.put("balance", 2);

        payCodes.put("netpay", 116);
        payCodes.put("alipay", 107);
        payCodes.put("tenpay", 105);
        payCodes.put("union", 106);
    }

    /**
     * 获取配置信息对象
     *
     * @return 配置信息
     */
    public synchronized static UserConfig getInstance() {
        return instance;
    }

    /**
     * Joins the process name with a suffix, e.g. type 11 gives "<process>.push.doctor.msg", while
     * an unlisted type gives "<process>.push.".
     */
    public static String getPushAction(int type) {
        String suffix = pushSuffixes.get(type, "");
        return BaseApplication.processName + ".push." + suffix;
    }

    /**
     * 获取签名KEY
     *
     * @return 签名key
     */
    public String getSep() {
        return sep;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    /**
     * Joins the client type and the version name, e.g. "x-doctor-y" and "1.0.0" give
     * "x-doctor-y-1.0.0".
     */
    public String getClientVersion() {
        return clientType + "-" + versionName;
    }

    /**
     * 获取用户角色
     *
     * @return 用户角色
     */
    public String getUserRole() {
        // Takes the second dash-separated part, e.g. "x-doctor-y" gives "doctor"; a clientType
        // with fewer parts throws ArrayIndexOutOfBoundsException, so loadAppMetaData must have
        // run.
        return clientType.split("-")[1];
    }

    public String getAppType() {
        // Takes the third dash-separated part, "y" in the same example; it needs at least three
        // parts.
        return clientType.split("-")[2];
    }

    /**
     * 初始化配置
     *
     * @param context  上下文
     * @param isDebug  是否开启推送调试与日志
     * @param isDevEnv 调试标记，由 isDebug() 返回
     */
    public void init(Context context, boolean isDebug, boolean isDevEnv) {
        // Assigned first because the database, loadAppMetaData and the resource lookups below all
        // use it.
        this.context = context;
        debug = isDevEnv;
        // Created once and kept across repeated init calls.
        if (database == null) {
            database = new UserDatabase(context);
        }
        uuid = Md5Digest.digestUtf8Hex(UUID.randomUUID().toString().replace("-", ""));
        // Must come before getUserRole, which splits the clientType read here.
        loadAppMetaData();
        systemMsgName = context.getString(R.string.yb_msg_system);

        // A role other than these three leaves defaultAvatarRes at 0.
        String userRole = getUserRole();
        if ("doctor".equals(userRole)) {
            defaultAvatarRes = R.drawable.yb_default_doctor;
        } else if ("patient".equals(userRole)) {
            defaultAvatarRes = R.drawable.yb_default_patient;
        } else if ("assistant".equals(userRole)) {
            defaultAvatarRes = R.drawable.yb_default_assistant;
        }
        // 设置推送调试模式
        JPushInterface.setDebugMode(isDebug);
        // 初始化极光推送
        JPushInterface.init(context);
        // 停止推送，登录后再重启
        JPushInterface.stopPush(context);
        Logger.setEnabled(isDebug);

        initPayMaps();
        // 迁移IM数据库
        migrateImDatabase();
        // First run only: with no stored hasInitConfig row, getBoolean returns false,
        // DebugActivity.openDefault runs, and the flag is then written so later inits skip this.
        // The database created above must already exist.
        if (!getBoolean("hasInitConfig")) {
            DebugActivity.openDefault(context);
            putBoolean("hasInitConfig", true);
        }
    }

    //================================================================================
    // JPush
    //================================================================================

    /**
     * 恢复推送
     */
    public void resumePush() {
        // 恢复推送服务
        JPushInterface.resumePush(context);
        // 上传token
        uploadRegistrationId(JPushInterface.getRegistrationID(context));
    }

    /**
     * 上传极光推送REGISTRATION_ID
     *
     * @param token registrationId
     */
    public void uploadRegistrationId(String token) {
        // Null or empty tokens are ignored, e.g. when JPush has no registration id yet.
        if (TextUtils.isEmpty(token)) return;
        PushTokenUploader uploader = new PushTokenUploader(context);
        uploader.sendPushToken(token);
        uploader.setRetryEnabled(false);
        uploader.startIfLoggedIn();
    }

    //================================================================================
    // 用户配置信息
    //================================================================================

    private UserDatabase database;

    /**
     * Renames the role-specific IM database to the shared name im.db. After the rename the old
     * file no longer exists, so later calls do nothing. It calls getUserRole, so it must run after
     * loadAppMetaData.
     */
    private void migrateImDatabase() {
        String oldDbName = "com.zenvator.im." + getUserRole() + ".db";
        File oldImDb = context.getDatabasePath(oldDbName);
        File newImDb = context.getDatabasePath("im.db");
        if (oldImDb != null && oldImDb.exists()) {
            oldImDb.renameTo(newImDb);
        }
    }

    /**
     * Swaps IM database files when the stored userImid differs from usrImid. Trace with stored "a"
     * and new "b": any a.db is deleted, im.db becomes a.db, then b.db becomes im.db if it exists;
     * otherwise PrivacyPolicyAgreed is reset to false. An empty stored id, or one equal to
     * usrImid, leaves the files alone. This method does not store usrImid.
     */
    public void rechangeImDatabase(String usrImid) {
        // IM ID发生改变，重命名IM数据库
        String oldImid = getUserValue("userImid");
        Logger.info("UserConfig", "zw===login===rechangeImDB oldImid=" + oldImid);
        Logger.info("UserConfig", "zw===login===rechangeImDB newImid=" + usrImid);
        File currDb = context.getDatabasePath("im.db");
        if (!TextUtils.isEmpty(oldImid) && !oldImid.equals(usrImid)) {
            File oldDb = context.getDatabasePath(oldImid + ".db");
            // Deleted first so that the rename below has a free target name.
            if (oldDb.exists()) oldDb.delete();
            currDb.renameTo(oldDb);
            File newDb = context.getDatabasePath(usrImid + ".db");
            if (newDb.exists()) {
                newDb.renameTo(currDb);
            } else {
                putBoolean("PrivacyPolicyAgreed", false);
            }
        }
    }

    /**
     * 保存登录信息
     *
     * @param info  登录信息,用户ID和token信息
     * @param mySep 签名随机数
     */
    public void saveLoginInfo(String info, String mySep) {
        try {
            int sepLen = mySep.length();
            // The decryption key is the last three characters of mySep, e.g. "abc123" gives "123";
            // a null mySep or one shorter than three characters throws, the catch below handles
            // it, and nothing is stored.
            String key = mySep.substring(sepLen - 3, sepLen);
            String jsonStr = CryptoUtils.decrypt(info, key, CryptoUtils.KeyType.PASSWORD);
            JsonObject jsonObj = new JsonObject(jsonStr);
            // Field names from the server differ from local keys: session_secret is stored as
            // sessionSecret and openId as userId.
            putString("accessToken", JsonUtils.getString(jsonObj, "accessToken"));
            putString("refreshToken", JsonUtils.getString(jsonObj, "refreshToken"));
            putString("sessionSecret", JsonUtils.getString(jsonObj, "session_secret"));
            putString("userId", JsonUtils.getString(jsonObj, "openId"));
        } catch (Exception e) {
            // Decryption and JSON parsing run before any put, so a failure in either leaves the
            // stored login data unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 清除登录信息
     */
    public void clearLoginInfo() {
        // Writes empty strings instead of deleting rows; getUserValue then returns "" for these
        // keys, just as it does for absent ones.
        putString("password", "");
        putString("userId", "");
        putString("userAvatar", "");
        putString("userName", "");
        putString("accessToken", "");
        putString("refreshToken", "");
        putString("sessionSecret", "");
        putString("userStatus", "");
        putBoolean("userHasService", false);
        // Push stays stopped until resumePush runs.
        JPushInterface.stopPush(context);
    }

    /**
     * Returns null when no row has this key, and putUserValue uses that to choose insert over
     * update; an empty key returns "" without a query.
     */
    private String queryUserValue(String key) {
        if (TextUtils.isEmpty(key)) return "";
        return database.queryString("user_data", "user_key=?", new String[]{key});
    }

    /**
     * Upsert on user_data: updates an existing row or inserts a new one, so each key keeps a
     * single row as long as every write goes through here.
     */
    private void putUserValue(String key, String value) {
        if (TextUtils.isEmpty(key)) return;
        ContentValues values = new ContentValues();
        values.put("user_key", key);
        values.put("user_value", value);
        String oldValue = queryUserValue(key);
        if (oldValue != null) {
            database.updateValues("user_data", values, "user_key=?", new String[]{key});
        } else {
            database.insertRow("user_data", values);
        }
    }

    private String queryAvatarValue(String key) {
        if (TextUtils.isEmpty(key)) return "";
        return database.queryString("avatar_data", "avatar_key=?", new String[]{key});
    }

    /**
     * Same upsert as putUserValue but on avatar_data; getDownloadUrl reads these entries to
     * override a user's picture file.
     */
    public void putAvatarValue(String key, String value) {
        if (TextUtils.isEmpty(key)) return;
        ContentValues values = new ContentValues();
        values.put("avatar_key", key);
        values.put("avatar_value", value);
        String oldValue = queryAvatarValue(key);
        if (oldValue != null) {
            database.updateValues("avatar_data", values, "avatar_key=?", new String[]{key});
        } else {
            database.insertRow("avatar_data", values);
        }
    }

    /**
     * Replaces the current user's columns with both lists. The LinkedHashMap inserts
     * stationaryColumn rows before myColumn rows, and those keys become the column types that
     * getColumnsByType filters on.
     */
    public void saveColumns(List<ArticleColumn> allList, List<ArticleColumn> myList) {
        String orgId = getUserValue("userId");
        LinkedHashMap<String, List<ArticleColumn>> map = new LinkedHashMap<>();
        map.put("stationaryColumn", allList);
        map.put("myColumn", myList);
        database.replaceColumns(orgId, map);
    }

    public void addArticleHistory(String articleId) {
        database.insertArticleHistory(getUserValue("userId"), articleId);
    }

    public List<ArticleColumn> getColumnsByType(String columnType) {
        return database.queryColumns(getUserValue("userId"), columnType);
    }

    public List<ArticleColumn> getColumns() {
        // An empty column type makes queryColumns return rows of every type for the user.
        return database.queryColumns(getUserValue("userId"), "");
    }

    public List<String> getHistoryIds() {
        return database.queryHistoryIds(getUserValue("userId"));
    }

    public void setHomeInfo(String homeId, String homeName, String orgLogo) {
        home.setHomeId(homeId);
        home.setHomeName(homeName);
        home.setOrgLogo(orgLogo);
    }

    public HomeInfo getHome() {
        return home;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * 获取前次进到页面的机构ID
     *
     * @return 机构ID
     */
    public String getHistoryOrgId() {
        // The key is per user, e.g. userId "42" reads historyOrgId42; with no userId stored, the
        // shared key historyOrgId is used.
        return getUserValue("historyOrgId" + getUserValue("userId"));
    }

    /**
     * 保存前次进到页面的机构ID
     *
     * @param orgId 机构ID
     */
    public void saveHistoryOrgId(String orgId) {
        putString("historyOrgId" + getUserValue("userId"), orgId);
    }

    /**
     * 忽略版本的KEY，用逗号分隔
     *
     * @return 忽略版本串
     */
    public String getIgnoreVersions() {
        // The result always starts with "0": an empty value gives "0", and a stored "12,13" gives
        // "0,12,13".
        String value = getUserValue("ignoreVersionKey");
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        return "0," + value;
    }

    /**
     * Turns a missing row (null) and an empty value into "", so callers never get null.
     */
    public String getUserValue(String key) {
        String value = queryUserValue(key);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    public void putBoolean(String key, boolean value) {
        putUserValue(key, String.valueOf(value));
    }

    /**
     * String.valueOf turns a null value into the text "null", so the NOT NULL user_value column
     * never receives null.
     */
    public void putString(String key, String value) {
        putUserValue(key, String.valueOf(value));
    }

    public void putInt(String key, int value) {
        putUserValue(key, String.valueOf(value));
    }

    /**
     * Absent or empty gives 0; stored text that is not a number throws NumberFormatException.
     */
    public int getInt(String key) {
        String value = queryUserValue(key);
        if (TextUtils.isEmpty(value)) return 0;
        return Integer.parseInt(value);
    }

    /**
     * Absent gives false; stored text counts as true only when it equals "true", ignoring case.
     */
    public boolean getBoolean(String key) {
        String value = queryUserValue(key);
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            return Boolean.valueOf(value);
        }
    }

    public String getJpushAppKey() {
        return jpushAppKey;
    }

    public String getJpushMasterSecret() {
        return jpushMasterSecret;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * The key is orgId followed by objId, e.g. "7" and "12" give "712". It returns -1 for a
     * missing id, a missing row or a value that cannot be parsed.
     */
    public int getUploadValue(String orgId, String objId) {
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(objId)) {
            return -1;
        }
        String key = orgId + objId;
        String value = database.queryString("upload_data", "upload_key=?", new String[]{key});
        return FormatUtils.parseIntOrDefault(value, -1);
    }

    public void clearUploadData() {
        // A null where clause deletes every row in upload_data.
        database.deleteRows("upload_data", null, null);
    }

    public void putUploadValue(String orgId, String objId, int value) {
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(objId)) {
            return;
        }
        // A result of 0 or more means the row exists and is updated; -1 leads to an insert.
        int oldValue = getUploadValue(orgId, objId);

        ContentValues values = new ContentValues();
        values.put("upload_key", orgId + objId);
        values.put("upload_value", value);
        if (oldValue >= 0) {
            database.updateValues("upload_data", values, "upload_key=?", new String[]{orgId + objId});
        } else {
            database.insertRow("upload_data", values);
        }
    }

    public int getAvatarRes(int userRole) {
        return avatarResIds.get(userRole, defaultAvatarRes);
    }

    public void putAvatarRes(int userRole, int resId) {
        avatarResIds.put(userRole, resId);
    }

    public void putMsgName(int msgType, String name) {
        msgNames.put(msgType, name);
    }

    public String getMsgName(int msgType) {
        // Falls back to systemMsgName, which stays null until init runs.
        return msgNames.get(msgType, systemMsgName);
    }

    /**
     * 获取留言问题的图片下载路径
     *
     * @param fileName 图片名字
     * @return 路径
     */
    public String getLeaveMessageFileUrl(String fileName) {
        // Values that already start with "http" (including https) are returned unchanged; others
        // are appended to the stored ip_port. A null fileName throws.
        return !fileName.startsWith("http")
                ? getUserValue("ip_port") + "File/LeavemessageDownLoad.do?fileName=" + fileName
                : fileName;
    }

    /**
     * 拼接图片地址
     *
     * @param doctorId 用户id
     * @param userRole 用户角色 0：病人 1：医生
     * @param fileName 图片名字
     * @return 图片路径
     */
    public String getDownloadUrl(String doctorId, int userRole, String fileName) {
        // An avatar_data entry for doctorId replaces the passed fileName, and if both are empty
        // the result is "". userRole 0 picks the patient download path; any other value picks the
        // doctor path.
        String pic = queryAvatarValue(doctorId);
        if (!TextUtils.isEmpty(pic)) {
            fileName = pic;
        }
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        return !fileName.startsWith("http")
                ? getUserValue("ip_port") + (userRole == 0 ? "File/PatientDownLoad.do?fileName=" : "File/DoctorDownLoad.do?fileName=") + fileName
                : fileName;
    }

    /**
     * 拼接频道图片地址
     *
     * @param fileId 图片或URL地址
     * @return 图片Url
     */
    public String getChannelLogoUrl(String fileId) {
        // Follows the same http rule as the other URL builders; fileId must not be null.
        return !fileId.startsWith("http")
                ? getUserValue("ip_port") + "/File/ChannelLogoDownLoad.do?&fileName=" + fileId
                : fileId;
    }

    public String getPayName(String source) {
        return payNames.get(source);
    }

    public int getPayType(String source) {
        // A source with no entry gives null from the map, which throws NullPointerException when
        // unboxed to int; getPayCode behaves the same way.
        return payTypes.get(source);
    }

    public int getPayCode(String source) {
        return payCodes.get(source);
    }

    public void addSearchHistory(int searchType, String searchKey) {
        // The search history methods scope rows by the current userId and searchType; UserDatabase
        // keeps at most five rows per pair.
        database.saveSearchHistory(getUserValue("userId"), searchType, searchKey);
    }

    public List<SearchHistoryItem> getSearchHistory(int searchType) {
        return database.querySearchHistory(getUserValue("userId"), searchType);
    }

    public void clearSearchHistory(int searchType) {
        database.clearSearchHistory(getUserValue("userId"), searchType);
    }

    public void removeSearchHistory(int searchType, String searchKey) {
        database.deleteSearchHistory(getUserValue("userId"), searchType, searchKey);
    }
}
