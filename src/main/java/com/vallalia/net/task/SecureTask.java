/*
 * Sends task parameters as a plain form body and returns the reply unchanged as UTF-8 text.
 * buildHttpEntity URL-encodes each non-null parameter value under its key and joins the pairs with
 * "&". It also joins the raw values into the text that Goblin.es signs, appends isAppSupportBind
 * unsigned, and adds fixed device, session and phone fields. The result is stored in
 * networkTask.param.url and then wrapped in a StringEntity, so after the call that field holds the
 * body rather than an address.
 */
package com.vallalia.net.task;

import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.net.NetworkTask;
import com.vallalia.net.TaskListener;
import com.vallalia.utils.MainVariables;
import com.vallalia.utils.QLog;
import com.vallalia.utils.uc.UCUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

import qunar.legoOld.utils.Goblin;

@SuppressWarnings("resource")
public class SecureTask extends AbstractHttpTask {

    public SecureTask(TaskListener listener, NetworkTask task) {
        super(task, listener);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected String buildHttpResultString(byte[] buffer) throws Exception {
        final String reason = new String(buffer, 0, buffer.length, "utf-8");
        return reason;
    }

    @Override
    protected HttpEntity buildHttpEntity() {
        // fastjson turns the parameter object into a map of its fields; a null param gives null
        // and no parameter pairs are written.
        @SuppressWarnings("unchecked")
        final Map<String, String> pocessingParams = (Map<String, String>) JSON
                .toJSON(networkTask.param.param);

        final StringBuffer data = new StringBuffer();
        final StringBuffer encode = new StringBuffer();

        String isAppSupportBind = null;
        if (pocessingParams != null) {
            // The map's iteration order sets both the pair order in data and the value order in
            // encode, so the sign depends on it.
            for (final String key : pocessingParams.keySet()) {
                // isAppSupportBind is neither signed nor URL-encoded; it is appended after the
                // loop only when non-empty.
                if("isAppSupportBind".equals(key)){
                    isAppSupportBind = pocessingParams.get(key);
                    continue;
                }
                final String originalValue = pocessingParams.get(key);
                // A key with a null value is left out of both the body and the signed text.
                if (originalValue == null) {
                    continue;
                }
                
                encode.append(originalValue);

                try {
                    String value=originalValue;
                    // cardHolderName is encoded twice: "A B" becomes "A+B" here and "A%2BB" on
                    // append.
                    if(key.equalsIgnoreCase("cardHolderName")){
                        value = URLEncoder.encode(originalValue, "UTF-8");
                    }       
                    data.append("&").append(key).append("=")
                            .append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    QLog.e(e);
                }
            }
        }

        String location = "";
        final Location currentLocation = null;
        if(currentLocation != null){
            location = currentLocation.getLongitude()+","+currentLocation.getLatitude();
        }
        if (!TextUtils.isEmpty(isAppSupportBind)) {
            data.append("&").append("isAppSupportBind").append("=").append(isAppSupportBind);
        }

        // The sign covers the raw values joined with no separator, so values "12" and "ab" are
        // signed as "12ab".
        data.append("&").append("sign").append("=").append(Goblin.es(encode.toString()));
        data.append("&").append("did").append("=").append(QunarAppConstants.UID);
        data.append("&").append("gid").append("=").append(MainVariables.getInstance().guid);
        data.append("&").append("location").append("=").append(location);
        data.append("&").append("platform").append("=").append(QunarAppConstants.COMMON_DIV);
        data.append("&").append("channel").append("=").append(MainVariables.getInstance().dic);
        data.append("&").append("avers").append("=").append(20130408);
        data.append("&").append("registerPhone").append("=").append(UCUtils.getInstance().getPhone());
        data.append("&").append("pid").append("=").append(QunarAppConstants.COMMON_DIP);

        // Every pair, the first included, is written with a leading "&", so the body has the form
        // "&k=v&sign=...".
        networkTask.param.url = data.toString();
        StringEntity result = null;
        try {
            // The entity reads param.url back, so the assignment above must come first; on failure
            // null is returned.
            result = new StringEntity(networkTask.param.url);
        } catch (final UnsupportedEncodingException e) {
            QLog.e("error", e.getLocalizedMessage(), e);
        }
        return result;
    }

}
