/*
 * Clickable text span that opens the card service agreement page from the card-bin result in the
 * fragment's web view, shown as a link without an underline.
 */
package com.vallalia.pay.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class AgreementClickableSpan extends ClickableSpan {

    final BankPayFragment fragment;

    AgreementClickableSpan(final BankPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View widget) {
        // Needs cardBinResult and its nested data to be loaded before the user can click.
        fragment.qOpenWebView(fragment.cardBinResult.data.nocardPayItem.agreementUrl, "常用卡服务协议");
    }

    @Override
    public final void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the inherited link colour but turns off the underline.
        ds.setUnderlineText(false);
    }

}
