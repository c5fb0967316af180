package com.lantalio.hy.hywebview.xwalk.dynamic.bean;

import java.io.Serializable;

public class CrossResult implements Serializable
{
	/**
	 * Public here and also returned by the static getSerialVersionUID below.
	 */
	public static final long	serialVersionUID	= 1L;

	public boolean				ret;

	public String				url;

	public String				patchUrl;

	public int					newVersion;

	public String				md5;

	public int					toDelete;

	public boolean				version1Valid;

	public boolean				version2Valid;

	/**
	 * Leaves every field at its Java default: false, null or 0.
	 */
	public CrossResult()
	{
	}

	/**
	 * Stores each argument unchanged, without checks.
	 */
	public CrossResult(boolean ret, String url, String patchUrl, int newVersion, String md5, int toDelete, boolean version1Valid, boolean version2Valid)
	{
		this.ret = ret;
		this.url = url;
		this.patchUrl = patchUrl;
		this.newVersion = newVersion;
		this.md5 = md5;
		this.toDelete = toDelete;
		this.version1Valid = version1Valid;
		this.version2Valid = version2Valid;
	}

	public int getNewVersion()
	{
		return newVersion;
	}

	public void setNewVersion(int newVersion)
	{
		this.newVersion = newVersion;
	}

	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}

	public boolean isRet()
	{
		return ret;
	}

	public void setRet(boolean ret)
	{
		this.ret = ret;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getPatchUrl()
	{
		return patchUrl;
	}

	public void setPatchUrl(String patchUrl)
	{
		this.patchUrl = patchUrl;
	}

	public String getMd5()
	{
		return md5;
	}

	public void setMd5(String md5)
	{
		this.md5 = md5;
	}

	public int getToDelete()
	{
		return toDelete;
	}

	public void setToDelete(int toDelete)
	{
		this.toDelete = toDelete;
	}

	public boolean isVersion1Valid()
	{
		return version1Valid;
	}

	public void setVersion1Valid(boolean version1Valid)
	{
		this.version1Valid = version1Valid;
	}

	public boolean isVersion2Valid()
	{
		return version2Valid;
	}

	public void setVersion2Valid(boolean version2Valid)
	{
		this.version2Valid = version2Valid;
	}

}
