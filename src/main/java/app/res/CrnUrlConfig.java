/*
 * Builds the driver app's CRN page addresses by appending a page name to one bundle prefix that
 * ends with initialPage=. Several constants are aliases of one string, and some pages take query
 * parameters that callers append.
 */
package app.res;

/**
 * 司机端 CRN 页面地址: 包 rn_rhb_driver 的各个 initialPage.
 */
public class CrnUrlConfig {
    /** 后接页面名 */
    public static final String CRN_URL_PREFIX = "/rn_rhb_driver/index.android.bundle?CRNModuleName=rn_rhb_driver&CRNType=1&initialPage=";

    /**
     * A query fragment, not a full address; loginPage ends with it, and since it begins with
     * initialPage=login, it also contains loginPageUrl.
     */
    public static final String loginEntryPageUrl = "initialPage=loginEntry";
    public static final String loginPageUrl = "initialPage=login";

    /** 首页 (已登录) */
    public static final String HOME_PAGE_URL = CRN_URL_PREFIX + "home";
    public static final String HOME_URL = HOME_PAGE_URL;
    public static final String mainPage = HOME_PAGE_URL;
    /** 已登录时打开登录入口改到首页 */
    public static final String loggedInPageUrl = HOME_PAGE_URL;

    /** 登录页 */
    public static final String LOGIN_PAGE_URL = CRN_URL_PREFIX + "login";
    public static final String LOGIN_URL = LOGIN_PAGE_URL;
    /** 未登录启动进入的登录入口页 */
    public static final String loginPage = CRN_URL_PREFIX + "loginEntry";

    /** 推送通知详情页, 后接 &data= */
    public static final String CRN_PAGE_URL = CRN_URL_PREFIX + "pushNotice";
    /** 推送弹框页, 后接 &data= */
    public static final String pushDialogUrl = CRN_URL_PREFIX + "pushDialog";
    /** 安全中心, 后接 &oid= &customeroid= */
    public static final String SECURITY_CENTER_URL = CRN_URL_PREFIX + "securityCenter";
}
