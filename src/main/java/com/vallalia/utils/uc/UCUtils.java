/*
 * Keeps the logged-in user's profile and session cookies in app preferences, and offers validation
 * rules for login, passenger and contact input. saveCookie first wipes the stored session with
 * removeCookie, then writes each non-empty field from a login result. Most values pass through
 * encrypt before storing and decrypt when read, so callers see plain strings and get "" when
 * nothing is stored. Saving the q, v or t cookie pushes all three into the WebView CookieManager
 * through updateWebCookie, and userValidate reads the stored uuid, expiry and phone to decide
 * whether the session counts as live. The single instance from getInstance also holds the
 * countdown used for verification codes.
 */
package com.vallalia.utils.uc;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.vallalia.QunarApp;
import com.vallalia.model.response.uc.UCookie;
import com.vallalia.model.response.uc.UserInfo;
import com.vallalia.model.response.uc.UserResult;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.DataUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qunar.legoOld.utils.DateTimeUtils;
import qunar.legoOld.utils.Goblin;

/**
 * 用户中心信息管理工具类
 *
 */
public class UCUtils {
    /*跳转到注册时需要传递过去的电话号码*/
    public static final  String REGISTER_PHONE = "phoneNum";
    /*--------------------UC逻辑相关--------------------*/
    // /手机验证码倒计时的时间
    public static final int TOTAL_CLOCK = 60;

    /**
     * Login type codes that callers such as UCFastLoginHelper pass as loginT and that saveLoginT
     * persists; the values skip 19 and jump to 31 and 32, so each code is identified by its value,
     * not its position.
     */
    public static final int LOGIN_TYPE_NOEN = 0;// 不经过登录页进行跳转
    public static final int LOGIN_TYPE_UC = 1;// 登录后进入用户中心页面
    public static final int LOGIN_TYPE_TO_AVCHECK = 2;// 登录后进入AVCheck
    public static final int LOGIN_TYPE_TTS_TO_ORDERDETAIL_LINK_ORDER = 3;// TTS正在处理的订单摇一摇点击订单号进入orderdetail页面的登录
    public static final int LOGIN_TYPE_OTHER_MODEL = 4;// 其他模块
    public static final int LOGIN_TYPE_PPB_HOTEL_CHECK = 5;// 一般品牌, 常规的酒店详情是否可订校验与订单的填写页面
    public static final int LOGIN_TYPE_LASTMIN_HOTEL_CHECK = 6;// 抢购酒店的check
    public static final int LOGIN_TYPE_HOTEL_DETAIL_FAVORITE_ADD = 7;// 酒店详情页收藏按钮点击事件
    public static final int LOGIN_TYPE_HOTEL_DETAIL_FAVORITE_DELETE = 8;// 酒店收藏夹列表中"取消收藏"
    public static final int LOGIN_TYPE_GROUPBUY_PRE_ORDER = 9;// 团购预约
    public static final int LOGIN_TYPE_GROUPBUY_ORDER_lIST = 10;// 团购订单列表

    public static final int LOGIN_TYPE_VACATION_DETAIL_FAVORITE_ADD = 31;// 度假详情页收藏按钮点击事件
    public static final int LOGIN_TYPE_VACATION_DETAIL_FAVORITE_DELETE = 32;// 度假酒店收藏夹列表中"取消收藏"

    public static final int LOGIN_TYPE_PASSENGER_INFO = 11;//常用乘机人登陆
    public static final int LOGIN_TYPE_CONTACT_INFO = 12;//常用联系人登陆

    public static final int LOGIN_TYPE_BIND_CARD = 14;//绑定卡劵
    public static final int LOGIN_TYPE_GROUPBUY_PRE_TTS_ORDER = 13;// 团购预订Tts订单
    public static final int LOGIN_TYPE_HOTEL_COMMENT_EDIT = 15;//酒店评论，点击提交触发的登陆。
    public static final int LOGIN_TYPE_HOTEL_CHAIN_BIND_CARD = 16;// 酒店协议，点击'登录'和顶部'登录'触发的登陆
    public static final int LOGIN_TYPE_HOTEL_CHAIN_UNBIND_CARD = 17;// 酒店协议，点击解绑触发的登陆
    public static final int LOGIN_TYPE_HOTEL_CHAIN_REGISTER_CARD = 18;// 酒店协议，点击'免费办卡'和顶部'登录'触发的登陆

