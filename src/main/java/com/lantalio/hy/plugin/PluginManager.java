/*
 * Keeps two registries that map JS handler names to plugin classes: a static global one shared by
 * every manager, and a project one for each instance. It dispatches each JS request to a plugin
 * instance that is created on first use. The add methods fill a registry from the classes'
 * annotations. receiveMessge resolves the name against the project registry first, then the global
 * one, and posts the work to the handler's thread, where the plugin is built by reflection, cached
 * under all its handler names and given the message. The destroy methods call onDestory once per
 * class and empty the instance caches, but leave the registered names in place.
 */
package com.lantalio.hy.plugin;

import android.os.Handler;
import android.text.TextUtils;

import com.lantalio.hy.util.LogTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class PluginManager {

    /**
     * Global instances keyed by handler name; one instance is stored under each of its class's
     * names, and the map is static, so all managers share it.
     */
    private static Map<String, HyPlugin> pluginInstanceGlobal = Collections.synchronizedMap(new HashMap<String, HyPlugin>());

    /**
     * Project instances for this manager only, filled the same way as the global cache.
     */
    private Map<String, HyPlugin> pluginInstanceProject = Collections.synchronizedMap(new HashMap<String, HyPlugin>());
	private Handler handler = null;
    
    /**
     * Static registry of global handler names, shared across all managers.
     */
    private static Map<String, HandlerNameInfo> globalhandlerNameInfos = Collections.synchronizedMap(new HashMap<String, HandlerNameInfo>());
    private Map<String, HandlerNameInfo> projecthandlerNameInfos = null;

    public PluginManager() {
		// The no-argument Handler binds to the looper of the constructing thread, so the manager
		// must be built on a thread that has a looper, and every plugin creation and receiveJsMsg
		// call runs on that thread.
		handler = new Handler();
        projecthandlerNameInfos = Collections.synchronizedMap(new HashMap<String, HandlerNameInfo>());
    }

    /**
     * 获取所有已注册的handler名称(global和project)
     * @return
     */
    public List<String> getHanderNameInfo(){
    	List<String> list= new ArrayList<String>();
    	// Global names come first; a name registered both globally and for the project appears
    	// twice in the list.
    	list.addAll(globalhandlerNameInfos.keySet());
    	list.addAll(projecthandlerNameInfos.keySet());
    	return list;
    }
    
    public static void addGlobalPlugin(String fullClassName) {
        try {
            // Entries parsed later overwrite earlier ones with the same name; if parsing throws,
            // the exception is printed and the registry is left as it was.
            Map<String, HandlerNameInfo> handlerInfos = PluginInfoUtil.parseMethodAnnotation(
            		fullClassName, PluginAuthorityEnum.GLOBAL);
            globalhandlerNameInfos.putAll(handlerInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void addGlobalPlugins(List<String> fullClasNameList) {
        try {
            Map<String, HandlerNameInfo> handlerInfos = PluginInfoUtil.parseMethodAnnotation(
            		fullClasNameList, PluginAuthorityEnum.GLOBAL);
            globalhandlerNameInfos.putAll(handlerInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPlugin(String fullClassName) {
        try {
            // Project names take precedence over global ones with the same name when a request is
            // dispatched.
            Map<String, HandlerNameInfo> handlerInfos = PluginInfoUtil.parseMethodAnnotation(
            		fullClassName, PluginAuthorityEnum.PROJECT);
            projecthandlerNameInfos.putAll(handlerInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPlugins(List<String> fullClasNameList) {
        try {
            Map<String, HandlerNameInfo> handlerInfos = PluginInfoUtil.parseMethodAnnotation(
            		fullClasNameList, PluginAuthorityEnum.PROJECT);
            projecthandlerNameInfos.putAll(handlerInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-parses the class and drops its names and cached instances from the project registry only,
     * destroying each removed instance once. Later calls to those
     * names fall back to any global registration.
     */
    public void removePlugin(String fullClassName) {
        try {
            Map<String, HandlerNameInfo> handlerNameInfos = PluginInfoUtil.parseMethodAnnotation(
            		fullClassName, PluginAuthorityEnum.PROJECT);
        	Iterator<Entry<String, HandlerNameInfo>> iterator = handlerNameInfos.entrySet().iterator();
        	List<HyPlugin> removed = new ArrayList<HyPlugin>();
    		while (iterator.hasNext()) {  
    			Entry<String, HandlerNameInfo> entry = iterator.next();
    			String key = entry.getKey();
    			projecthandlerNameInfos.remove(key);
    			HyPlugin plugin = pluginInstanceProject.remove(key);
    			// One instance can be cached under several names, so the list makes sure it is
    			// destroyed only once.
    			if (plugin != null && !removed.contains(plugin)) {
    				removed.add(plugin);
    				plugin.onDestory();
    			}
    		}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 响应来自 会话js请求
	public void receiveMessge(final ContextParam optparam) {
        final String handlerName = optparam.handlerName;
        // A null or empty name is dropped without any response to JS.
        if (!TextUtils.isEmpty(handlerName)) {
            // Project registrations shadow global ones with the same name.
            HandlerNameInfo handlerNameInfo = projecthandlerNameInfos.get(handlerName);
            if (handlerNameInfo == null) {
                handlerNameInfo = globalhandlerNameInfos.get(handlerName);
            }
            final HandlerNameInfo finalHandlerNameInfo = handlerNameInfo;
            if (finalHandlerNameInfo != null) {
            	// Only the registry lookup happens now; instance lookup, creation and the plugin
            	// call run later on the handler's thread, which also runs them one at a time.
            	handler.post(new Runnable() {
            		@Override
					public void run() {
            			HyPlugin plugin = null;
            			if (finalHandlerNameInfo.getAuthority() == PluginAuthorityEnum.PROJECT) {
            				plugin = pluginInstanceProject.get(handlerName);
            			} else {
            				plugin = pluginInstanceGlobal.get(handlerName);
            			}
            			if (plugin == null) {
        	                String clasName = finalHandlerNameInfo.getClassName();
        	                PluginAuthorityEnum authority = finalHandlerNameInfo.getAuthority();
        	                List<String> handlernames = finalHandlerNameInfo.getHandlerNames();
                            try {
                                // The class needs a public no-argument constructor; onCreate runs
                                // before the instance is cached.
                                plugin = (HyPlugin) Class.forName(clasName).newInstance();
                                plugin.onCreate();
                                
                                if (authority == PluginAuthorityEnum.GLOBAL) {
                                	if (handlernames != null) {
                                		// Caching under every name of the class means that a
                                		// plugin with names "a" and "b" is created once and then
                                		// reused for both.
                                		for (String handlername : handlernames) {
                                			synchronized (pluginInstanceGlobal) {
                    							pluginInstanceGlobal.put(handlername, plugin);
                                			}
										}
                                	}
                                } else if (authority == PluginAuthorityEnum.PROJECT) {
                                	if (handlernames != null) {
                                		for (String handlername : handlernames) {
                                			synchronized (pluginInstanceGlobal) {
                                				pluginInstanceProject.put(handlername, plugin);
                                			}
										}
                                	}
                                }
        	                } catch (Exception e) {
        	                    e.printStackTrace();
        	                }
            			}
            			// The handler name is passed along so that a plugin registered under
            			// several names can tell which one was called.
            			plugin.receiveJsMsg(new JSResponse(optparam), handlerName);
        			}
				});
            } else {
                // Unknown names answer the request with a failure, code -1 and a message naming
                // the api.
                optparam.bridge.response(optparam.id, false, -1, "api: " + handlerName + " not exist!", null, optparam.hyView);
            }
        }
    }
	
	public void projectPluginDestroy() {
		LogTool.i("TEST", "------开始销毁project插件------");
		List<String> list = new ArrayList<>();
		// The map holds the same instance once per handler name, so destruction is deduplicated by
		// class name.
		Collection<HyPlugin> c=pluginInstanceProject.values();
        Iterator<HyPlugin> it=c.iterator();
        for (;it.hasNext();) {
        	HyPlugin plugin = it.next();
        	if (plugin != null) {
        		String clazzString = plugin.getClass().getName();
        		if (!list.contains(clazzString)) {
            		LogTool.i("TEST", "plugin=" + plugin.toString());
        			list.add(clazzString);
        			plugin.onDestory();
        		}
			}
        }
        list.clear();
        // Only the instances are cleared; the project names stay registered, so the next request
        // for one of them creates a fresh instance.
        pluginInstanceProject.clear();
        LogTool.i("TEST", "------结束销毁project插件------");
	}
	
	public void globalPluginDestroy() {
		LogTool.i("TEST", "------开始销毁global插件------");
		List<String> list = new ArrayList<>();
		// Iterating a synchronized map's views requires holding the map's lock.
		synchronized (pluginInstanceGlobal) {
			Collection<HyPlugin> c=pluginInstanceGlobal.values();
	        Iterator<HyPlugin> it=c.iterator();
	        for (;it.hasNext();) {
	        	HyPlugin plugin = it.next();
	        	String classname = plugin.getClass().getName();
	        	if (!list.contains(classname) && plugin != null) {
		            LogTool.i("TEST", "plugin=" + plugin.toString());
	        		list.add(classname);
	        		plugin.onDestory();
				}
			}
		}
		list.clear();
		// Global names stay registered, so later requests rebuild the instances.
		pluginInstanceGlobal.clear();
		LogTool.i("TEST", "------结束销毁global插件------");
	}
}
