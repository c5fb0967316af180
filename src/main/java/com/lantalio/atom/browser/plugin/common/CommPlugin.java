/*
 * Each call reads GlobalEnv afresh, so values from a later init appear in later answers.
 */
package com.lantalio.atom.browser.plugin.common;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

/** JS "native.getCommonInfo": the app's common parameters (product, version, device and session ids, scheme, build). */
public class CommPlugin implements HyPlugin {
    @Override
    @PluginAnnotation(name = "native.getCommonInfo")
    public void receiveJsMsg(JSResponse jsResponse, String handlerName) {
        // Values come from whatever HyConfig was last passed to init, or the defaults before that.
        GlobalEnv env = GlobalEnv.getInstance();
        JSONObject info = new JSONObject();
        info.put("pid", env.getPid());
        info.put("vid", env.getVid());
        info.put("uid", env.getUid());
        info.put("gid", env.getGid());
        info.put("cid", env.getCid());
        info.put("sid", env.getSid());
        info.put("scheme", env.getScheme());
        info.put("isRelease", env.isRelease());
        // Always answers success; this handler has no error path.
        jsResponse.success(info);
    }

    /**
     * The lifecycle hooks do nothing, since the plugin holds no state.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onDestory() {
    }
}
