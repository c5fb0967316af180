package ctrip.android.pkg.crn.hbc.utils;

import java.io.File;

import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.common.install.PathConfig;
import ctrip.android.pkg.util.PackageUtil;

/** Whether an installed copy (work or bak dir) of the product is the requested package in Hermes bytecode of the model's version. */
public class HermesStrategyUtil {
    public static boolean enableUseHermesMergeInner(String productName, String requestPkgID, PackageModel model, boolean fromWorkDir) {
        PackageModel installed = PackageUtil.readVersionFile(productName,
                new File(fromWorkDir ? PathConfig.AITask.modelWorkDir(productName) : PathConfig.AITask.modelBakDir(productName)));
        return installed != null && installed.useHermes && requestPkgID != null && requestPkgID.equals(installed.packageID)
                && installed.hbcVersion != null && installed.hbcVersion.length() > 0 && installed.hbcVersion.equalsIgnoreCase(model.hbcVersion);
    }
}