    public static final int LOGIN_TYPE_HOTEL_ORDER_LINK = 20;//从酒店订单列表:订单详情界面点击此界面,需要登录

    public static final int LOGIN_TYPE_PAY_GET_PAY_INFO = 21;//支付页面登录

    /**
     * Bundle keys under which UCFastLoginHelper.startActivity puts the login type and the
     * parameter JSON.
     */
    public static final String FASTLOGIN_LOGINTYPE = "fastlogintype";
    public static final String JSONDATA = "jsonData";
    /**
     * 酒店:是否需要返回订单填写
     */
    public static final String FASTLOGIN_NOT_FOR_RESULT_TO_WHERE = "fastlogin_not_result_to_where";
    /**
     * 酒店:快登后跳转到收藏列表
     */
    public static final int FASTLOGIN_TO_HOTEL_FAV_LIST = 1;
    /**
     * 度假:快登后跳转到收藏列表
     */
    public static final int FASTLOGIN_TO_VACATION_FAV_LIST = 2;

    public static final String UC_BIND_CARD = "uc_bind_card";

    public static final String UC_BIND_CARD_LOGIN = "uc_bind_card_login";

    // 剩余时间,60秒倒计时所用
    private int CLOCK = TOTAL_CLOCK;

    /**
     * Created on the first getInstance call; the CLOCK countdown lives on this one instance, so
     * every caller shares the same count.
     */
    private static UCUtils singleInstance = null;

    public static UCUtils getInstance() {
        if (singleInstance == null) {
            singleInstance = new UCUtils();
        }
        return singleInstance;
    }

    private UCUtils() {

    }

    /**
     * Accepts 1 to 50 characters; null or empty gives false.
     */
    public static boolean checkUsername(String username) {
        if (TextUtils.isEmpty(username)) {
            return false;
        } else {
            return username.length() <= 50;
        }
    }

