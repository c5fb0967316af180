/*
 * Robolectric tests of the bank picker fragment. Each test builds a bare host activity whose only
 * view is a container, fills the host's bankListResult with credit and debit bank lists, then adds
 * the fragment in bank-pay mode through showPayBankList and reads its tab and list views by id
 * from the host. The bank data has to be set before showPayBankList runs, because that helper
 * commits the fragment and drains the main looper. Tab switching is driven by clicking the second
 * button of the segmented control.
 */
package com.vallalia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.preference.driver.R;
import com.vallalia.model.response.pay.TTSBankListResult;
import com.vallalia.view.SegmentedControl;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTSBankListFragmentTest {

    /** The pay screens' card flow, which holds the bank list it fetched. */
    public static class Host extends BaseTTSActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The container gets the id that showPayBankList adds the fragment into; without a
            // view of that id, the fragment transaction has nowhere to attach.
            FrameLayout body = new FrameLayout(this);
            body.setId(R.id.frag_nearby);
            setContentView(body);
        }
    }

    /**
     * Uses the name as the bank id too, so each test bank is told apart by its name alone.
     */
    private static TTSBankListResult.BankInfo bank(String name) {
        TTSBankListResult.BankInfo b = new TTSBankListResult.BankInfo();
        b.name = name;
        b.bankId = name;
        return b;
    }

    /** QUN-12: the bank picker lists credit cards first, switches to debit cards and opens its search row. */
    @Test
    public void listsBanksByTabAndOpensSearch() {
        Host host = Robolectric.setupActivity(Host.class);
        host.bankListResult = new TTSBankListResult();
        host.bankListResult.data = new TTSBankListResult.TTSBankListData();
        host.bankListResult.data.creditCardList = new ArrayList<>();
        host.bankListResult.data.creditCardList.add(bank("招商银行"));
        host.bankListResult.data.debitCardList = new ArrayList<>();
        host.bankListResult.data.debitCardList.add(bank("工商银行"));
        showPayBankList(host);

        assertTrue(host.findViewById(R.id.rlTab1).isShown());
        assertTrue(((android.widget.ListView) host.findViewById(R.id.listview1)).getAdapter().getCount() > 0);
        ((SegmentedControl) host.findViewById(R.id.scBankType)).getButtons().get(1).performClick();
        assertTrue(host.findViewById(R.id.rlTab2).isShown());
        assertEquals(View.GONE, host.findViewById(R.id.rlTab1).getVisibility());

        // Moves the main looper clock on by a second so work posted with a delay by the tab switch
        // has run before the search row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.findViewById(R.id.llSearch).performClick();
        assertTrue(host.findViewById(R.id.et_suggest).isShown());
    }

    /** With no credit banks offered, the tab switcher still leads to the debit banks. */
    @Test
    public void reachesDebitBanksWhenNoCreditBanks() {
        Host host = Robolectric.setupActivity(Host.class);
        host.bankListResult = new TTSBankListResult();
        host.bankListResult.data = new TTSBankListResult.TTSBankListData();
        // An empty list rather than null: the case under test is a credit tab with no rows at all.
        host.bankListResult.data.creditCardList = new ArrayList<>();
        host.bankListResult.data.debitCardList = new ArrayList<>();
        host.bankListResult.data.debitCardList.add(bank("建设银行"));
        showPayBankList(host);

        SegmentedControl tabs = (SegmentedControl) host.findViewById(R.id.scBankType);
        assertTrue(tabs.isShown());
        tabs.getButtons().get(1).performClick();
        assertTrue(host.findViewById(R.id.rlTab2).isShown());
        assertTrue(((android.widget.ListView) host.findViewById(R.id.listview2)).getAdapter().getCount() > 0);
    }

    /** Opens the bank picker for a bank payment in the host. */
    private static void showPayBankList(Host host) {
        TTSBankListFragment list = new TTSBankListFragment();
        Bundle args = new Bundle();
        // The type argument selects bank-pay mode; the other list types the fragment may have are
        // not exercised here.
        args.putInt(TTSBankListFragment.TYPE, TTSBankListFragment.TYPE_BANK_PAY);
        list.setArguments(args);
        // commitNow attaches the fragment at once, and the idle below then runs whatever it posted
        // while creating its views.
        host.getSupportFragmentManager().beginTransaction().add(R.id.frag_nearby, list).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
