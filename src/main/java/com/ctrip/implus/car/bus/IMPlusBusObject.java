/*
 * Routes string method codes sent over the app-wide bus to the chat SDK. doDataJob compares each
 * code case-insensitively against the constants below and, depending on the match, returns a UI
 * class for the host to instantiate, registers a custom message handler, opens a B2C or B2O group
 * chat, or reports whether the client and conversation store are both ready. Codes with no
 * matching branch return null, and the URL and async entry points return null or do nothing.
 * jsonObjectToMap converts the B2O extParams JSON for the SDK, and splitQuery is a standalone
 * key=value parser.
 */
package com.ctrip.implus.car.bus;

import sdk.ImplusSdk;

import android.common.lib.logcat.L;
import android.content.Context;

import app.im.sdk.IMPlusClient;
import app.message.store.ConversationManager;
import com.ctrip.implus.car.view.activity.VendorChatActivity;
import com.ctrip.implus.car.view.fragment.VendorConFragment;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;

import ctrip.android.bus.BusObject;
import ctrip.foundation.util.LogUtil;

import chat.custom.CustomMsgHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class IMPlusBusObject extends BusObject {
    public IMPlusBusObject(String domain){
        super(domain);
    }

    public static final String IMPLUS_CON_INDEX = "implus/inquireConListFragmentClass";
    public static final String IMPLUS_CHAT_ACTIVITY_INDEX = "implus/inquireChatActivityClass";
    public static final String IMPLUS_REGISTER_CUSTOM_MSG = "implus/registerCustomMsg";
    private static final String IMPLUS_IS_USER = "implus/bIMPlusUser";
    public static final String IMPLUS_INIT = "implus/init";
    public static final String IMPLUS_CONNECT = "implus/connect";
    public static final String IMPLUS_DISCONNECT = "implus/disconnect";
    public static final String IMPLUS_LOGIN ="implus/login";
    public static final String IMPLUS_LOGOUT ="implus/logout";
    public static final String IMPLUS_START_CHAT_B2C = "implus/startChatB2C";
    public static final String IMPLUS_START_CHAT_B2O = "implus/startChatB2O";
    public static final String IMPLUS_HANDLE_URL = "implus/handleURL";
    public static final String IMPLUS_START_SHARE_LIST = "implus/startShareList";

    @Override
    public Object doDataJob(Context ctx, String methodCode, Object... param) {
        // Every call is traced before dispatch, including calls whose code matches no branch.
        LogTraceUtils.logBusCall(methodCode, param);
        if(IMPlusBusObject.IMPLUS_CON_INDEX.equalsIgnoreCase(methodCode)){
            LogUtil.d("IMPlus", "implus conversion index");
            LogTraceUtils.logIndexQuery();
            return VendorConFragment.class;
        }else if(IMPlusBusObject.IMPLUS_CHAT_ACTIVITY_INDEX.equalsIgnoreCase(methodCode)){
            LogUtil.d("IMPlus", "implus chat index");
            LogTraceUtils.logIndexQuery();
            return VendorChatActivity.class;
        }else if(IMPlusBusObject.IMPLUS_REGISTER_CUSTOM_MSG.equalsIgnoreCase(methodCode)){
            LogUtil.d("IMPlus", "implus register custom message");
            // Too few arguments yield false, while arguments of the wrong type yield null, so a
            // caller can tell the two failures apart.
            if(param == null || param.length < 3){
                return false;
            }

            if(!(param[0] instanceof String && param[1] instanceof Class && param[2] instanceof CustomMsgHandler)){
                return null;
            }

            // Arguments must arrive in the order message type name, message class, handler.
            ImplusSdk.getInstance().registerHandler((String)param[0], (Class)param[1], (CustomMsgHandler)param[2]);

            return true;
        }else if(IMPlusBusObject.IMPLUS_START_CHAT_B2C.equalsIgnoreCase(methodCode)){
            LogUtil.d("IMPlus", "implus start chat b2c");
            if(param == null || param.length < 6){
                return false;
            }

            // A null in any of the six slots also fails instanceof and returns null.
            if(!(param[0] instanceof String &&
                    param[1] instanceof String &&
                    param[2] instanceof String &&
                    param[3] instanceof String &&
                    param[4] instanceof String &&
                    param[5] instanceof String)){
                return null;
            }

            Map extParams = null;
            if(param.length >= 7){
                // The optional seventh argument is cast without a type check and passed on as the
                // extra parameters.
                extParams = (Map)param[6];
            }

            // The SDK receives the caller's slots in the order 0, 2, 1, 3, 5, 4, with null in the
            // remaining positions, so swapping two caller slots changes which SDK field each value
            // lands in.
            ImplusSdk.getInstance().startGroupChatB2C(ctx, (String)param[0], (String)param[2], null, (String)param[1], (String)param[3], null, (String)param[5], null, (String)param[4], extParams);

            return true;
        }else if(IMPlusBusObject.IMPLUS_START_CHAT_B2O.equalsIgnoreCase(methodCode)){
            LogUtil.d("IMPlus", "implus start chat B2O");
            if(param == null || param.length < 1){
                return false;
            }

            // param[0] is expected to be a string map, and any key it lacks leaves the matching
            // variable null.
            Map<String, String> paramMap = (Map)param[0];
            String threadId = null;
            String serviceType = null;
            String vendorRefId = null;
            String orderNo = null;
            String groupTitle = null;
            String pageCode = null;
            JSONObject extParams = null;
            if(paramMap.containsKey("extParams")){
                try{
                    // The extParams entry is parsed as JSON text, and on a parse failure the error
                    // is logged and extParams stays null.
                    extParams = new JSONObject(paramMap.get("extParams"));
                }catch (Exception e){
                    L.exception(e);
                }
            }

            // When extParams is null this still yields an empty map, so the SDK always gets a
            // non-null map.
            Map extMap = jsonObjectToMap(extParams);

            if(paramMap.containsKey("vendorRefId")){
                vendorRefId = paramMap.get("vendorRefId");
            }
            if(paramMap.containsKey("serviceType")){
                serviceType = paramMap.get("serviceType");
            }
            if(paramMap.containsKey("threadId")){
                threadId = paramMap.get("threadId");
            }
            if(paramMap.containsKey("orderNo")){
                orderNo = paramMap.get("orderNo");
            }
            if(paramMap.containsKey("groupTitle")){
                groupTitle = paramMap.get("groupTitle");
            }
            if(paramMap.containsKey("pageCode")){
                pageCode = paramMap.get("pageCode");
            }

            ImplusSdk.getInstance().startGroupChatB2O(ctx, vendorRefId, serviceType, threadId, orderNo, groupTitle, pageCode, extMap);
            return true;
        }else if(IMPlusBusObject.IMPLUS_IS_USER.equalsIgnoreCase(methodCode)){
            LogUtil.d("IMPlus", "is implus user");
            // Reports true only when the client is initialized and the conversation manager is
            // ready, so a client that is initialized but not yet loaded counts as not ready.
            return IMPlusClient.getInstance().isInited() && ConversationManager.getInstance().isReady();
        }
        return null;
    }

    /**
     * Copies only the top-level entries into a HashMap, so key order is not kept and nested
     * objects or arrays stay as JSON values; if iteration throws, the entries copied so far are
     * still returned.
     */
    public static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) {
        Map<String, Object> sortedArgs = new HashMap<>();
        if(jsonObject != null){
            Iterator<String> keys = jsonObject.keys();
            try {
                while (keys.hasNext()) {
                    String key = keys.next();
                    sortedArgs.put(key, jsonObject.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sortedArgs;
    }

    @Override
    public Object doURLJob(Context ctx, String methodCode ) {
        return null;
    }

    @Override
    public void doAsyncDataJob(Context ctx, String methodCode, AsyncCallResultListener listener, Object... param) {

    }

    @Override
    public void doAsyncURLJob(Context ctx, String methodCode, AsyncCallResultListener listener) {

    }

    @Override
    public void troogleBundleCreated() {
        super.troogleBundleCreated();
    }

    /**
     * Splits on '&' and then at the first '=' of each piece, with no URL decoding and later
     * duplicate keys overwriting earlier ones; for example "a=1&b=x=y&c" gives {a=1, b=x=y}, and
     * "c" is dropped because it has no '='.
     */
    public Map<String, String> splitQuery(String param) {
        Map<String, String> query_pairs = new HashMap<>();
        String[] pairs = param.split("&");
        if(pairs != null && pairs.length > 0){
            for(int i = 0; i < pairs.length; i++){
                String pair = pairs[i];
                int idx = pair.indexOf("=");
                if(idx != -1){
                    query_pairs.put(pair.substring(0, idx), pair.substring(idx + 1, pair.length()));
                }
            }
        }
        return query_pairs;
    }
}
