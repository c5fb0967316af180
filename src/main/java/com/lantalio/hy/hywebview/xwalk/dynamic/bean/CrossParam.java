/*
 * Serializable bundle of request values: manu, model, sysVersion and packageName, two cross
 * versions each paired with an MD5 string, and a network int. All of these fields are public, and
 * each except hyVersion also has a plain getter and setter, so callers can read or change a field
 * either way.
 */
package com.lantalio.hy.hywebview.xwalk.dynamic.bean;

import java.io.Serializable;

public class CrossParam implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	public String				manu;

	public String				model;

	public int					sysVersion;

	public String				packageName;

	/**
	 * Not a constructor parameter and has no accessor, so it stays 1 unless something assigns the
	 * public field directly.
	 */
	public int					hyVersion			= 1;

	public int					crossVersion1		= -1;

	public int					crossVersion2		= -1;

	public String				crossMd51;

	public String				crossMd52;

	public int					network;

	/**
	 * Copies each argument into its field unchanged, with no null or range checks, and leaves
	 * hyVersion at its initial 1.
	 */
	public CrossParam(String manu, String model, int sysVersion,
			String packageName, int crossVersion1, int crossVersion2,
			String crossMd51, String crossMd52, int network)
	{
		this.manu = manu;
		this.model = model;
		this.sysVersion = sysVersion;
		this.packageName = packageName;
		this.crossVersion1 = crossVersion1;
		this.crossVersion2 = crossVersion2;
		this.crossMd51 = crossMd51;
		this.crossMd52 = crossMd52;
		this.network = network;
	}

	public String getManu()
	{
		return manu;
	}

	public void setManu(String manu)
	{
		this.manu = manu;
	}

	public String getModel()
	{
		return model;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	public int getSysVersion()
	{
		return sysVersion;
	}

	public void setSysVersion(int sysVersion)
	{
		this.sysVersion = sysVersion;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public int getCrossVersion1()
	{
		return crossVersion1;
	}

	public void setCrossVersion1(int crossVersion1)
	{
		this.crossVersion1 = crossVersion1;
	}

	public int getCrossVersion2()
	{
		return crossVersion2;
	}

	public void setCrossVersion2(int crossVersion2)
	{
		this.crossVersion2 = crossVersion2;
	}

	public String getCrossMd51()
	{
		return crossMd51;
	}

	public void setCrossMd51(String crossMd51)
	{
		this.crossMd51 = crossMd51;
	}

	public String getCrossMd52()
	{
		return crossMd52;
	}

	public void setCrossMd52(String crossMd52)
	{
		this.crossMd52 = crossMd52;
	}

	public int getNetwork()
	{
		return network;
	}

	public void setNetwork(int network)
	{
		this.network = network;
	}

}
