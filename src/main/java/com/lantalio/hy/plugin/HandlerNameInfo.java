/*
 * Describes one annotated plugin method: its declaring class name, method name, authority and the
 * handler names that reach it. PluginInfoUtil fills it through the setters and registers one
 * instance under each of those names, so a change made through any map entry is seen through all
 * of them.
 */
package com.lantalio.hy.plugin;

import java.util.List;

public class HandlerNameInfo
{
	private String className = null;

	private String function = null;

	private PluginAuthorityEnum authority = null;
	
	/**
	 * The setter keeps the given list reference and the getter returns that same reference.
	 */
	private List<String> handlerNames = null;

	/**
	 * @param className 类名
	 */
	public void setClassName(String className)
	{
		this.className = className;
	}

	/**
	 * @return 类名
	 */
	public String getClassName()
	{
		return className;
	}

	/**
	 * @param function 接口名
	 */
	public void setFunction(String function)
	{
		this.function = function;
	}

	/**
	 * @return 接口名
	 */
	public String getFunction()
	{
		return function;
	}

	/**
	 * @param authority 接口权限，分为全局接口和项目接口
	 */
	public void setAuthority(PluginAuthorityEnum authority)
	{
		this.authority = authority;
	}

	public PluginAuthorityEnum getAuthority()
	{
		return authority;
	}

	/**
	 * @param handlerNames 同一个接口类的方法对应的不同接口名，接口名有主接口名和别名
	 */
	public void setHandlerNames(List<String> handlerNames)
	{
		this.handlerNames = handlerNames;
	}

	/**
	 * @return 同一个接口类的方法对应的不同接口名，接口名有主接口名和别名
	 */
	public List<String> getHandlerNames()
	{
		return handlerNames;
	}

}
