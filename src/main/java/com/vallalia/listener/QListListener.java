/*
 * Wraps one AdapterView click, long-click or selection listener so that every event is logged
 * first and then passed on. Each event is logged through UELogUtils.UElog with four values: the
 * QLog.getSecond() value, the simple class name of the parent's Context, a label such as
 * "onItemClick:3", and the parent view. Each public constructor fills one of the three delegate
 * fields and leaves the other two null. Events of the kinds with no delegate are still logged, but
 * nothing else happens for them.
 */
package com.vallalia.listener;

import android.view.View;
import android.widget.AdapterView;

import com.vallalia.utils.QLog;
import com.vallalia.utils.UELogUtils;

/**
 * 接管 ListVIew 等视图的点击/选择事件, 用于数据遥测
 */
public class QListListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {

    private final AdapterView.OnItemClickListener mItemClickListener;
    private final AdapterView.OnItemSelectedListener mItemSelectedListener;
    private final AdapterView.OnItemLongClickListener mItemLongClickListener;

    public QListListener(final AdapterView.OnItemClickListener listener) {
        this(listener, null, null);
    }

    public QListListener(final AdapterView.OnItemSelectedListener listener) {
        this(null, listener, null);
    }

    public QListListener(final AdapterView.OnItemLongClickListener listener) {
        this(null, null, listener);
    }

    /**
     * This is the only place the fields are set, so through the public constructors at most one
     * delegate is ever non-null.
     */
    private QListListener(
            final AdapterView.OnItemClickListener listener,
            final AdapterView.OnItemSelectedListener selectedListener,
            final AdapterView.OnItemLongClickListener longClickListener
    ) {
        mItemClickListener = listener;
        mItemSelectedListener = selectedListener;
        mItemLongClickListener = longClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The event is logged before the null check, so it is recorded even when this wrapper was
        // built for another event kind.
        UELogUtils.UElog(QLog.getSecond(), parent.getContext().getClass().getSimpleName(), "onItemClick:" + position, parent);

        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(parent, view, position, id);
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        UELogUtils.UElog(QLog.getSecond(), parent.getContext().getClass().getSimpleName(), "onItemLongClick:" + position, parent);
        // With no long-click delegate this returns false, so the event is reported as not
        // consumed; otherwise the delegate's result is returned as is.
        return mItemLongClickListener != null && mItemLongClickListener.onItemLongClick(parent, view, position, id);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        UELogUtils.UElog(QLog.getSecond(), parent.getContext().getClass().getSimpleName(), "onItemSelected:" + position, parent);

        if (mItemSelectedListener != null) {
            mItemSelectedListener.onItemSelected(parent, view, position, id);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // This has no position, so the label is the bare event name; it goes to the same selection
        // delegate as onItemSelected.
        UELogUtils.UElog(QLog.getSecond(), parent.getContext().getClass().getSimpleName(), "onNothingSelected", parent);
        if (mItemSelectedListener != null) {
            mItemSelectedListener.onNothingSelected(parent);
        }
    }

}
