package com.vallalia;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.misc.HelpInfoItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpInfoActivityTest {

    @Test
    public void passedQuestionsAreListedWithTheirAnswers() {
        HelpInfoItem item = new HelpInfoItem();
        item.Q = "How do I withdraw?";
        item.A = "Open the wallet page.";
        ArrayList<HelpInfoItem> items = new ArrayList<HelpInfoItem>();
        items.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpInfoActivity.class);
        intent.putExtra("helpItems", items);
        intent.putExtra("title", "Wallet help");

        HelpInfoActivity activity = Robolectric.buildActivity(HelpInfoActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("How do I withdraw?", ((TextView) row.findViewById(R.id.txQ)).getText().toString());
        assertEquals("Open the wallet page.", ((TextView) row.findViewById(R.id.txA)).getText().toString());
    }
}
