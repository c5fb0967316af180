/*
 * Caches a row's bank-name and card-tail text views for rebinding.
 */
package com.vallalia.pay.activity.withdraw;

import android.widget.TextView;

/**
 * 银行卡视图持有者
 */
final class CardViewHolder {
	TextView bankNameView;
	TextView bankTailView;
}
