/*
 * Gives payment code a prefix test over a list, a lookup of a passenger's ID-card number by
 * document type and name, and four browser user-agent strings that stay null until initUserAgents
 * sets them. Loading the class first runs a static initializer that stores a key string cut from
 * PayKeyConstants.modulusValue in AmountFormatter and then calls AmountFormatter.buildKey.
 */
package com.vallalia.pay.utils;

import android.text.TextUtils;

import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.constants.PayKeyConstants;
import com.vallalia.utils.QArrays;

import java.util.ArrayList;

public class PayHelper {

	public static String userAgentNexus5;
	public static String userAgentHuaweiC8950D;
	public static String userAgentM35h;
	public static String userAgentGtI9500;

	public static final String[] platformTokens = {"Android"};
    
    static {
        // Runs once at class load; modulusValue needs at least 570 characters, or substring throws
        // and the class fails to initialize.
        synchronized (PayHelper.class) {
            AmountFormatter.assembledKey = PayKeyConstants.modulusValue.substring(195, 386) + PayKeyConstants.modulusValue.substring(488, 570);
		    AmountFormatter.buildKey();
        }
    }

	/**
	 * Returns true at the first non-empty prefix that input starts with; null or empty entries are
	 * skipped, and a null or empty list gives false.
	 */
	public static boolean startsWithAnyPrefix(String input, ArrayList<String> prefixes){
		if (!QArrays.isEmpty(prefixes)) {
			for (String string : prefixes) {
				if (!TextUtils.isEmpty(string) && input.startsWith(string)) {
					return true;
				}
			}
		}

		return false;
	}


	public static void initUserAgents() {
		userAgentNexus5 = "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 5 Build/KVT49L) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
		userAgentHuaweiC8950D = "Mozilla/5.0 (Linux; U; Android 4.0.4; zh-cn; HUAWEI C8950D Build/HuaweiC8950D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
		userAgentM35h = "Mozilla/5.0 (Linux; U; Android 4.3; zh-cn; M35h Build/12.1.A.0.266) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
		userAgentGtI9500 = "Mozilla/5.0 (Linux; Android 4.4.2; GT-I9500 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
	}

    /**
     * Returns the first matching passenger's iDCard, or an empty string when nothing matches or
     * any argument is empty; the name must equal customerName exactly.
     */
    public static String findIdCardNumber(final String idType, final String name, final ArrayList<PayInfo.Passenger> passengers) {
        String idCardNumber = "";
        if (TextUtils.isEmpty(idType) || TextUtils.isEmpty(name) || QArrays.isEmpty(passengers)) {
            return idCardNumber;
        }

        for (PayInfo.Passenger passenger : passengers) {
            String _type = passenger.iDType;
            boolean idTypeEqual = false;
            // NI pairs only with IDENTITYCARD and PP only with PASSPORT, in either order: idType
            // PP matches passenger type PASSPORT, but PP against PP does not.
            if (!TextUtils.isEmpty(idType) && !TextUtils.isEmpty(_type)) {
                if ("NI".equals(idType)) {
                    idTypeEqual = "IDENTITYCARD".equals(_type);
                } else if ("PP".equals(idType)) {
                    idTypeEqual = "PASSPORT".equals(_type);
                } else if ("NI".equals(_type)) {
                    idTypeEqual = "IDENTITYCARD".equals(idType);
                } else if ("PP".equals(_type)) {
                    idTypeEqual = "PASSPORT".equals(idType);
                }
            }
            boolean nameEqual = name.equals(passenger.customerName);
            if (idTypeEqual && nameEqual) {
                idCardNumber = passenger.iDCard;
                break;
            }
        }
        return idCardNumber;
    }
}
