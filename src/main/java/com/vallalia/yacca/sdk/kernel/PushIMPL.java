/*
 * Singleton push kernel whose handleMessage runs on the shared Yacca looper thread and routes each
 * message by its what code. Before a socket exists, only code 20014 acts, and it starts the
 * activation service. Once a socket exists, codes drive status handling, token storage, agent and
 * ack replies, publishing and joins. bindChannel builds the socket and connects with the session's
 * host and app keys. quit clears the singleton and stops the looper, so the next get builds a
 * fresh instance and thread.
 */
package com.vallalia.yacca.sdk.kernel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vallalia.yacca.net.SocketClient;
import com.vallalia.yacca.net.ThreadSleeper;
import com.vallalia.yacca.sdk.Session;
import com.vallalia.yacca.sdk.YPushCore;
import com.vallalia.yacca.sdk.looper.YLooper;
import com.vallalia.yacca.sdk.utils.RLog;
import com.vallalia.yacca.sdk.utils.Utils;

import java.util.Iterator;
import java.util.Set;

public class PushIMPL implements IPush, IPushKernel {

	private Session mSession;// session会话
	/**
	 * Shared instance. quit resets it to null.
	 */
	private static PushIMPL sCore = null;

	private Handler mYHandler;
	private SocketClient yaccaSocket;
	private Context mContext;

	/**
	 * Static, so the reconnect and token counters survive the instance being rebuilt after quit.
	 */
	private static int reConn = 0;// 重连计数
	private static int dLogin = 0;// 取消token 计数

	/**
	 * Creates the instance lazily. The Context from the first call is kept for that instance's
	 * lifetime.
	 */
	private static PushIMPL get(Context context) {
		if (sCore == null) {
			sCore = new PushIMPL(context);
		}
		return sCore;
	}

	private PushIMPL(Context context) {
		// newHandler starts the shared looper thread if needed, so handleMessage below runs on
		// that thread.
		this.mYHandler = YLooper.newHandler(this);
		this.mContext = context;

		initself();

	}

