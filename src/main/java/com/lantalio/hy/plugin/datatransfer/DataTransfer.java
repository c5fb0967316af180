/*
 * Answers the "data.transfer" handler by echoing the request's data back to JS as a success, but
 * only when the project is not in release mode; in release mode the request gets no response at
 * all.
 */
package com.lantalio.hy.plugin.datatransfer;

import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

public class DataTransfer implements HyPlugin{

    @Override
    public void onCreate() {
    }

    @Override
    @PluginAnnotation(name="data.transfer")
    public void receiveJsMsg(JSResponse jsResponse, String handlerName) {
    	boolean isRelease = ProjectManager.getInstance().isRelease();
        if(!isRelease){
            jsResponse.success(jsResponse.getContextParam().data);
        }
    }

    @Override
    public void onDestory() {
        
    }

}
