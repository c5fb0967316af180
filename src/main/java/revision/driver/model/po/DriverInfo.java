/*
 * Holds one driver's profile and session data: phone and phone signature, name, vehicle type and
 * licence, franchise, city, avatar, numeric ids, level and the user token. It is a plain bean with
 * no validation, so string fields stay null and int fields stay 0 until a setter runs.
 */
package revision.driver.model.po;

/**
 * 司机信息
 */

public class DriverInfo {
    /**
     * 司机手机号
     */
    private String userPhone;

    /**
     * 司机手机签名
     */
    private String phoneSign;

    /**
     * 司机的名字
     */
    private String userName;

    /**
     * 司机的车型名称
     */
    private String carTypeName;

    /**
     * 司机的 车辆牌照
     */
    private String carLicense;

    /**
     * 加盟商名字
     */
    private String corpName;

    /**
     * 司机的城市编码
     */
    private String cityCode;

    /**
     * 司机的头像url
     */
    private String picUrl;

    /**
     * 司机的合作模式
     */
    private int coopMode;

    /**
     * 司机ID
     */
    private int drivId;

    /**
     * 司机的 车辆类型id
     */
    private int carTypeId;

    /**
     * 等级
     */
    private int level;

    /**
     * 用户的token
     */
    private String token;

    public String getUserPhone() {
        return userPhone;
    }

    /**
     * No format check; the phone number is stored exactly as passed.
     */
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPhoneSign() {
        return phoneSign;
    }

    public void setPhoneSign(String phoneSign) {
        this.phoneSign = phoneSign;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarLicense() {
        return carLicense;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getCoopMode() {
        return coopMode;
    }

    /**
     * coopMode starts at 0, the Java default for an int, and any int is accepted.
     */
    public void setCoopMode(int coopMode) {
        this.coopMode = coopMode;
    }

    public int getDrivId() {
        return drivId;
    }

    /**
     * drivId stays 0 until set, and nothing checks that it is positive or unique.
     */
    public void setDrivId(int drivId) {
        this.drivId = drivId;
    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public int getLevel() {
        return level;
    }

    /**
     * level has no range check; any int is accepted.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public String getToken() {
        return token;
    }

    /**
     * The token is held only as a plain in-memory string; this class neither encodes nor clears
     * it.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
