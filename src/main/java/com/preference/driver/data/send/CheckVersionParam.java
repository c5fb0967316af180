/*
 * Version-check request carrying the installed version, the apk size and a list of backup
 * addresses; equality is by identity, so two checks never count as one.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 获取更新版本
 */

public class CheckVersionParam extends BaseParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;

	public long apkSize;
	
	public List<String> backupLocations;//备份地址
	
	public String phoneSign;//校验码

	public String version;//版本号
	
	public int driverId;//司机Id

	@Override
	public boolean equals(Object o) {
		return this == o;
	}

}
