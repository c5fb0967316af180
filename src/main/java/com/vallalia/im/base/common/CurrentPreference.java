/*
 * Keeps the signed-in user's settings in memory as three objects (profile, preference, extConfig)
 * and copies them as JSON text into a Config record in that user's database, where the row with
 * activited=1 is the current one. loadConfig reads that row and rebuilds the three objects from
 * its columns. saveProfile, savePreference and saveExtConfig each rewrite one column of the active
 * row, while saveConfig hands the whole Config entity to the DAO. clear wipes the login data and
 * drops the singleton, so the next getInstance call builds a fresh one. The static flags are
 * process-wide values that nothing in this class writes to the database.
 */
package com.vallalia.im.base.common;

import android.text.TextUtils;

import com.vallalia.im.base.XmppPlugin.IMLogic;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.BaseModel;
import com.vallalia.im.base.module.Config;
import com.vallalia.im.base.module.ExtConfig;
import com.vallalia.im.base.module.Preference;
import com.vallalia.im.base.module.Profile;
import com.vallalia.im.base.util.FileUtils;
import com.vallalia.im.base.util.JsonUtils;
import com.vallalia.im.core.ImGlobals;

import java.io.Serializable;
import java.util.Map;

public class CurrentPreference extends BaseModel implements Serializable {
    public static boolean loginViewHasShown = false;
    public static boolean isPlayVoice = false;
    public static boolean showHongbao = true;
    public static boolean showQchatGroup = true;
    public static boolean leave = true;
    public static long divideTime = 0;
    /**
     * This static value is separate from profile.fontSizeMode, which setFontSizeMode changes and
     * saveProfile stores.
     */
    public static int fontSizeMode = 1;//系统字号大小

    private Preference preference;
    private Profile profile;
    private Config config = new Config();
    public ExtConfig extConfig;

    /**
     * Created eagerly, but clear sets it to null, so getInstance may have to build it again later.
     */
    private static volatile CurrentPreference instance = new CurrentPreference();//Singleton

    /**
     * Marks the config active and creates empty objects, so getters return defaults instead of
     * throwing before loadConfig runs.
     */
    private CurrentPreference() {
        config.setActivited(1);
        profile = new Profile();
        preference = new Preference();
        extConfig = new ExtConfig();
    }

    public static CurrentPreference getInstance() {
        if (instance == null) {
            instance = new CurrentPreference();
        }
        return instance;
    }

    /**
     * Order matters: savePreference still needs config's id, so the singleton is dropped only
     * after the empty preference is written. Callers that still hold the old reference keep using
     * the cleared object.
     */
    public void clear() {
        // remove the stored login name file
        String name = "username";
        // With debugEnabled false the deleted file is "username.qchat"; with it true it is plain
        // "username".
        if (!ImGlobals.debugEnabled) {
            name += ".qchat";
        }


        FileUtils.deleteFile(QunarIMApp.getContext(), name);


        preference = new Preference();
        // This changes only the in-memory flag; savePreference's SQL still targets the database
        // row whose activited is 1.
        config.setActivited(0);
        savePreference();
        instance = null;

    }

    public boolean isShakeEvent() {
        return profile.isShakeEvent;
    }

    /**
     * Setters like this only change memory; the value reaches the database only when the matching
     * save method or saveConfig runs.
     */
    public void setShakeEvent(boolean isShakeEvent) {
        profile.isShakeEvent = isShakeEvent;
    }

    public void setRecentLoginTime(long recentLoginTime) {
        preference.recentLoginTime = recentLoginTime;
    }

    /**
     * Takes a flag and sets it, while the overload with no argument below reads it.
     */
    public void merchants(boolean isMerchants) {
        preference.isMerchants = isMerchants;
    }

    public boolean merchants() {
        return preference.isMerchants;
    }

    public long getLatestUpdateDeptTime() {
        return preference.latestUpdateDeptTime;
    }

    /**
     * Kept in extConfig, so saveExtConfig or saveConfig must run for it to persist.
     */
    public int getSkipVersion() {
        return extConfig.skipVersion;
    }

    public void setSkipVersion(int skipVersion) {
        extConfig.skipVersion = skipVersion;
    }

