/*
 * Holds request fields shared through two static instances; for example, toString with count 2, t1
 * a, t2 b and v1 x gives "[2,a,b]x,".
 */
package ctrip.android.sephone.apiutils.network;

public class ReqInfo {
	public static ReqInfo reqInfo1 = new ReqInfo();
	public static ReqInfo reqInfo2 = new ReqInfo();
	String t1 = "";
	String t2 = "";
	String v1 = "";
	public String getValue() {
		return v1;
	}
	int count;
	int type;
	int code;
	@Override
	public String toString() {
		return "[" + count + "," + t1 + "," + t2 + "]" + v1 + ",";
	}
}
