/*
 * Retries host fetch failures until three are counted and unknown socket disconnects until five;
 * it never retries anything else.
 */
package com.vallalia.yacca.sdk.strategy;

import android.text.format.DateUtils;

/**
 *《一般的策略：获取host失败最多重试3次，间隔5秒；
 * Socket异常断开最多重试5次，间隔15秒；
 * 其他失败不重试
 */
public class CommonStrategy extends Strategy {

	@Override
	public boolean isNeedRetry(Fail fail) {
		boolean should = true;
		// addFailure must already have counted this failure; for example, the third FetchHost
		// gives 3, and 3 < 3 ends retrying.
		int count = getSameFailCount(fail);
		if(fail == Fail.FetchHost){
			should = count < 3;
		} else if (fail == Fail.SocketDisconnectByUnknownCause) {
			should = count < 5;
		}else{
			should = false;
		}
		return should;
	}

	@Override
	public long retryInterval(Fail fail) {
		// FetchHost waits 5 seconds, and every other failure waits 15.
		return (fail == Fail.FetchHost ? 5*DateUtils.SECOND_IN_MILLIS : 15*DateUtils.SECOND_IN_MILLIS);
	}

}