    /**
     * Accepts 4 to 50 characters, while checkPwdNew narrows this to 6 to 30.
     */
    public static boolean checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        } else {
            return pwd.length() >= 4 && pwd.length() <= 50;
        }
    }

    public static boolean checkPwdNew(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        } else {
            return pwd.length() >= 6 && pwd.length() <= 30;
        }
    }

    public static boolean checkVerifyCode(String vcode) {
        // String.matches needs the whole string to fit, so "ab12" passes while "ab-12" or a
        // seven-character code fails; vcode must not be null.
        return vcode.matches("[A-Za-z0-9]{4,6}");
    }


    /**
     * 存储cookie信息。
     *
     * @param user 登录后返回的用户信息
     */
    public void saveCookie(UserResult user) {
        // Wiping first means a field missing from this response cannot keep a value from an
        // earlier login.
        removeCookie();
        // A null result, or one with no user, leaves the session fully cleared.
        if (user == null || user.data.getUser() == null) {
            return;
        }

        UserInfo userObj = user.data.getUser();
        UCookie ucookie = user.data.ucookie;

        if (userObj != null) {
            if (!TextUtils.isEmpty(userObj.uname)) {
                saveUsername(userObj.uname);
            }
            if (!TextUtils.isEmpty(userObj.displayName)) {
                saveDisplayName(userObj.displayName);
            }
            if (!TextUtils.isEmpty(userObj.email)) {
                saveEmail(userObj.email);
            }

            if (userObj.emailObj != null) {
                // Written after the plain email, so emailObj's value wins when both are present;
                // its display form goes to the masked-email key.
                saveEmail(userObj.emailObj.value);
                setSecuritiedEmail(userObj.emailObj.display);
            }

            if (!TextUtils.isEmpty(userObj.exptime)) {
                saveExpireTime(userObj.exptime);

            }

            if (!TextUtils.isEmpty(userObj.prenum)) {
                savePreNum(userObj.prenum);

            }

            if (!TextUtils.isEmpty(userObj.phone)) {
                savePhone(userObj.phone);

            }
            if (userObj.phoneObj != null) {
                // Same precedence as email: phoneObj's value replaces phone, and its display form
                // feeds getSecuritiedPhone.
                savePhone(userObj.phoneObj.value);
                saveSecuritiedPhone(userObj.phoneObj.display);
            }


            // Zero or negative values are skipped, leaving the 0 that removeCookie wrote.
            if (userObj.loginT > 0) {
                saveLoginT(userObj.loginT);
            }

            if (!TextUtils.isEmpty(userObj.uuid)) {
                saveUuid(userObj.uuid);
            }

            // Non-positive values are skipped, so getIsActive keeps returning the -1 set by
            // removeCookie.
            if (userObj.isactive > 0) {
                saveIsActive(userObj.isactive);
            }

            if (!TextUtils.isEmpty(userObj.userid)) {
                saveUserid(userObj.userid);
            }
            if (!TextUtils.isEmpty(userObj.imageurl)) {
                saveImageUrl(userObj.imageurl);
            }

        }

        // Each cookie save calls updateWebCookie, so a response with all three pushes the WebView
        // cookies three times; only the last pass holds all the new values.
        if (ucookie != null) {
            if (!TextUtils.isEmpty(ucookie.qcookie)) {
                saveQcookie(ucookie.qcookie);
            }
            if (!TextUtils.isEmpty(ucookie.vcookie)) {
                saveVcookie(ucookie.vcookie);
            }

            if (!TextUtils.isEmpty(ucookie.tcookie)) {
                saveTcookie(ucookie.tcookie);
            }
        }
    }

    /**
     * Null or empty input returns "" without calling Goblin.ea, so clearing a field stores "" and
     * decrypt later returns "" for it.
     */
    private String encrypt(String value) {
        String encryptString = "";
        if (!TextUtils.isEmpty(value)) {
            encryptString = Goblin.ea(value);
        }

        return encryptString;
    }

    /**
     * Mirrors encrypt: null or "" gives "", and anything else goes through Goblin.da.
     */
    private String decrypt(String value) {
        String decryptString = "";

        if (!TextUtils.isEmpty(value)) {
            decryptString = Goblin.da(value);
        }

        return decryptString;
    }

    public String getUCParamJsonStr(){
        // Holds the JSON saved by UCFastLoginHelperBuilder.setParamJsonStr; removeUCPramJsonStr
        // overwrites it with "".
        return decrypt(DataUtils.getPreferences("_ucparamJsonStr", ""));
    }

    public void saveUCPramJsonStr(String _ucParamJsonStr){
        DataUtils.putPreferences("_ucparamJsonStr", encrypt(_ucParamJsonStr));
    }

    public void removeUCPramJsonStr(){
        saveUCPramJsonStr("");
    }
    public String getImageUrl() {
        // Unlike most fields here, the image URL is stored and read without encrypt or decrypt.
        return DataUtils.getPreferences("_imageurl", "");
    }

    public void saveImageUrl(String imageurl) {
        DataUtils.putPreferences("_imageurl", imageurl);
    }

    /**
     * 获取用户上次登录方式
     */
    public int getLoginT() {
        // Stored as a plain int; it reads 0 when never saved and after removeCookie.
        return DataUtils.getPreferences("loginT", 0);
    }

    /**
     * 设置用户上次登录方式
     */
    public void saveLoginT(int loginType) {
        DataUtils.putPreferences("loginT", loginType);
    }

    /**
     * 设置电话
     */
    public void savePhone(String phone) {
        DataUtils.putPreferences("_phone", encrypt(phone));
    }

    public String getPhone() {
        return decrypt(DataUtils.getPreferences("_phone", ""));
    }

    public String getPreNum() {
        return decrypt(DataUtils.getPreferences("_prenum", ""));
    }

    /**
     * 设置电话国际化区号
     */
    public void savePreNum(String prenum) {
        DataUtils.putPreferences("_prenum", encrypt(prenum));
    }

    /**
     * 保存用于显示的手机号
     */
    public void saveSecuritiedPhone(String phone) {
        DataUtils.putPreferences("_securitiedPhone", encrypt(phone));
    }

    /**
     * 前端显示用，未保存时取电话
     */
    public String getSecuritiedPhone() {
        // The fallback is the raw stored phone entry, which is in the same encrypted form, so
        // decrypt yields the full phone when no masked phone was saved. removeCookie deletes the
        // masked key, so this fallback applies after logout.
        return decrypt(DataUtils.getPreferences("_securitiedPhone", DataUtils.getPreferences("_phone", "")));
    }


    /**
     * 设置UUID
     */
    public void saveUuid(String uuid) {
        DataUtils.putPreferences("_uuid", encrypt(uuid));
    }

    /**
     * 获取UUID
     */
    public String getUuid() {
        return decrypt(DataUtils.getPreferences("_uuid", ""));
    }

    /**
     * 设置用户名
     */
    public void saveUsername(String username) {
        DataUtils.putPreferences("_username", encrypt(username));
    }

    public String getUsername() {
        return decrypt(DataUtils.getPreferences("_username", ""));
    }

    /**
     * 保存displayName字段
     */
    public void saveDisplayName(String displayname) {
        DataUtils.putPreferences("_displayName", encrypt(displayname));
    }

    /**
     * 获取displayName字段
     */
    public String getDisplayName() {
        return decrypt(DataUtils.getPreferences("_displayName", ""));
    }

    /**
     * 设置失效时间
     */
    public void saveExpireTime(String expireTime) {
        DataUtils.putPreferences("_expireTime", encrypt(expireTime));
    }

    public String getExpireTime() {
        return decrypt(DataUtils.getPreferences("_expireTime", ""));
    }

    /**
     * 设置该账号是否已经激活
     */
    public void saveIsActive(int isActive) {
        // Stored as encrypted decimal text: -1 becomes "-1" before encrypt, and getIsActive parses
        // it back.
        DataUtils.putPreferences("_isActive", encrypt(isActive + ""));
    }

    /**
     * 设置Qcookie
     */
    public void saveQcookie(String qcookie) {
        DataUtils.putPreferences("_qcookie", encrypt(qcookie));
        // Pushes all three cookies to the WebView, not just this one.
        updateWebCookie();
    }

    /**
     * 设置Vcookie
     */
    public void saveVcookie(String vcookie) {
        DataUtils.putPreferences("_vcookie", encrypt(vcookie));
        updateWebCookie();
    }

    /**
     * 设置Tcookie
     */
    public void saveTcookie(String tcookie) {
        DataUtils.putPreferences("_tcookie", encrypt(tcookie));
        updateWebCookie();
    }

    /**
     * 获取Qcookie
     */
    public String getQcookie() {
        return decrypt(DataUtils.getPreferences("_qcookie", ""));
    }

    /**
     * 获取Vcookie
     */
    public String getVcookie() {
        return decrypt(DataUtils.getPreferences("_vcookie", ""));
    }

    /**
     * 获取Tcookie
     */
    public String getTcookie() {
        return decrypt(DataUtils.getPreferences("_tcookie", ""));
    }

    /**
     * 设置userid
     */
    public void saveUserid(String userid) {
        DataUtils.putPreferences("_userid", encrypt(userid));
    }

    /**
     * 获取userid
     */
    public String getUserid() {
        return decrypt(DataUtils.getPreferences("_userid", ""));
    }

    /**
     * 获取该账号是否已经激活，未保存时返回-1
     */
    public int getIsActive() {
        // An empty stored value gives -1; otherwise Integer.parseInt reads the decrypted text, so
        // a stored "1" returns 1.
        String value = decrypt(DataUtils.getPreferences("_isActive", ""));
        int isActive = -1;
        if (value != null && value.length() > 0) {
            isActive = Integer.parseInt(value);
        }
        return isActive;
    }

    /**
     * 获取email
     */
    public String getEmail() {
        String email = decrypt(DataUtils.getPreferences("_email", ""));
        return email;
    }

    /**
     * 保存email
     */
    public void saveEmail(String email) {
        DataUtils.putPreferences("_email", encrypt(email));
    }


    /**
     * 保存用于显示的邮箱
     */
    public void setSecuritiedEmail(String email) {
        DataUtils.putPreferences("_securitiedEmail", encrypt(email));
    }

    /**
     * 前端显示用，未保存时取email
     */
    public String getSecuritiedEmail() {
        // Same fallback scheme as getSecuritiedPhone, using the stored email.
        return decrypt(DataUtils.getPreferences("_securitiedEmail", DataUtils.getPreferences("_email", "")));
    }

    /**
     * 保存验证码重新发送需要手机号字段
     */
    public void saveModifyPhone(String mPhone) {
        DataUtils.putPreferences("_modifyPhone", encrypt(mPhone));
    }

    /**
     * 获取验证码重新发送需要手机号字段
     */
    public String getModifyPhone() {
        return decrypt(DataUtils.getPreferences("_modifyPhone", ""));
    }

    /**
     * 判断用户cookie是否有效
     */
    public boolean userValidate() {

        // A missing or whitespace-only uuid means not logged in, whatever the cookies hold.
        if (getInstance().getUuid() == null || "".equals(getInstance().getUuid().trim())) {
            return false;
        }
        return getInstance().cookieValidate();
    }

    private boolean cookieValidate() {
        // The expiry is read as epoch milliseconds; a non-numeric stored value makes
        // Long.parseLong throw.
        String expireTime = getInstance().getExpireTime();
        if (expireTime == null || "".equals(expireTime)) {
            return false;
        }
        long longDate = Long.parseLong(expireTime);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(longDate);
        Calendar currentDateTime = DateTimeUtils.getCurrentDateTime();
        // The comparison point is the current time moved forward by DateTimeUtils.getDateAdd with
        // 1, so an expiry before that point already counts as invalid.
        Calendar clone = DateTimeUtils.getDateAdd(currentDateTime, 1);
        // Valid only when the expiry is at or after the shifted time and a phone is stored; an
        // empty phone fails even with a good expiry.
        if (clone.compareTo(c) <= 0) {
            if ("".equals(getInstance().getPhone())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public int getCurrentClock() {
        return CLOCK;
    }

    public int subtractClock() {
        // Pre-decrement returns the new value, so from 60 the first call gives 59. Nothing here
        // stops it at zero; initClock resets it to TOTAL_CLOCK.
        return --CLOCK;
    }

    public void initClock() {
        CLOCK = TOTAL_CLOCK;
    }

    /**
     * 统一检查联系人和常用乘机人姓名
     * @param chineseEnglishName 中文/英文
     * @return 错误码，0为通过校验
     */
    protected int checkPassengerAndContactName(String chineseEnglishName){
        // Strips ASCII and full-width spaces before any check, so "张 三" is judged as "张三"; the
        // input must not be null.
        String personName = chineseEnglishName.replaceAll(" ", "").replaceAll("　","");
        int result = 0;
        // Returns 5 for a name empty after stripping and 1 for one longer than 26 characters; the
        // other codes come from the BusinessUtils checks below.
        if (personName == null || "".equals(personName) ){
            return 5;
        }
        if (personName.length() > 26) {
            result = 1;
            return result;
        }
        // When checkEnglishAndChiness accepts, the first matching sub-check picks the code. The
        // first two give 2 and 3. checkEnglish gives 5 under three characters, else 4.
        // checkChiness gives 1 over 13 characters, 5 at one or fewer, else 0.
        if (BusinessUtils.checkEnglishAndChiness(personName)) {
            if (BusinessUtils.checkChinessEnghlish(personName)) {
                result = 2;
            }else if (BusinessUtils.checkEnglishChiness(personName)) {
                result = 3;
            }else if (BusinessUtils.checkEnglish(personName)) {
                if (personName.length() < 3)
                    result = 5;
                else
                    result = 4;
            }else if (BusinessUtils.checkChiness(personName)) {
                if (personName.length() > 13)
                    result = 1;
                else if (personName.length() <= 1)
                    result = 5;
            }else result = 0;
        }else {
            // Otherwise checkPassengerAndContactEnglishName decides: accepted names under five
            // characters give 5, accepted longer ones 0, and rejected ones 6.
            if (BusinessUtils.checkPassengerAndContactEnglishName(personName)) {
                if (personName.length() < 5)
                    result = 5;
            } else {
                result = 6;
            }
        }
        return result;
    }

    /**
     * 检查常用乘机人姓名
     *
     */
    public int checkPassengerName(String englishName) {
        int result = 0;
        // Blank or whitespace-only input returns 1 before any other check.
        if (TextUtils.isEmpty(englishName) || englishName.trim().length() == 0) {
            return 1;
        }
        englishName = englishName.trim();  //去头尾空格
        // Full-width slashes become ASCII '/' so the slash rules below see one form.
        englishName = englishName.replaceAll("／", "/");

        Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");//Unicode编码中文
        Matcher mc = pat.matcher(englishName);
        int numOfChinese = 0;  //所有中文数目
        while (mc.find()){
            numOfChinese++;
        }

        int length = englishName.length();  //所有字符数目
        int numOfCountry  = length - numOfChinese;  //非中文字符数目
        // Each character in the U+4E00 to U+9FA5 range counts double: "张三" weighs 4 and passes the
        // minimum of 3, while a single Chinese character weighs 2 and returns 2.
        int cnLength = numOfChinese * 2 + numOfCountry; //中文按2个字符计算的总长度

        // The checks run in order and the first match decides the code, so a name with a digit
        // returns 4 before any layout rule is tried.
        if (cnLength < 3){  //最小字符数目
            return 2;
        }else if (cnLength > 54){  //最大字符数目
            return 3;
        }else if(!englishName.matches("^[\u4e00-\u9fa5A-Za-z/\\s]+$")){  //正则-支持中文、字母、"/"、空格
            return 4;
        }
        else if(englishName.matches("^[\u4e00-\u9fa5]+\\s+[\u4e00-\u9fa5\\s]+$")){  //正则-全中文但有空格
            return 5;
        }else if(englishName.matches("^/.+") || englishName.matches("^.+/$")){  //以(/)开头或结尾
            return 6;
        }else if(englishName.matches("[\u4e00-\u9fa5]+/+[\u4e00-\u9fa5]+[/\u4e00-\u9fa5]*")){   //正则-汉字中包含/
            return 7;
        }else if(englishName.matches("^[A-Za-z/]+$") && !englishName.matches("^[A-Za-z]+/[A-Za-z]+$")){    //正则-全英文，有"/"但不在中间
            // A letters-and-slash name gets past only in the exact form letters/letters: "ZHANG"
            // alone returns 8, while "ZHANG/SAN" goes on and ends at 0.
            return 8;
        }else if(englishName.matches("^.*[A-Za-z/]+[\u4e00-\u9fa5\\s]+.*$")){  //正则-英文或/之后跟中文或空格
            // A letter or slash followed by Chinese or whitespace lands here, so "ZHANG SAN"
            // returns 9.
            return 9;
        }else if(englishName.indexOf("/")>0 && englishName.matches("^[\u4e00-\u9fa5]+/*[A-Za-z/]+.*$")){  //正则-包含/且姓名开头为中文
            // Reached by names such as "张/SAN": a slash after the first character and a Chinese
            // start.
            return 10;
        }else if(englishName.indexOf(" ")>0 && englishName.matches("^[\u4e00-\u9fa5\\s]+[A-Za-z\\s]+.*$")) { //正则-包含空格且姓名开头为中文
            // Reached by names such as "张 SAN": a space after the first character, Chinese first,
            // then letters.
            return 11;
        }else {
            // 0 means the name passed every rule, as with "张三" or "ZHANG/SAN".
            return result;
        }
    }

    /**
     * 检查联系人姓名
     *
     */
    public int checkContactName(String name) {
        int result = 0;
        if (TextUtils.isEmpty(name) || name.trim().length() == 0) {
            return 1;
        }
        // Unlike checkPassengerName there is no trim, so surrounding spaces are allowed by the
        // pattern and count toward the length.
        name = name.replaceAll("／", "/");
        if (name.matches("^/.+") || name.matches("^.+/$")) {
            return 2;
        }
        //联系人姓名支持：字母/汉字/ “/”符号/空格
        if (!name.matches("^[\u4e00-\u9fa5A-Za-z/\\s]+$")) {
            return 3;
        } else {
            int numOfChinese = 0;
            Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher mc = pat.matcher(name);
            while (mc.find()) {
                numOfChinese++;
            }
            int length = name.length();
            // Same weighting as checkPassengerName: a lone Chinese character weighs 2 and returns
            // 4, while two weigh 4 and pass.
            int cnLength = numOfChinese * 2 + (length - numOfChinese);
            if (cnLength < 3) {
                return 4;
            } else if (cnLength > 54) {
                return 5;
            }
        }
        return result;
    }

    /**
     * 身份证信息中的生日信息与手动输入的生日信息是否一致
     *
     * @param birthday  用户手动输入的生日
     * @param cardValue 用户输入的身份证值
     */
    public boolean cpmpareBirthdayWithIdCard(String birthday, String cardValue) {
        String birthdayFromIdCard = getBirthdayFromIdCard(cardValue);
        // Also true when the ID length is neither 15 nor 18, since no birthday can be taken from
        // it to compare.
        if (birthdayFromIdCard == null || birthdayFromIdCard.length() == 0 || birthdayFromIdCard.equals(birthday)) {
            return true;
        } else
            return false;
    }

    /**
     * 根据身份证号（15,18位）得到出生日期，格式为yyyy-MM-dd。
     * 15位号码第7位至第12位为出生年（两位）、月、日；
     * 18位号码第7位至第14位为出生年、月、日。
     * 其他长度返回空字符串。
     */
    public String getBirthdayFromIdCard(String cardNumInfo) {
        String birthday = "";
        if (cardNumInfo.length() == 18) {
            // cardNumInfo must not be null; for example, the digits 19900101 in positions 7 to 14
            // give "1990-01-01".
            birthday = cardNumInfo.substring(6, 10) + "-" + cardNumInfo.substring(10, 12) + "-"
                    + cardNumInfo.substring(12, 14) + "";
        } else if (cardNumInfo.length() == 15) {
            // The two-digit year always gets a "19" prefix, so 900101 in positions 7 to 12 becomes
            // "1990-01-01".
            birthday = "19" + cardNumInfo.substring(6, 8) + "-" + cardNumInfo.substring(8, 10) + "-"
                    + cardNumInfo.substring(10, 12) + "";
        }
        return birthday;
    }

    /**
     * 根据生日和出行日期判断该乘客的类型 旅客类型 1婴儿 2儿童 3成人
     */
    public int checkPassengerTypeByBirthday(String birthday, String flightDate) {
        // -1 signals missing input; DateTimeUtils.getCalendar turns the string into a Calendar for
        // the other overload.
        if (birthday == null || flightDate == null) {
            return -1;
        }
        Calendar departDate = DateTimeUtils.getCalendar(flightDate);
        return checkPassengerTypeByBirthday(birthday, departDate);
    }

    /**
     * 根据生日和出行日期判断该乘客的类型 旅客类型 1婴儿 2儿童 3成人
     */
    public int checkPassengerTypeByBirthday(String birthday, Calendar flightDate) {
        if (birthday == null || flightDate == null) {
            return -1;
        }
        Calendar birth = DateTimeUtils.getCalendar(birthday);
        // Cloning keeps the caller's flightDate unchanged while the two cut-off dates are derived
        // from it.
        Calendar twoYearsAgo = (Calendar) flightDate.clone();
        twoYearsAgo.add(Calendar.YEAR, -2);
        Calendar twelveYearAgo = (Calendar) flightDate.clone();
        twelveYearAgo.add(Calendar.YEAR, -12);
        boolean before = birth.after(twoYearsAgo);
        boolean beforeOrEquall = birth.before(twoYearsAgo) || birth.equals(twoYearsAgo);
        boolean after = birth.after(twelveYearAgo);
        int type = 3;
        // Birth after the two-year cut-off gives 1, birth after the twelve-year cut-off gives 2,
        // and anything else stays 3. Someone born exactly twelve years before the flight date is
        // 3.
        if (before) {
            type = 1;
        } else if (beforeOrEquall && after) {
            type = 2;
        }
        return type;
    }

    /**
     * 移除用户登陆后的cookie信息
     */
    public void removeCookie() {
        // Clearing through the save methods writes "" through encrypt, while isActive becomes -1
        // and loginT 0, so their getters report logged-out values.
        saveExpireTime("");
        saveIsActive(-1);
        saveLoginT(0);
        savePhone("");
        saveUsername("");
        saveUuid("");
        saveUserid("");
        // These three also trigger updateWebCookie, which sets empty cookies that removeAllCookie
        // below then wipes.
        saveQcookie("");
        saveVcookie("");
        saveTcookie("");
        saveEmail("");
        saveDisplayName("");
        savePreNum("");
        saveImageUrl("");
        // Removing rather than blanking the masked keys lets getSecuritiedPhone and
        // getSecuritiedEmail fall back to the now-empty phone and email.
        DataUtils.removePreferences("_securitiedPhone");
        DataUtils.removePreferences("_securitiedEmail");

        // Blanks a second set of keys, without the leading underscore, written in plain form.
        DataUtils.putPreferences("phone", "");
        DataUtils.putPreferences("securitiedPhone", "");
        DataUtils.putPreferences("uuid", "");
        DataUtils.putPreferences("username", "");
        DataUtils.putPreferences("displayName", "");
        DataUtils.putPreferences("expireTime", "");
        DataUtils.putPreferences("isActive", "");
        DataUtils.putPreferences("qcookie", "");
        DataUtils.putPreferences("vcookie", "");
        DataUtils.putPreferences("tcookie", "");
        DataUtils.putPreferences("userid", "");
        DataUtils.putPreferences("email", "");
        DataUtils.putPreferences("securitiedEmail", "");
        DataUtils.putPreferences("modifyPhone", "");


        // webview cookie
        CookieSyncManager.createInstance(QunarApp.getContext());
        // All WebView cookies are removed, not only the three session ones; the createInstance
        // call above must come before CookieSyncManager.getInstance().sync().
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // 清除缓存的用户中心数据
        DataUtils.removePreferences("uc_state");
        // Drops the cached uc_ entries along with the session fields.
        DataUtils.removePreferences("uc_balance");
        DataUtils.removePreferences("uc_balanceCorner");
        DataUtils.removePreferences("uc_hotelRedenvelope");
        DataUtils.removePreferences("uc_vouchersItem");
        DataUtils.removePreferences("uc_banksItem");
    }

    /**
     * 验证乘机人姓
     * @return 0：可通过 1：为空 2：含字母以外的字符 3：字母或/之后有空格
     */
    public int checkPassengerLastName(String name) {
        if (!TextUtils.isEmpty(name) && name.trim().length() != 0) {
            // Checked first, so "SMITH JR" returns 3 though it holds only letters and a space; a
            // leading space passes this test and then fails the letters-only test with 2.
            if(name.matches("^.*[A-Za-z/]+[\\s]+.*$"))  //字母或/之后不可有空格
                return 3;
            if (!name.matches("^[A-Za-z]*$")) {      //正则-支持字母
                return 2;
            }
        } else {
            return 1;
        }
        return 0;
    }

    /**
     * 验证乘机人名
     * @return  0：可通过 1：为空 2：输入不正确
     */
    public int checkPassengerFirstName(String name) {
        if (!TextUtils.isEmpty(name) && name.trim().length() != 0) {
            // Words of letters split by single spaces: "ANN MARIE" returns 0, while a double or
            // trailing space returns 2.
            if (!name.matches("^[A-Za-z]*(\\s?[A-Za-z]+)*$")) {      //正则-支持字母和单个空格
                return 2;
            }
        } else {
            return 1;
        }
        return 0;
    }

    /**
     * 更新webkit用的cookies
     */
    public void updateWebCookie() {
        CookieSyncManager.createInstance(QunarApp.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each cookie takes its current stored value, so one call always writes all three, with
        // empty values for any that are not stored.
        String vValue = "_v=" + UCUtils.getInstance().getVcookie() + "; domain=qunar.com";
        cookieManager.setCookie("vallalia.com", vValue);

        String tValue = "_t=" + UCUtils.getInstance().getTcookie() + "; domain=qunar.com";
        cookieManager.setCookie("vallalia.com", tValue);

        String qValue = "_q=" + UCUtils.getInstance().getQcookie() + "; domain=qunar.com";
        cookieManager.setCookie("vallalia.com", qValue);
        // sync flushes the cookie changes to the WebView's persistent store.
        CookieSyncManager.getInstance().sync();
    }

    public static String getTime(long time){
        // Decimal text of the long; for example, 1500 becomes "1500".
        return time + "";
    }

}
