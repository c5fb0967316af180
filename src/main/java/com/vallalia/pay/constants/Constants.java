/*
 * Shared constants for the pay module. They include string keys for passing values such as card
 * details, coupon data and combined-pay parameters, and int codes for actions, module types and
 * back-press behaviour.
 */
package com.vallalia.pay.constants;

public class Constants {

    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PHONE = "phone";

    public static final String ACTION = "action";

    /**
     * Action code meaning payment succeeded, read under the ACTION key.
     */
    public static final int ACTION_PAY_SUCCESS = 1;

    /**
     * Module type codes: 0 is pay and 1 is guarantee.
     */
    public static final int MODULE_TYPE_PAY = 0;
    public static final int MODULE_TYPE_GUARANTEE = 1;

    /**
     * The four back-press modes use distinct codes from 0 to 3, so a single int can select one of
     * them.
     */
    public static final int BACKPRESS_SHOW_MESSAGE = 0;// 当安全支付界面按返回按钮时, 显示返回提示
    public static final int BACKPRESS_UNSHOW_MESSAGE = 1;// 当安全支付界面按返回按钮时, 不显示返回提示
    public static final int BACKPRESS_PAY = 2;// 当安全支付界面按返回按钮时, 说明是根据支付界面过来的, 直接回到支付界面
    public static final int BACKPRESS_GUARANTEE = 3;// 当安全支付界面按返回按钮时, 说明是根据担保界面过来的, 直接回到担保界面

    /**
     * Keys for bank-card fields entered during payment.
     */
    public static final String KEY_CARD_NO = "bank_card_no";
    public static final String KEY_CERT_TYPE = "cert_type";
    public static final String KEY_CVV2 = "cvv2";
    public static final String KEY_VALIDATE_DATE = "validate_date";

    public static final String KEY_CARD_HOLDER_NAME = "card_holder_name";
    public static final String KEY_CARD_HOLDER_ID = "card_holder_id";

    public static final String KEY_VERIFY_CODE = "verify_code";

    /**
     * DATA is the only field here that is not final, so any code can reassign it.
     */
    public static String DATA = "90235440622488113394816096006994792761491130189955606024545221407525540814927778179535531357637863204030091287456734324210106124494399572447721470265879056304852587906095319104482846453022234711416724850611885898601975283767251904714608599941275439567503728576547219325010733220468535301569962150898068866695998357232713235998743039408243215739153152237540812302797634362604938567306381367853191749428039105390334685193560367386444287991245137839607652276578949870411092871611262749240027059521315928106854356638859313576356015147613924611356791374579814614038315906204799705965971192484832807599785294881834757786101";

    /**
     * Keys for paying directly with a coupon.
     */
    public static final String KEY_COUPON_VENDER_ID = "vender_id";
    public static final String KEY_COUPON_NO = "coupon_no";
    public static final String KEY_COUPON_PAY_AMOUNT = "pay_amount";

    // 聚合支付
    public static final String KEY_COMBINE_PAY_PARAM_JSON = "combine_pay_param_json";// 聚合支付参数json
    public static final String KEY_COMBINE_PAY_PARAM = "combine_pay_param";// 聚合支付参数

    /**
     * Keys for the common pay flow's bank and credit selection.
     */
    public static final String KEY_COMMON_PAY_PBANK_ID = "common_pay_pbank_id";
    public static final String KEY_COMMON_PAY_BANK_CARD = "common_pay_bank_card";
    public static final String KEY_COMMON_PAY_BANK_ID = "common_pay_bank_id";
    public static final String KEY_COMMON_PAY_CREDIT = "common_pay_credit";
    
    public static final String DIALOG_LEFT_BUTTON_TEXT = "dialog_left_button_text";// 弹框左按钮文字

}
