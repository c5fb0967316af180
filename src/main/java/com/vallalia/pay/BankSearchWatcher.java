/*
 * Drives the bank search as the user types. An empty query hides the results list and empties the
 * adapter, while any other text shows the list and refills it with the fragment's matches. When
 * nothing matches, a single placeholder entry is shown instead, which BankNameAdapter renders
 * disabled.
 */
package com.vallalia.pay;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallalia.model.response.pay.TTSBankListResult;

import java.util.List;

final class BankSearchWatcher implements TextWatcher {
    final TTSBankListFragment fragment;

    BankSearchWatcher(TTSBankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.length() == 0) {
            // 8 and 0 are View.GONE and View.VISIBLE.
            fragment.searchListView.setVisibility(8);
            fragment.bankNameAdapter.clear();
        } else {
            fragment.searchListView.setVisibility(0);
            BankNameAdapter adapter = fragment.bankNameAdapter;
            List<TTSBankListResult.BankInfo> banks = fragment.searchBanks(text.toString());
            adapter.clear();
            if (banks.size() == 0) {
                TTSBankListResult.BankInfo placeholder = new TTSBankListResult.BankInfo();
                placeholder.name = "暂未收录";
                // The placeholder is appended to the list that searchBanks returned, so that list
                // must accept additions.
                banks.add(placeholder);
            }
            adapter.addAll(banks);
        }
    }
}
