package com.vallalia.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vallalia.QunarApp;
import com.vallalia.net.task.BaseTask;
import com.vallalia.net.task.CommonTask;
import com.vallalia.net.task.LuaTask;
import com.vallalia.net.task.MultiTask;
import com.vallalia.net.task.PollTask;
import com.vallalia.net.task.SecureHttpTask;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the framework's requests. Each NetworkParam becomes a task chosen by its key's code
 * (0 plain form post, 1 secure pay post, 2 poll, 3 multipart, 4 local Lua, 5 driver-backend post);
 * the running tasks are kept so a screen can cancel its own when it closes.
 */
public final class NetworkManager implements TaskListener {

    private static final int TIMEOUT = 30000;
    private static NetworkManager instance;

    private final List<BaseTask> running = new ArrayList<BaseTask>();

    private NetworkManager() {
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /** Queues the request as its addType says and starts it; the handler first gets TaskStatus.START. */
    public void addTask(NetworkParam param, Handler handler) {
        synchronized (running) {
            if (param.addType == Request.RequestFeature.ADD_CANCELSAMET) {
                for (BaseTask t : running) {
                    t.cancelWithKey(param.key);
                }
            } else if (param.addType == Request.RequestFeature.ADD_CANCELPRE) {
                for (BaseTask t : running) {
                    t.cancelWithParam(t.getNetworkParam());
                }
            }
        }
        NetworkTask nt = new NetworkTask(param, handler);
        BaseTask task = newTask(nt);
        synchronized (running) {
            running.add(task);
        }
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(TaskStatus.START, param));
        }
        task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private BaseTask newTask(NetworkTask nt) {
        switch (nt.param.key.getCode()) {
            case 1:
                return new SecureHttpTask(this, nt);
            case 2:
                return new PollTask(this, nt);
            case 3:
                return new MultiTask(this, nt);
            case 4:
                return new LuaTask(this, nt);
            case 5:
                return newDriverTask(nt);
            default:
                return new CommonTask(this, nt);
        }
    }

    /**
     * Code 5 goes to the driver backend through the app's TaxiHttpTask. It is looked up by name so
     * the framework does not depend on the app's classes.
     */
    private BaseTask newDriverTask(NetworkTask nt) {
        try {
            return (BaseTask) Class.forName("com.preference.driver.http.TaxiHttpTask")
                    .getConstructor(NetworkTask.class, TaskListener.class).newInstance(nt, this);
        } catch (Exception e) {
            throw new IllegalStateException("driver request task unavailable", e);
        }
    }

    public void cancelTaskByHandler(Handler handler) {
        synchronized (running) {
            for (BaseTask t : running) {
                t.cancelWithHandler(handler);
            }
        }
    }

    public void cancelTaskByParam(NetworkParam param) {
        synchronized (running) {
            for (BaseTask t : running) {
                t.cancelWithParam(param);
            }
        }
    }

    @Override
    public void onTaskComplete(NetworkTask networkTask) {
        remove(networkTask);
    }

    @Override
    public void onTaskCancel(NetworkTask networkTask) {
        remove(networkTask);
    }

    private void remove(NetworkTask networkTask) {
        synchronized (running) {
            for (int i = running.size() - 1; i >= 0; i--) {
                if (running.get(i).networkTask == networkTask) {
                    running.remove(i);
                }
            }
        }
    }

    /** A client with 30 s timeouts, going through the proxy when host is given. */
    public static HttpClient getHttpClient(String proxyHost, int proxyPort) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        if (!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
        }
        return new DefaultHttpClient(params);
    }

    /** "wifi" on wifi, else the mobile APN name in lower case; "" when offline or unknown. */
    public static String getApnName() {
        try {
            ConnectivityManager cm = (ConnectivityManager) QunarApp.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            String apn = info.getExtraInfo();
            return apn == null ? "" : apn.toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /** The system proxy: the mobile one (operator APN) or the one set for wifi. */
    @SuppressWarnings("deprecation")
    public static String getProxyHost(boolean mobile) {
        return mobile ? android.net.Proxy.getDefaultHost() : System.getProperty("http.proxyHost");
    }

    @SuppressWarnings("deprecation")
    public static int getProxyPort(boolean mobile) {
        if (mobile) {
            return android.net.Proxy.getDefaultPort();
        }
        try {
            return Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The device's Android id, "" when unreadable. */
    public static String getADID() {
        try {
            String id = Settings.Secure.getString(QunarApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The phone's IMEI where the system still gives it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) QunarApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getSN() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return Build.SERIAL;
            }
            return Build.getSerial();
        } catch (Exception e) {
            return Build.SERIAL;
        }
    }
}