    public void setLatestUpdateDeptTime(long latestUpdateDeptTime) {
        preference.latestUpdateDeptTime = latestUpdateDeptTime;
    }

    public boolean isTurnOnPsuh() {
        return profile.isTurnOnPsuh;
    }

    public void setTurnOnPsuh(boolean isTurnOnPsuh) {
        profile.isTurnOnPsuh = isTurnOnPsuh;
    }

    /**
     * Writes the profile copy, not the static fontSizeMode above.
     */
    public void setFontSizeMode(int mode) {

        profile.fontSizeMode = mode;
    }

    public int getFontSizeMode() {
        return profile.fontSizeMode;
    }

    public String getUserId() {
        return config.getId();
    }

    /**
     * Keeps three copies of the id in step: config's id, which gates every save, preference's, and
     * the global one.
     */
    public void setUserId(String userId) {
        config.setId(userId);
        if(preference != null)
        {
            preference.userId = userId;
        }
        ImGlobals.userId = userId;
    }

    /**
     * Returns "" when preference is null; other getters do not check for null.
     */
    public String getFullName() {
        if (preference == null)
            return "";
        return preference.fullName;
    }

    public long getFriendRequestTime() {
       return extConfig.FriendRequestTime;
    }

    public void setFriendRequestTime(long time) {
        extConfig.FriendRequestTime = time;
    }

    public void setFullName(String fullName) {
        preference.fullName = fullName;
    }

    public boolean isAutoLogin() {
        return profile.isAutoLogin;
    }

    public void setAutoLogin(boolean isAutoLogin) {
        profile.isAutoLogin = isAutoLogin;
    }

    public boolean isRememberMe() {
        return preference.isRememberMe;
    }

    public void setRememberMe(boolean isRrememberMe) {
        preference.isRememberMe = isRrememberMe;
    }

    public boolean isTurnOnMsgSound() {
        return profile.turnOnMsgSound;
    }

    public void setTurnOnMsgSound(boolean turnOnMsgSound) {
        profile.turnOnMsgSound = turnOnMsgSound;
    }

    public boolean isTurnOnMsgShock() {
        return profile.turnOnMsgShock;
    }

    public void setTurnOnMsgShock(boolean turnOnMsgShock) {
        profile.turnOnMsgShock = turnOnMsgShock;
    }

    public String getSession() {
        return preference.session;
    }

    public void setSession(String session) {
        preference.session = session;
    }

    public String getPassword() {
        return preference.password;
    }

    public void setPassword(String password) {
        preference.password = password;
    }

    public String getCapability() {
        return extConfig.capability;
    }

    public void setCapability(String capability) {
        extConfig.capability = capability;
    }

    /**
     * Does nothing without a user id or when Gson produces empty text. The DBManager is looked up
     * by the current user id, and a null manager skips the database write while config keeps the
     * new JSON.
     */
    public void saveProfile() {
        if (TextUtils.isEmpty(config.getId()))
            return;
        String profileStr = JsonUtils.getGson().toJson(profile);
        if (TextUtils.isEmpty(profileStr)) {
            return;
        }
        config.setProfile(profileStr);
        if (DBManager.getInstance(getInstance().getUserId()) != null) {
            // quotes are doubled so the JSON stays inside the SQL string literal
            DBManager.getInstance(getInstance().getUserId()).execSqlWithoutResults("update Config SET profile='" + profileStr.replace("'", "''") + "' where activited=1", false);

        }
    }

    /**
     * Works like saveProfile but writes the preference column.
     */
    public void savePreference() {
        if (TextUtils.isEmpty(config.getId()))
            return;
        String preferenceStr = JsonUtils.getGson().toJson(preference);
        if (TextUtils.isEmpty(preferenceStr)) {
            return;
        }
        config.setPreference(preferenceStr);
        if (DBManager.getInstance(getInstance().getUserId()) != null) {
            DBManager.getInstance(getInstance().getUserId()).execSqlWithoutResults("update Config SET preference='" + preferenceStr.replace("'", "''") + "' where activited=1", false);

        }
    }

