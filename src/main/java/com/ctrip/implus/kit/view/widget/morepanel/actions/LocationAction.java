/*
 * Lets the user choose a place in LocationChooseActivity and send it as a location message in the
 * current conversation. A click checks fine-location permission, requesting it if needed, before
 * launching the chooser. The returned LocationParams are turned into a message. Its content then
 * gets the city, POI name and thumbnail set before sending.
 */
package com.ctrip.implus.kit.view.widget.morepanel.actions;

import android.Manifest;
import android.common.lib.logcat.L;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ctrip.implus.kit.location.LocationChooseActivity;
import com.ctrip.implus.kit.location.LocationParams;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.message.LocationMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageBuilder;
import com.ctrip.implus.lib.model.message.MessageException;

import ctrip.android.basebusiness.permission.CTPermissionHelper;

import res.DrawableIdRes;
import res.StringRes2;

/**
 * 位置
 */
public class LocationAction extends BaseAction {

    public LocationAction() {
        super(DrawableIdRes.implus_chat_media_location, I18nManager.getInstance().getText(null, StringRes2.key_implus_location));
    }

    public static final String FINE_LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

    @Override
    public void onClick() {
        LogTraceUtils.logEvent103744();
        if (getActivity() == null) return;

        // Launching the chooser and resetting the input bar is repeated in the permission
        // callback, so both paths behave the same once permission is held.
        if (ContextCompat.checkSelfPermission(getActivity(), FINE_LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getActivity(), LocationChooseActivity.class);
            getFragment().startActivityForResult(intent, makeRequestCode(1));
            resetChatInputBar();
        } else {
            CTPermissionHelper.requestPermissions(getActivity(), new String[]{FINE_LOCATION_PERMISSION}, true, new CTPermissionHelper.CTPermissionCallback() {
                @Override
                public void onPermissionCallback(String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                    // The permission is checked again instead of reading the results array, so a
                    // denied request launches nothing.
                    if (ContextCompat.checkSelfPermission(getActivity(), FINE_LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(getActivity(), LocationChooseActivity.class);
                        getFragment().startActivityForResult(intent, makeRequestCode(1));
                        resetChatInputBar();
                    }

                }

                @Override
                public void onPermissionsError(String s, String[] strings, @Nullable CTPermissionHelper.PermissionResult[] permissionResults) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for code 1 are handled whatever the result code. Whenever getLocationParams
        // returns null, the flow ends without sending.
        if (requestCode == 1) {
            LocationParams params = LocationChooseActivity.getLocationParams(data);
            if (params == null) {
                return;
            }

            sendLocationMessage(params);
        }
    }

    /**
     * 发送地理位置消息
     */
    private void sendLocationMessage(LocationParams params) {
        try {
            Message message = MessageBuilder.creatLocationMessage(getConversation().getType(),
                    getConversation().getPartnerId(),
                    getConversation().getBizType(), params.lng, params.lat, params.address, params.country);
            // The builder takes only coordinates, address and country, so the remaining fields are
            // set on the content object, cast to LocationMessage, before sendMessage.
            LocationMessage locationMessage = (LocationMessage) message.getContent();
            locationMessage.setCity(params.city);
            locationMessage.setPoiname(params.poiname);
            locationMessage.setThumburl(params.thumburl);
            sendMessage(message);
        } catch (MessageException e) {
            // A build failure is only logged and no message is sent.
            L.exception(e);
        }

    }
}
