/*
 * Reloads records in the query activity by calling refreshRecord with 0 and its current page
 * state; the next-page listener passes 2 instead.
 */
package com.vallalia.pay.activity.withdraw;

import android.view.View;

/**
 * 上一页按钮点击事件
 */
final class PrevPageClickListener implements View.OnClickListener {
    final QueryUserWithdrawActivity activity;

    PrevPageClickListener(QueryUserWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.refreshRecord(0, this.activity.pageState);
    }
}