    /**
     * Works like saveProfile but writes the extConfig column.
     */
    public void saveExtConfig() {
        if (TextUtils.isEmpty(config.getId()))
            return;
        String extConfigStr = JsonUtils.getGson().toJson(extConfig);
        if (TextUtils.isEmpty(extConfigStr)) {
            return;
        }
        config.setExtConfig(extConfigStr);
        if (DBManager.getInstance(getInstance().getUserId()) != null) {
            DBManager.getInstance(getInstance().getUserId()).execSqlWithoutResults("update Config SET extConfig='" + extConfigStr.replace("'", "''") + "' where activited=1", false);

        }
    }

    /**
     * Clears the flag on every row, so afterwards loadConfig finds nothing and the single-column
     * saves match no row until an active row is stored again.
     */
    public void resetAllConfig(){
        if (DBManager.getInstance(getInstance().getUserId()) != null) {
            DBManager.getInstance(getInstance().getUserId()).execSqlWithoutResults("update config set activited = 0;", false);
        }
    }

    /**
     * If the query returns null, config keeps its earlier values, and any non-empty JSON already
     * in it is parsed again below.
     */
    public void loadConfig(){
        if (DBManager.getInstance(getInstance().getUserId()) != null) {
            Map<String, String> cMap = DBManager.getInstance(getInstance().getUserId()).executeQuerySQL("select id,profile,preference,extConfig from Config where activited = 1", new String[]{"id","profile", "preference","extConfig"}, false);
            if(cMap!=null)
            {
                config.setId(cMap.get("id"));
                config.setProfile(cMap.get("profile"));
                config.setPreference(cMap.get("preference"));
                config.setExtConfig(cMap.get("extConfig"));
                config.setActivited(1);
                ImGlobals.userId = config.getId();

            }
            // Each object is replaced only when its column has text; an empty or null column
            // leaves the current object in place.
            if(!TextUtils.isEmpty(config.getProfile())){
                profile = JsonUtils.getGson().fromJson(config.getProfile(), Profile.class);
            }
            if(!TextUtils.isEmpty(config.getPreference())){
                preference = JsonUtils.getGson().fromJson(config.getPreference(), Preference.class);
            }
            if(!TextUtils.isEmpty(config.getExtConfig())){
                extConfig = JsonUtils.getGson().fromJson(config.getExtConfig(), ExtConfig.class);
            }
        }
    }

    /**
     * Unlike the single-column saves, this skips only the columns whose JSON comes out empty and
     * then inserts the whole entity. The stored activited flag is whatever memory holds: 1 from
     * the constructor or loadConfig, 0 after clear.
     */
    public void saveConfig(){
        if (TextUtils.isEmpty(config.getId()))
            return;
        String preferenceStr = JsonUtils.getGson().toJson(preference);
        if (!TextUtils.isEmpty(preferenceStr)) {
            config.setPreference(preferenceStr);
        }
        String extConfigStr = JsonUtils.getGson().toJson(extConfig);
        if (!TextUtils.isEmpty(extConfigStr)) {
            config.setExtConfig(extConfigStr);
        }
        String profileStr = JsonUtils.getGson().toJson(profile);
        if (!TextUtils.isEmpty(profileStr)) {
            config.setProfile(profileStr);
        }

        if (DBManager.getInstance(getInstance().getUserId()) != null) {
            DBManager.getInstance(getInstance().getUserId()).getDAOHelper(Config.class).insertEntity(config);
        }
    }

    public void setMobile(String mobile) {
        preference.mobile = mobile;
    }

    public void setEmail(String email) {
        preference.email = email;
    }

    public void setPrenum(String prenum) {
        preference.prenum = prenum;
    }

    public String getMobile() {
        return preference.mobile;
    }

    public String getEmail() {
        return preference.email;
    }

    public String getPrenum() {
        return preference.prenum;
    }

    public void setQvt(String qvt) {
        preference.qvt = qvt;
    }

    public String getQvt() {
        return preference.qvt;
    }


    public boolean isLandscape() {
        return profile.isEnableLandscape;
    }

    public void setLandscape(boolean enable) {
        profile.isEnableLandscape = enable;
    }

    /**
     * Reports the live connection state from IMLogic, not any stored flag such as isAutoLogin.
     */
    public boolean isLogin(){
        return IMLogic.instance().isConnected();
    }
}
