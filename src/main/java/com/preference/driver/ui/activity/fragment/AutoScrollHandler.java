/*
 * Drives the home banner's automatic slide: each message moves the pager forward one page, then
 * queues the next message five seconds later.
 */
package com.preference.driver.ui.activity.fragment;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler
{
    final HomeFragment2 fragment;
    
    AutoScrollHandler(HomeFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // The modulo wraps past the last page: with 3 banners, item 2 becomes (2+1)%3 = 0.
        fragment.bannerPager.setCurrentItem((fragment.bannerPager.getCurrentItem() + 1) % fragment.bannerCount, true);
        // Clearing any queued tick first leaves only one pending, so the interval never shortens.
        removeMessages(1);
        sendEmptyMessageDelayed(1, 5000L);
    }
}
