/*
 * Reloads records in the query activity by calling refreshRecord with 2 and its current page
 * state; the previous-page listener passes 0 instead.
 */
package com.vallalia.pay.activity.withdraw;

import android.view.View;

/**
 * 下一页按钮点击事件
 */
final class NextPageClickListener implements View.OnClickListener {
    final QueryUserWithdrawActivity activity;

    NextPageClickListener(QueryUserWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.refreshRecord(2, this.activity.pageState);
    }
}