	private void initself() {
		mSession = Session.getInstance(mContext);
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Both factories return the same instance, typed through different interfaces.
	 */
	public static IPush asInterface(Context context) {
		return PushIMPL.get(context);
	}

	public static IPushKernel asKernel(Context context) {
		return PushIMPL.get(context);
	}

	@Override
	public void init() {
		YPushCore.getInstance(mContext).activate();
	}

	/*************************************
	 * 数据发送到server端
	 **************************************************/
	public void sendTo_server(int what, String appKey, String msgId) {
		// Packs the code, app key and message id as extras into a service intent limited to this
		// app's package.
		Intent intent = new Intent("distribute.qpush.sdk").setPackage(mContext.getPackageName());
		intent.putExtra("qpush.key.tag", what);
		intent.putExtra("qpush.key.appkey", appKey);
		intent.putExtra("qpush.key.data", msgId);
		mContext.startService(intent);
	}

	@Override
	public boolean handleMessage(final Message msg) {
		if (msg == null) {
			RLog.E.p("unknown msg ... " + msg);
		} else {
			final int what = msg.what;
			final Object object = msg.obj;
			doWhat(msg, what, object);
		}
		// Returning true stops Handler from also calling its own handleMessage.
		return true;// consume
	}

	private void doWhat(Message msg, final int what, final Object object) {
		// With no socket, every code other than 20014 is dropped without effect.
		if (yaccaSocket == null) {// 未启动服务
			switch (what) {
			case 20014:// 登陆消息
				if (!Utils.isNetworkAvailable(mContext)) {
					Utils.showTip(mContext, "网络不可用");
					return;
				}
				Intent intent = new Intent("activce.qpush.sdk").setPackage(mContext.getPackageName());
				mContext.startService(intent);
				Utils.showTip(mContext, "登入中,请稍等....");
				break;
			}
		} else {// 服务器以链接的状态下
			switch (what) {
			case 0:
				yaccaSocket.isConnected();
				return;
			case -1:// 收到服务器段的连接信息，分析改信息的连接状态。
				// Code -1 carries an Integer status, and disconn closes the socket whatever the
				// status is. Status 5 stops here. Status 3 restarts the poller and status 6 does
				// nothing; both then reach the dLogin check. Any other status resets dLogin and
				// retries activation.
				int status = (Integer) object;
				disconn(status);
				switch (status) {
				case 5:
					return;
				case 3:
					mSession.poller();
					break;
				case 6:
					break;
				default:
					dLogin = 0;
					// The increment happens after the comparison. Counts 0 to 3 each pass and
					// retry, so four retries happen. At count 4 the test is true, the counter goes
					// back to 0 and this round gives up.
					if (reConn++ > 3) {
						reConn = 0;
						return;
					}
					// Activation restarts only when sleepFully returns true.
					if (ThreadSleeper.sleepFully()) {
						Intent intent = new Intent("activce.qpush.sdk").setPackage(mContext.getPackageName());
						mContext.startService(intent);
					}

					return;
				}

				// Works like reConn: four passes do nothing, and the fifth resets the counter and
				// requests a token, which reconnects because disconn already nulled the socket.
				if (dLogin++ > 3) {
					dLogin = 0;
					requestToken();
				}
				return;
			case 2:
				// Cases 2 and 1 break out of the switch to the token intent at the end. Every
				// other case returns first.
				mSession.setToken((byte[]) object);
				break;
			case 14:
				return;
			case 1:
				break;
			case 9:// 加入agent，表示client已经敞开心扉
				// Codes 9 and 10 both expect a YaccaMsg in obj and tell the app with code 10. Code
				// 9 then reports the agent join with key and id, while code 10 acks the id.
				final YaccaMsg agentMsg = (YaccaMsg) msg.obj;// 强制转换
				sendTo_server(10,
						agentMsg.getAppKey(), agentMsg.getMsg());// 告诉用户端，已经成功加入
				yaccaSocket.sendAgentMsg(agentMsg.clientKey,
						agentMsg.msgId);// 向服务器发回该用户加入到在线列表里的标识
				return;
			case 10:
				final YaccaMsg ackMsg = (YaccaMsg) msg.obj;
				sendTo_server(10, ackMsg.getAppKey(),
						ackMsg.getMsg());
				yaccaSocket.sendAck(ackMsg.msgId);
				return;
			case 20014:
				String tip = "";
				final byte[] data = (byte[]) (object);
				if (yaccaSocket.sendPubMsg(data)) {
					tip = "发送成功";
				} else {
					tip = "发送失败";
				}
				Utils.showTip(mContext, tip);
				return;
			case 20016:
				// Wraps the single key into a one-element array.
				byte[][] keys = { (byte[]) object };
				yaccaSocket.sendJoinAgent(keys);
				return;
			default:
				RLog.D.p("other_action " + what);
				return;

			}
			Intent intent = new Intent("distribute.qpush.token").setPackage(mContext.getPackageName());
			mContext.startService(intent);
		}

	}

	@Override
	public boolean requestToken() {
		// Binds with a newly allocated eight-byte array as the token.
		byte[] fakeMac = new byte[8];
		return bindChannel(fakeMac);
	}

	@Override
	public boolean bindChannel(byte[] token) {
		boolean is_alive = false;

		// An already-connected socket returns true without reconnecting.
		if (yaccaSocket != null && yaccaSocket.isConnected()) {
			RLog.D.p("PushIMPL:Socket is alive....");
			is_alive = true;
			return is_alive;
		}

		// Hosts are refreshed only when the session holds none.
		if (!mSession.hasHost()) {
			mSession.refreshHosts();
		}
		String host = mSession.getHost();
		// Without a host, a disconnect intent is sent and false is returned.
		if (TextUtils.isEmpty(host)) {
			RLog.E.p("Oops...No host...");
			RLog.E.p("failed to refreshHosts() or getHost(), send YPush.Action.DISCONN for reconnect");
			mContext.startService(new Intent("disconn.qpush.sdk").setPackage(mContext.getPackageName()));
			return is_alive;
		}

		// splitHost yields a host String at index 0 and an Integer port at index 1.
		Object[] hostAndPort = Utils.splitHost(host);
		// An existing but unconnected socket is reused. A new one receives this kernel's handler.
		if (yaccaSocket == null) {
			yaccaSocket = new SocketClient(mYHandler);
		}
		String hosst = (String) hostAndPort[0];
		int port = ((Integer) hostAndPort[1]).intValue();

		// 拿到全部的appkey,并转换成byte[][]
		Set<String> allAppKey = mSession.getAllAppKey();
		// The array is sized to the key set and filled in iteration order, one byte array per key.
		byte[][] keys = new byte[allAppKey.size()][];
		int index = 0;
		for (Iterator<String> iterator = allAppKey.iterator(); iterator
				.hasNext();) {
			keys[index] = iterator.next().getBytes();
			index++;
		}
		is_alive = yaccaSocket.connect(hosst, port, getNetType(), token, keys);
		if (is_alive) {
			return is_alive;
		}

		// On failure, restarts the poller and quits, which clears the singleton and stops the
		// looper, then asks for a reconnect.
		mSession.poller();
		quit();

		RLog.E.p("failed to connWithToken(), "
				+ "send YPush.Action.DISCONN for reconnect");
		mContext.startService(new Intent("disconn.qpush.sdk").setPackage(mContext.getPackageName()));
		return is_alive;
	}

	/**
	 * Sends every app key in one join. Needs a non-null socket, so call it only after bindChannel
	 * has created one.
	 */
	public void joinAgent() {
		Set<String> allAppKey = mSession.getAllAppKey();
		byte[][] keys = new byte[allAppKey.size()][];
		int index = 0;
		for (Iterator<String> iterator = allAppKey.iterator(); iterator
				.hasNext();) {
			keys[index] = iterator.next().getBytes();
			index++;
		}

		yaccaSocket.sendJoinAgent(keys);
	}

	@Override
	public Handler getYaccaHandler() {
		return mYHandler;
	}

	@Override
	public void setDebugMode(boolean isDebugMode) {
		RLog.isDebugMode = isDebugMode;
	}

	@Override
	public void disconn(int status) {
		if (yaccaSocket != null) {
			yaccaSocket.close();
			yaccaSocket = null;
		}
	}

	@Override
	public void quit() {
		// Cleared first, so a later asInterface or asKernel builds a fresh instance.
		sCore = null;
		if (yaccaSocket != null) {
			yaccaSocket.close();
			yaccaSocket = null;
		}

		YLooper.quitSafe();
	}

	/**
	 * True only when the looper thread is alive and the socket reports connected.
	 */
	public boolean isAlive() {
		boolean alive = false;
		if (YLooper.alive() && yaccaSocket != null
				&& yaccaSocket.isConnected()) {
			alive = true;
		}
		return alive;
	}

	/**
	 * Returns the active network's type cast to a byte, or -1 when no network is active.
	 */
	public byte getNetType() {
		int netType;
		ConnectivityManager connectManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			netType = -1;
		} else {
			netType = activeNetInfo.getType();
		}
		return (byte) netType;
	}

	/**
	 * setEnabled and updateData always return false, and getData returns null, whatever the
	 * arguments.
	 */
	@Override
	public boolean setEnabled(boolean enabled) {
		return false;
	}

	@Override
	public boolean updateData(String key, String value) {
		return false;
	}

	@Override
	public String getData(String key, String defValue) {
		return null;
	}

}
