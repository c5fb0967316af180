package com.preference.driver.tools.schema;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import com.preference.driver.R;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DSchemaDispatcherTest {
    private final List<Object[]> calls = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final DISchemaActFrag screen = (DISchemaActFrag) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {DISchemaActFrag.class}, (proxy, method, args) -> {
                names.add(method.getName());
                calls.add(args);
                return null;
            });

    /** qunardriver:// links reach the screen: task tab with its module, a web page with browser type and method. */
    @Test
    public void schemeLinksReachTheScreen() {
        DSchemaDispatcher dispatcher = new DSchemaDispatcher(screen);
        dispatcher.dispatchRequest(Uri.parse("qunardriver://home/task?module=done"));
        dispatcher.dispatchRequest(Uri.parse("qunardriver://web/url?url=" + Uri.encode("https://h5.example/a")
                + "&query=Help&browserType=2&method=1"));
        dispatcher.dispatchRequest(Uri.parse("other://web/url?url=x"));

        assertEquals(List.of("qStartTab", "qOpenWebView"), names);
        assertEquals(R.string.tab_task_item_text, calls.get(0)[0]);
        assertEquals(1, ((Bundle) calls.get(0)[1]).getInt("focusItem"));
        assertArrayEquals(new Object[] {"https://h5.example/a", "Help", 2, true}, calls.get(1));
    }
}
