/*
 * Bridges string key/value reads and writes to app storage: keys named in SPKeys go to dedicated
 * DriverPrefs or AccountSettings accessors, and every other key is stored as a raw string in
 * DriverPrefs.getSP(). Boolean switches travel as "1"/"0" strings.
 */
package revision.driver.rnPlugins

import com.preference.driver.DriverApplication
import com.preference.driver.manager.DriverPrefs
import com.preference.driver.data.AccountSettings

object SharedPreferencesProxy {
    /**
     * Keys are matched against each constant's name, so renaming a constant changes which key
     * string is recognised.
     */
    enum class SPKeys {
        //最后选中的导航
        selectedNavi,
        //语音开关
        voiceONOFF,//1开，0关,默认认为1，是打开的
        //IVR开关
        _ivr,
        //拉取消息间隔时间
        pullMsgInterval;
    }

    fun save(key: String?, value: String?) {
        if (key == null) return
        if (key == SPKeys.selectedNavi.name) {
            DriverPrefs.saveSeletedNavi(value ?: "")
        } else if (key == SPKeys.voiceONOFF.name) {
            // A null voice value defaults to "1" (on); any value other than exactly "1" turns
            // voice off.
            val vF = value ?: "1"
            AccountSettings.setMySettingBoolean(DriverApplication.getContext(), AccountSettings.AccountField.OPEN_VOICE, "1" == vF)
        } else if (key == SPKeys._ivr.name) {
            // Here a null value means off, unlike the voice switch.
            val vF = value ?: "0"
            DriverPrefs.saveIVRSwitch(vF == "1")
        } else if (key == SPKeys.pullMsgInterval.name) {
            try {
                DriverPrefs.setPullIntervalTime(value)
            } catch (e: Exception) {
                // invalid interval values are ignored
            }
        } else {
            DriverPrefs.getSP().edit().putString(key, value).apply()
        }
    }

    fun getKeyValue(key: String?): String? {
        var v: String? = ""
        // A null key returns "" rather than null.
        if (key == null) return v
        if (key == SPKeys.selectedNavi.name) {
            v = DriverPrefs.getSelectedNavi()?.packageName ?: ""
        } else if (key == SPKeys.voiceONOFF.name) {
            // A voice setting that was never stored reads as true, so it is reported as "1".
            v = if (AccountSettings.getMySettingBoolean(DriverApplication.getContext(), AccountSettings.AccountField.OPEN_VOICE, true)) "1" else "0"
        } else {
            v = DriverPrefs.getSP().getString(key, "")
        }
        return v
    }
}
