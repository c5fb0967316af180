/*
 * Cancel options split into two Reason lists, objective and subjective, with a free-count total,
 * the base re-dispatch cost and the popup text for the subjective case.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class UnReachableReasons$CancelReason {
	public ArrayList<UnReachableReasons$Reason> objectReason;
	public ArrayList<UnReachableReasons$Reason> subjectReason;
	public int freeNumTotal;
	public double reDispatchCost; // 原始改派费
	public String subjectTip; // 主观原因弹窗文案
}
