/*
 * Handles login for a client that is not yet logged in. login holds the shared lock and marks the
 * state LOGIN_UNDERWAY. It asks HttpHandler for SBC servers and tries phoneSDK.init against each
 * server's public IP in list order until one succeeds. It falls back to the account's own proxy
 * when no server works or none were returned. On success it records the chosen server on
 * mPhoneClient and moves to LOGGED; on failure it returns the last init result or a built error
 * result and calls updateCallStateToCurrent.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.PhoneInfo;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phoneclient.PhoneSDKInitResult;
import com.ctrip.basebiz.phoneclient.SipAccountInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.SBCServerInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

import java.util.ArrayList;
import java.util.List;

public class NoLoginState extends BaseCallState {

    public NoLoginState(PhoneClient phoneClient, PhoneSDK phoneSDK) {
        super(phoneClient, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_NOLOGIN;
    }

    /**
     * 登录操作
     */
    @Override
    public PhoneSDKInitResult login(PhoneInfo phoneInfo, boolean useCache) {

        // The whole attempt runs under lock, so another caller using the same lock waits until
        // this login has set its final state.
        synchronized (lock) {
            updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY));

            PhoneSDKInitResult phoneSDKInitResult = null;
            try {
                SipAccountInfo sipAccountInfo = phoneInfo.getSipAccountInfo();
                // 保留传入的udl，连接失败时还原
                String preUdl = sipAccountInfo.getUdl();
                String preProxy = sipAccountInfo.getProxy();
                // preUdl is normalised to "", so a failed attempt restores an empty udl and the
                // next server can set its own full udl.
                if (preUdl == null) {
                    preUdl = "";
                }

                // "LOGIN" tags the trace entry. A null or empty list sends control to the
                // proxy-only branch further down.
                List<SBCServerInfo> serverInfos = HttpHandler.getSBCServerInfo(sipAccountInfo.getAccount(),
                        sipAccountInfo.getRegistrar(), "LOGIN", useCache);
                if (serverInfos != null && serverInfos.size() != 0) {
                    // The list is published before any attempt, so it stays set even when every
                    // server fails.
                    mPhoneClient.mSbcServerInfos = serverInfos;
                    // 登陆连接失败重试
                    boolean successConnect = false;
                    List<String> ipList = new ArrayList<>();
                    int size = serverInfos.size();
                    // Servers are tried in list order and the loop stops at the first success, so
                    // ipList holds only the IPs actually tried. With three servers where the
                    // second succeeds, ipList is [ip1, ip2] and mPreLoginSipServer is ip2.
                    for (int i = 0; i < size; i++) {
                        SBCServerInfo tempInfo = serverInfos.get(i);
                        if (tempInfo != null) {
                            String fullIp = tempInfo.getPublicIp();
                            ipList.add(fullIp);
                            // 获取注册时间、TCP保活间隔和信令超时
                            int registerTime = serverInfos.get(i).getSdkTimeConfig().getRegisterExpire(); // 注册时间
                            int keepAliveSend = serverInfos.get(i).getSdkTimeConfig().getTcpKeepAliveInterval(); // TCP超时时间
                            int registerSignalTimeout = serverInfos.get(i).getSdkTimeConfig().getRegisterSignalTimeout();// 信令超时时间
                            // 设置代理地址
                            sipAccountInfo.setProxy(fullIp);

                            // 设置phoneInfo
                            phoneInfo.setKeepAliveSend(keepAliveSend);
                            phoneInfo.setRegisterSignalTimeout(registerSignalTimeout);
                            phoneInfo.setRegisterTime(registerTime);
                            // 设置全局的信令状态
                            mPhoneClient.setKeepAliveSend(keepAliveSend);
                            mPhoneClient.setRegisterSignalTimeout(registerSignalTimeout);
                            // udl未设置时设置一次，如果有设置则不处理
                            if (TextUtils.isEmpty(preUdl)) {
                                sipAccountInfo.setUdl(tempInfo.getFullUdl());
                            }

                            // 打印log信息
                            LogWriter.i("action login start");
                            // 开始登陆
                            phoneSDKInitResult = phoneSDK.init(phoneInfo);
                            LogWriter.i("action login errorCodeType = " + phoneSDKInitResult.getErrorCode());
                            if (phoneSDKInitResult.getErrorCode() == ErrorCodeType.SUCCESS) {
                                mPhoneClient.mPreLoginSipServer = fullIp;
                                mPhoneClient.sendDTMFBySip = tempInfo.getSendDTMFBySIP();
                                successConnect = true;
                                break;
                            } else {
                                // 连接失败时还原udl
                                sipAccountInfo.setUdl(preUdl);
                            }
                        }
                    }

                    mPhoneClient.mIpList = ipList;
                    // If every server failed and the original proxy is empty, no further attempt
                    // is made. The last server's failed result then falls through to the state
                    // check at the end.
                    if (!successConnect) {
                        sipAccountInfo.setProxy(preProxy);
                        //回退到proxy
                        if (!TextUtils.isEmpty(sipAccountInfo.getProxy())) {
                            try {
                                LogWriter.i("action login start proxy is not empty");
                                phoneSDKInitResult = phoneSDK.init(phoneInfo);
                                LogWriter.i("action login proxy is not empty "
                                        + "errorCodeType = " + phoneSDKInitResult.getErrorCode());
                                if (phoneSDKInitResult.getErrorCode() == ErrorCodeType.SUCCESS) {
                                    mPhoneClient.mPreLoginSipServer = sipAccountInfo.getProxy();
                                    // No SBC entry is involved on the proxy path, so the DTMF
                                    // setting is cleared.
                                    mPhoneClient.sendDTMFBySip = "";
                                }
                            } catch (Exception e) {
                                // The built error result still reaches the final check, which sees
                                // a non-SUCCESS code and calls updateCallStateToCurrent a second
                                // time.
                                updateCallStateToCurrent();
                                phoneSDKInitResult = new PhoneSDKInitResult();
                                phoneSDKInitResult.setErrorCode(ErrorCodeType.RSN_ERROR_FUNCTION_CODE);
                                phoneSDKInitResult.setSipErrorCode(0);
                            }
                        }
                    }
                } else {
                    //回退到proxy
                    if (!TextUtils.isEmpty(sipAccountInfo.getProxy())) {
                        try {
                            LogWriter.i("action login start proxy is not empty");
                            phoneSDKInitResult = phoneSDK.init(phoneInfo);
                            LogWriter.i("action login proxy is not empty "
                                    + "errorCodeType = " + phoneSDKInitResult.getErrorCode());
                            if (phoneSDKInitResult.getErrorCode() == ErrorCodeType.SUCCESS) {
                                mPhoneClient.mPreLoginSipServer = sipAccountInfo.getProxy();
                                mPhoneClient.sendDTMFBySip = "";
                                updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
                            }
                        } catch (Exception e) {
                            updateCallStateToCurrent();
                            phoneSDKInitResult = new PhoneSDKInitResult();
                            phoneSDKInitResult.setErrorCode(ErrorCodeType.RSN_ERROR_FUNCTION_CODE);
                            phoneSDKInitResult.setSipErrorCode(0);
                        }
                    } else {
                        // 没有proxy信息
                        updateCallStateToCurrent();
                        phoneSDKInitResult = new PhoneSDKInitResult();
                        phoneSDKInitResult.setErrorCode(ErrorCodeType.RSN_FUNCTION_TIMEOUT);
                        phoneSDKInitResult.setSipErrorCode(0);
                    }
                    // Returns here, so the LOGGED update at the end of the method does not run on
                    // this path; a successful proxy login sets LOGGED above.
                    return phoneSDKInitResult;
                }
            } catch (Exception e) {
                updateCallStateToCurrent();
                phoneSDKInitResult = new PhoneSDKInitResult();
                phoneSDKInitResult.setErrorCode(ErrorCodeType.RSN_ERROR_FUNCTION_CODE);
                phoneSDKInitResult.setSipErrorCode(0);
                return phoneSDKInitResult;
            }

            // 设置登录状态
            if (phoneSDKInitResult != null
                    && phoneSDKInitResult.getErrorCode() == ErrorCodeType.SUCCESS
                    && (mPhoneClient.getCallState().getCallState() == ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY
                    || mPhoneClient.getCallState().getCallState() == ClientCallStateEnum.CLIENT_UNDERWAY)) {
                updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
            } else {
                updateCallStateToCurrent();
            }

            return phoneSDKInitResult;
        }
    }

}
