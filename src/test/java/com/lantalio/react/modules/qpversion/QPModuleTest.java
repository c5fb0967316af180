/*
 * Checks how QPModule answers package info by hybrid id once HybridManager has loaded a folder of
 * packages, each a directory with a manifest.json giving its id and version. getQpInfo prefers the
 * id's "_android" package when one exists. getOriginQpInfo returns the shared package, and an id
 * with no package goes to the failure callback.
 */
package com.lantalio.react.modules.qpversion;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.lantalio.hy.res.HybridManager;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QPModuleTest {

    @Rule public TemporaryFolder packages = new TemporaryFolder();

    /**
     * Writes a minimal manifest with only hybridId and version; the folder name equals the id.
     */
    private void install(String id, int version) throws Exception {
        File dir = packages.newFolder(id);
        Files.write(new File(dir, "manifest.json").toPath(), ("{\"hybridId\":\"" + id + "\",\"version\":" + version + "}").getBytes("UTF-8"));
    }

    @Test
    public void androidPackagePreferredOriginKeepsSharedOne() throws Exception {
        install("order", 3);
        install("order_android", 5);
        install("pay", 7);
        HybridManager.getInstance().load(packages.getRoot());
        QPModule module = new QPModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        List<String> answers = new ArrayList<>();

        module.getQpInfo("order", a -> answers.add("ok " + ((ReadableMap) a[0]).getInt("version")), a -> answers.add("fail"));
        module.getOriginQpInfo("order", a -> answers.add("ok " + ((ReadableMap) a[0]).getInt("version")), a -> answers.add("fail"));
        module.getQpInfo("pay", a -> answers.add("ok " + ((ReadableMap) a[0]).getInt("version")), a -> answers.add("fail"));
        module.getQpInfo("none", a -> answers.add("ok"), a -> answers.add("fail"));

        // The list matches call order only if each call answers before returning: 5 from
        // order_android, 3 from the shared order, 7 for pay, and a failure for the unknown id.
        assertEquals(List.of("ok 5", "ok 3", "ok 7", "fail"), answers);
    }
}
