/*
 * Keeps the two text views of a bank-card row so binding avoids repeated view lookups.
 */
package com.vallalia.pay.view;

import android.widget.TextView;

final class BankCardViewHolder {
    TextView bankNameView;
    TextView bankTailView;
}
