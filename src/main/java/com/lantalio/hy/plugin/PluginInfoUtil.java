/*
 * Builds a handler-name lookup by reflection: each declared method carrying PluginAnnotation
 * becomes one HandlerNameInfo, registered under every trimmed name in its |-separated annotation
 * name. The list overload merges the per-class maps in list order.
 */
package com.lantalio.hy.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginInfoUtil
{
	public static Map<String, HandlerNameInfo> parseMethodAnnotation(String className, PluginAuthorityEnum paen) throws ClassNotFoundException
	{
		Map<String, HandlerNameInfo> handlerNameInfos = new HashMap<>();

		// An unknown class name throws ClassNotFoundException, which propagates;
		// getDeclaredMethods scans only this class's own methods, not inherited ones.
		Class<?> clazz = Class.forName(className);
		Method[] methods = clazz.getDeclaredMethods();
		for (Method method : methods)
		{
			if (method.isAnnotationPresent(PluginAnnotation.class))
			{
				PluginAnnotation pluginAnnotation = method.getAnnotation(PluginAnnotation.class);
				HandlerNameInfo handlerNameInfo = new HandlerNameInfo();
				handlerNameInfo.setClassName(className);
				handlerNameInfo.setFunction(method.getName());
				handlerNameInfo.setAuthority(paen);
				// Example: name "open | show" splits into "open " and " show", which are trimmed
				// to open and show, and both keys map to this one info.
				String[] handlerNameArrs = pluginAnnotation.name().split("\\|");
				List<String> handlerNames = new ArrayList<String>();
				for (int i = 0; i < handlerNameArrs.length; i++)
				{
					String handlerName = handlerNameArrs[i].trim();
					// put replaces any earlier entry with the same key, so a name shared by two
					// methods keeps whichever is scanned last, and getDeclaredMethods gives no
					// fixed order.
					handlerNameInfos.put(handlerName, handlerNameInfo);
					handlerNames.add(handlerName);
				}
				handlerNameInfo.setHandlerNames(handlerNames);
			}
		}
		return handlerNameInfos;
	}

	public static Map<String, HandlerNameInfo> parseMethodAnnotation(List<String> classNames, PluginAuthorityEnum paen) throws ClassNotFoundException
	{
		Map<String, HandlerNameInfo> handlerNameInfos = new HashMap<>();
		for (String className : classNames)
			handlerNameInfos.putAll(parseMethodAnnotation(className, paen));
		return handlerNameInfos;
	}
}
