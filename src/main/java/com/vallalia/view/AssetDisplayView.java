/*
 * Shows four cached account figures (balance, hotel red packets, vouchers and bank cards) in text
 * views inflated from asset_display and bound by Injector. setData writes the figures from an
 * AssetsResult into preferences and posts refreshView. refreshView also runs each time the view
 * becomes visible, and it reads only preferences, so the last stored values stay on screen until
 * new data arrives. Each figure is shown either as a styled number plus unit, through toFormat and
 * displayFormatAssetInfo, or as the bold unknown text, through setUnkowned.
 */
package com.vallalia.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.uc.AssetsResult;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;

import qunar.legoOld.utils.Goblin;

/**
 * 用户余额
 */
public class AssetDisplayView extends LinearLayout {

    /**
     * Serves both as the preference default that marks a missing key and as the text shown for it;
     * stored values are compared to it after trim().
     */
    private static final String UNKOWNED = "未知";
    private static final int BIGFONTSIZE = 18;
    private static final int NORMALFONTSIZE = 14;
    private static final int SMALLFONTSIZE = 12;

    public AssetDisplayView(Context context) {
        this(context, null);
    }

    public AssetDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);

        inflate(context, R.layout.asset_display, this);

        // Must run after inflate so the @From fields below can be found among the inflated
        // children; before it every text view and container is null.
        Injector.inject(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE) {
            refreshView();
        }
    }

    /**
     * Styles only [start, end) with size (in dip, since AbsoluteSizeSpan gets true), color and
     * style; -1 for any of the three skips that span. Text outside the range keeps the TextView's
     * own styling.
     */
    private SpannableString toFormat(CharSequence source, int start, int end, int textSize, int color, int tpyeFace) {
        SpannableString ss = new SpannableString(source);

        if (textSize != -1)
            ss.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (color != -1)
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (tpyeFace != -1)
            ss.setSpan(new StyleSpan(tpyeFace), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    private void refreshView () {

        // 查询余额
        String userState = DataUtils.getPreferences("uc_state", UNKOWNED);
        int textColor = getResources().getColor(R.color.assets_color);
        if (userState != null && !userState.trim().equals(UNKOWNED)) {
            SpannableString formatString;
            // Balance state 1 or 2 replaces the amount with the three-character prompt, styled in
            // full; any other stored state shows the amount.
            if (userState.trim().equals("2") || userState.trim().equals("1")) {
                formatString = toFormat("请开通", 0, 3, BIGFONTSIZE, textColor, Typeface.BOLD);
            } else {
                // Values were stored through Goblin.ea in setData, so they are read back through
                // Goblin.da; an absent key yields the empty string.
                String balance = Goblin.da(DataUtils.getPreferences("uc_balance", ""));
                String corner = Goblin.da(DataUtils.getPreferences("uc_balanceCorner", ""));
                // Example: balance "12" and corner ".50" give "12.50", with 0–2 large, bold and in
                // assets_color, and 2–5 superscript at the base size.
                formatString = toFormat(balance + corner, 0, balance.length(), BIGFONTSIZE, textColor, Typeface.BOLD );
                formatString.setSpan(new SuperscriptSpan(), balance.length(), balance.length() + corner.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            displayFormatAssetInfo(mBalance, formatString);
        } else {
            setUnkowned(mBalance);
        }

        String redpacketCount = DataUtils.getPreferences("uc_hotelRedenvelope", UNKOWNED);
        if (redpacketCount != null && !redpacketCount.trim().equals(UNKOWNED)) {
            int length = redpacketCount.length();
            // Only the count is enlarged: "3" becomes "3个", span 0–1 at 18 dip bold, while the
            // unit stays at the 12 dip base size.
            SpannableString temp = toFormat(redpacketCount + "个", 0, length, BIGFONTSIZE, textColor, Typeface.BOLD);

            displayFormatAssetInfo(mHotelRedenvelope, temp);
        } else {
            setUnkowned(mHotelRedenvelope);
        }

        String couponCount = DataUtils.getPreferences("uc_vouchersItem", UNKOWNED);
        if (couponCount != null && !couponCount.trim().equals(UNKOWNED)) {
            int length = couponCount.length();
            SpannableString temp = toFormat(couponCount + "张", 0, length, BIGFONTSIZE, textColor, Typeface.BOLD);

            displayFormatAssetInfo(mVouchers, temp);
        } else {
            setUnkowned(mVouchers);
        }

        String bankCards = DataUtils.getPreferences("uc_banksItem", UNKOWNED);
        if (bankCards != null && !bankCards.trim().equals(UNKOWNED)) {
            int length = bankCards.length();
            SpannableString temp = toFormat(bankCards + "张", 0, length, BIGFONTSIZE, textColor , Typeface.BOLD);

            displayFormatAssetInfo(mBanks, temp);
        } else {
            setUnkowned(mBanks);
        }

        this.invalidate();
    }

    /**
     * Sets the base style for the whole text before the text itself, so the spans in result
     * override only their ranges; this also undoes the bold 18 dip look left by an earlier
     * setUnkowned.
     */
    private void displayFormatAssetInfo(TextView textView, CharSequence result) {
        int initColor = getResources().getColor(R.color.init_assets_color);
        textView.setTypeface(null, Typeface.NORMAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SMALLFONTSIZE);
        textView.setTextColor(initColor);
        textView.setText(result);
    }

    private void setUnkowned(TextView mTextView) {

        if (mTextView != null) {
            mTextView.setTypeface(null, Typeface.BOLD);
            mTextView.setTextColor(getResources().getColor(R.color.unknowed_color));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BIGFONTSIZE);
            mTextView.setText(UNKOWNED);
        }

    }

    /**
     * A null result or null data changes nothing and triggers no refresh; otherwise each value is
     * stored only when valid, so an invalid field keeps its earlier cached value.
     */
    public void setData(final AssetsResult assetsResult) {
        if (assetsResult == null || assetsResult.data == null) {
            return ;
        }

        String balance = assetsResult.data.balance;
        String balanceCorner = assetsResult.data.balanceCorner;
        // Balance, corner and state are stored together, and only when both strings are present
        // and neither is "-1", so the three keys stay consistent.
        if (balance != null && balanceCorner != null && !balance.equals("-1") && !balanceCorner.equals("-1")) {
            DataUtils.putPreferences("uc_state", String.valueOf(assetsResult.data.balanceState));
            DataUtils.putPreferences("uc_balance", Goblin.ea(balance));
            DataUtils.putPreferences("uc_balanceCorner", Goblin.ea(balanceCorner));
        }

        if (assetsResult.data.redPacketAmount >= 0) {
            DataUtils.putPreferences("uc_hotelRedenvelope", String.valueOf(assetsResult.data.redPacketAmount));
        }

        if (assetsResult.data.couponAmount >= 0) {
            DataUtils.putPreferences("uc_vouchersItem", String.valueOf(assetsResult.data.couponAmount));
        }

        if (assetsResult.data.bankCardAmount >= 0) {
            DataUtils.putPreferences("uc_banksItem", String.valueOf(assetsResult.data.bankCardAmount));
        }

        // Posting queues the refresh on the UI thread, where it runs after all the stores above.
        post(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });

    }

    /**
     * One listener serves all four containers, so it has to tell them apart by the clicked view,
     * such as its id.
     */
    public void setOnItemClickListener(View.OnClickListener clickListener) {
        llBalanceAccount.setOnClickListener(clickListener);
        hotelRedenvelope.setOnClickListener(clickListener);
        vouchersItem.setOnClickListener(clickListener);
        banksItem.setOnClickListener(clickListener);
    }

    @From(R.id.llBalanceAccount)
    private LinearLayout llBalanceAccount;

    @From(R.id.item_HotelRedenvelope)
    private LinearLayout hotelRedenvelope;

    @From(R.id.item_vouchers)
    private LinearLayout vouchersItem;

    @From(R.id.item_banks)
    private LinearLayout banksItem;

    @From(R.id.myBank)
    private TextView mBanks;

    @From(R.id.myVouchers)
    private TextView mVouchers;

    @From(R.id.balance)
    private TextView mBalance;

    @From(R.id.myHotelRedenvelope)
    private TextView mHotelRedenvelope;
}
