/*
 * Turns a "qr" call from JavaScript into a blocking, cancelable QR-schema request and acts on the
 * answer: it opens the order check screen, dispatches an in-app scheme, or shows an alert that
 * restarts the scan. Network lifecycle events go to the host when the host is itself a
 * NetworkListener. Otherwise this object shows and closes its own progress dialog for blocking
 * requests, keyed by the request's toString(). The host is cast to Activity for the status alert
 * and for broadcasts, so it must be one.
 */
package com.vallalia.pay.schema;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.preference.driver.R;
import com.vallalia.JsCallback;
import com.vallalia.SchemaDispatcher;
import com.vallalia.config.AppConfig;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.net.NetworkListener;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.pay.activity.OrderValidateActivity;
import com.vallalia.pay.constants.PayServiceMap;
import com.vallalia.pay.data.param.QrCodeSchemaParam;
import com.vallalia.pay.data.param.QrCodeUrlParam;
import com.vallalia.pay.data.response.QrCodeSchemaResult;
import com.vallalia.utils.IBaseActFrag;
import com.vallalia.utils.NetworkMessageHandler;
import com.vallalia.utils.account.UserSession;
import com.vallalia.utils.dlg.AlertDialogBuilder;
import com.vallalia.utils.dlg.QProgressDialogFragment;

import java.util.Map;

public class SchemaDealerPay implements JsCallback, NetworkListener {

  final IBaseActFrag host;

  public SchemaDealerPay(IBaseActFrag host) {
    this.host = host;
    // Requests started here are given this handler, which wraps a NetworkMessageHandler built
    // around this listener.
    handler = new Handler(new NetworkMessageHandler(this, null));
  }

  private final Handler handler;

