/*
 * Caches the row's bank-name text view so binding skips repeated view lookups.
 */
package com.vallalia.pay.activity.withdraw;

import android.widget.TextView;

/**
 * 开户行视图持有者
 */
final class BankViewHolder {
    TextView nameView;
}
