/*
 * A LinkedList that holds at most limit elements and drops the oldest ones from the head whenever
 * add pushes it past that size. Every overridden method is synchronized on the queue and first
 * asks PatchProxy whether a patch handles the call; if the result is supported, the patched value
 * is returned instead of the list behavior.
 */
package com.preference.driver.tools.queue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedList;

public class LimitedSizeQueue<E> extends LinkedList<E> {
	public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    /**
     * Largest size kept after add; with a limit of 0 each add inserts the element and then removes
     * it again, leaving the queue empty.
     */
    private int limit;

    public LimitedSizeQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public synchronized boolean add(E e) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { e },
                this, changeQuickRedirect, false, 7667, new Class[] { Object.class });
        if (proxyResult.isSupported)
            return (boolean) proxyResult.result;
        super.add(e);
        // Drop the oldest entries once the size limit is exceeded
        while (size() > limit) {
            super.remove();
        }
        return true;
    }

    @Override
    public synchronized boolean remove(Object e) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { e },
                this, changeQuickRedirect, false, 7668, new Class[] { Object.class });
        return proxyResult.isSupported ? ((boolean) proxyResult.result) : super.remove(e);
    }

    @Override
    public synchronized E remove(int location) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { location },
                this, changeQuickRedirect, false, 7669, new Class[] { int.class });
        return proxyResult.isSupported ? ((E)proxyResult.result) : super.remove(location);
    }

    @Override
    public synchronized E removeLast() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { },
                this, changeQuickRedirect, false, 7670, new Class[] {});
        if (proxyResult.isSupported)
            return ((E)proxyResult.result);
        return super.removeLast();
    }

    @Override
    public synchronized E poll() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { },
                this, changeQuickRedirect, false, 7671, new Class[] {});
        return proxyResult.isSupported ? ((E)proxyResult.result) : super.poll();
    }

    @Override
    public synchronized E getLast() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { },
                this, changeQuickRedirect, false, 7672, new Class[] {});
        if (proxyResult.isSupported)
            return ((E)proxyResult.result);
        // Returns null on an empty queue, where LinkedList.getLast would throw
        // NoSuchElementException.
        if (super.isEmpty()) {
            return null;
        }
        return super.getLast();
    }
}