  @Override
  public final void onJsCall(String method, Map<String, String> paras) {
    // Only the "qr" method (any letter case) is handled; any other method name is ignored without
    // a reply.
    if ("qr".equalsIgnoreCase(method)) {
      // fastjson first turns the parameter map into a JSONObject, then binds its keys to
      // QrCodeUrlParam fields.
      final QrCodeUrlParam qrCodeUrlParam =
          JSON.toJavaObject((JSONObject) JSON.toJSON(paras), QrCodeUrlParam.class);
      // The request carries the user's id, phone and token, so only a path under the QR pay
      // service that the scan and help pages call is used.
      if ("cashier".equals(qrCodeUrlParam.module) && qrCodeUrlParam.path != null
              && (qrCodeUrlParam.path.startsWith(AppConfig.sessionToken + "/")
                      || qrCodeUrlParam.path.startsWith(QunarAppConstants.PAY_URL + "/"))) {
        final QrCodeSchemaParam param = new QrCodeSchemaParam();
        // The user id and phone come from the current session; only the token is taken from the
        // JavaScript parameters.
        param.userId = UserSession.getInstance().getUserid();
        param.token = qrCodeUrlParam.token;
        param.mobile = UserSession.getInstance().getPhone();
        final NetworkParam networkParam = Request.getRequest(param, PayServiceMap.QR_CODE_SCHEMA,
                Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
        // The path that passed the check above is set as this request's hostPath.
        networkParam.hostPath = qrCodeUrlParam.path;
        networkParam.allowHttpsDegradeHttp = false;
        networkParam.progressMessage = "正在请求数据";
        Request.startRequest(networkParam, handler);
      }
    }
  }

  @Override
  public void onMsgSearchComplete(NetworkParam msg) {
    // Results whose key is not a PayServiceMap, or any PayServiceMap value other than
    // QR_CODE_SCHEMA, are ignored.
    if (msg.key instanceof PayServiceMap) {
      switch ((PayServiceMap) msg.key) {
        case QR_CODE_SCHEMA:
          QrCodeSchemaResult schemaResult = (QrCodeSchemaResult) msg.result;
          // Status "0" is success; any other status shows statusmsg in an alert whose button and
          // cancel both broadcast a scan restart.
          if ("0".equals(schemaResult.status)) {
            QrCodeSchemaResult.SchemaData data = schemaResult.data;
            // With isShowChkPage set, the phone and scheme go to OrderValidateActivity instead of
            // being dispatched here.
            if (data.isShowChkPage) {
              Bundle bundle = new Bundle();
              bundle.putString("order_phone", data.mobile);
              bundle.putString("schema", data.scheme);
              host.qStartActivity(OrderValidateActivity.class, bundle);
            } else {
              String uri = data.scheme;
              if (uri.startsWith("qunaraphone://")) {
                Uri u = Uri.parse(uri);
                new SchemaDispatcher(host).dispatchRequest(u);
              }
            }
          } else {
            new AlertDialogBuilder((Activity) host)
                    .setTitle("提示")
                    .setMessage(schemaResult.statusmsg)
                    .setNegativeButton(R.string.sure, new ScanRestartOnClickListener(this))
                    .show()
                    .setOnCancelListener(new ScanRestartOnCancelListener(this));
          }
          break;
      }
    }
  }

  @Override
  public void onCacheHit(NetworkParam msg) {
  }

  @Override
  public void onNetStart(NetworkParam msg) {
    // A listening host gets the event itself; otherwise only blocking requests open the local
    // progress dialog.
    if (host instanceof NetworkListener) {
      ((NetworkListener) host).onNetStart(msg);
    } else if (msg.block) {
      onShowProgress(msg);
    }
  }

  @Override
  public void onNetEnd(NetworkParam msg) {
    // Mirrors onNetStart: either the host closes its own progress, or this object closes the
    // dialog it opened for a blocking request.
    if (host instanceof NetworkListener) {
      ((NetworkListener) host).onNetEnd(msg);
    } else if (msg.block) {
      onCloseProgress(msg);
    }
  }

  @Override
  public void onNetError(NetworkParam msg, int errCode) {
    if (host instanceof NetworkListener) {
      ((NetworkListener) host).onNetError(msg, errCode);
    } else if (msg.block) {
      // Error code 1002 picks the request-failed text and every other code the service-error text;
      // OK dismisses and restarts the scan, while cancelling restarts nothing.
      new AlertDialogBuilder(host.getContext())
              .setTitle("提示")
              .setMessage(errCode == 1002 ? R.string.net_request_failed
                      : R.string.net_service_error
              )
              .setPositiveButton(R.string.button_ok, new DismissAndRestartClickListener(this))
              .show()
              .setOnCancelListener(new NoOpCancelListener(this));
      // Closes the progress dialog that onNetStart opened for this blocking request.
      onCloseProgress(msg);
    }
  }

  @Override
  public void onNetCancel() {
    if (host instanceof NetworkListener) {
      ((NetworkListener) host).onNetCancel();
    }
  }

  @Override
  public void onShowProgress(NetworkParam msg) {
    if (host instanceof NetworkListener) {
      ((NetworkListener) host).onShowProgress(msg);
    } else {
      // The fragment tag is msg.toString(), so a second show for the same request reuses its
      // dialog instead of stacking a new one.
      QProgressDialogFragment dlg = (QProgressDialogFragment) host.getV4FragmentManager()
              .findFragmentByTag(msg.toString());
      if (dlg == null) {
        dlg = QProgressDialogFragment
                .newInstance(msg.progressMessage, msg.cancelAble,
                        new CancelNetworkTaskListener(this, msg)
                );
        dlg.show(host.getV4FragmentManager(), msg.toString());
      } else {
        // An existing dialog is updated in place with the request's current message and cancelable
        // flag.
        dlg.setMessage(msg.progressMessage);
        dlg.setCancelable(msg.cancelAble);
      }
    }
  }

  @Override
  public void onCloseProgress(NetworkParam msg) {
    if (host instanceof NetworkListener) {
      ((NetworkListener) host).onCloseProgress(msg);
    } else {
      // Uses the same toString() tag as onShowProgress; if no dialog with that tag exists, nothing
      // happens.
      String tag = msg.toString();
      QProgressDialogFragment progressBarDialogFragment = (QProgressDialogFragment) host
              .getV4FragmentManager().findFragmentByTag(tag);
      if (progressBarDialogFragment != null) {
        try {
          // Any exception from dismiss is caught and dropped, so closing progress never throws
          // back into the network callback.
          progressBarDialogFragment.dismiss();
        } catch (Exception e) {
        }
      }
    }
  }
}
