/*
 * Pauses the banner's auto-scroll while the pager is touched and restarts it on release when there
 * is more than one page.
 */
package com.preference.driver.ui.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

final class PageTouchListener implements View.OnTouchListener
{
    final HomeFragment2 fragment;
    final int pageCount;
    
    PageTouchListener(HomeFragment2 fragment, int pageCount)
    {
        this.fragment = fragment;
        this.pageCount = pageCount;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
      switch (event.getAction())
      {
        // Every action other than UP, including DOWN, MOVE and CANCEL, removes the pending tick,
        // halting the slide.
        default:
          fragment.autoScrollHandler.removeMessages(1);
          break;
        case MotionEvent.ACTION_UP:
          // With a single page, sliding never resumes.
          if (pageCount > 1)
          {
            fragment.startAutoScroll();
          }
      }
      // Returning false leaves the event unconsumed, so the pager still handles the swipe.
      return false;
    }
}
