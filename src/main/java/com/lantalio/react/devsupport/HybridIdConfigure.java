/*
 * Holds one hybridId's development load settings as public fields with defaults;
 * ReactSharedPreferenceUtil stores and restores these as JSON. getFromManager reads the
 * configuration attached to a running React instance.
 */
package com.lantalio.react.devsupport;

import com.facebook.react.ReactInstanceManager;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.env.EnvType;

import java.io.Serializable;

public class HybridIdConfigure implements Serializable{

    public String hybridId      = "";
    public String host          = "192.168.2.1";
    public String port          = "8081";
    public String betaGitBranch         = "";
    public String moduleName    = "";

    public String viewName      = "";
    public String pageName      = "";
    public String initProps     = "";

    public boolean debugInChrome = false;
    public boolean debugMode     = false;
    public boolean splitMode     = true;
    public boolean minify         = false;

    public EnvType envType      = EnvType.RELEASE;

    public HybridIdConfigure() {}

    public HybridIdConfigure(String hybridId) {
        this.hybridId = hybridId;
    }


    /**
     * Returns null unless the manager exists, has a current React context and hasYCore is true,
     * and also when no QRNInfo extension is attached.
     */
    public static HybridIdConfigure getFromManager(ReactInstanceManager manager) {
        if (manager != null
                && manager.getCurrentReactContext() != null
                && manager.hasYCore()) {
            QRNInfo qRnInfo = manager.getYCore().getExt(QRNInfo.class);
            return qRnInfo == null ? null : qRnInfo.hybridIdConf;
        }else {
            return null;
        }
    }



    /**
     * Identity rests on hybridId alone: two entries with id "x" but different hosts are equal, and
     * an entry whose hybridId is null equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof HybridIdConfigure)) {
            return false;
        }
        HybridIdConfigure conf = (HybridIdConfigure) other;
        return hybridId != null && hybridId.equals(conf.hybridId);
    }
}
