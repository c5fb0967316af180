/*
 * Lists the driver's bound bank cards handed over by the caller, lets the user pick one to return,
 * and lets the user unbind a card. show() starts the screen for a result with
 * REQUEST_CODE_BANK_CARD, and tapping a row returns that single card as RESULT_OK. The delete icon
 * on a row asks for confirmation and then sends a PAY_RELEASE_CARD request. onHttpResult finds the
 * card by the bankId in the sent parameter, posts ReleaseBoundCardNotify with its card number,
 * removes it from cardList and refreshes the adapter. cardList is shared by the row click handler,
 * the adapter and the result handler.
 */
package com.preference.driver.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.pay.PayBoundCardListResult;
import com.preference.driver.data.send.pay.PayReleaseCardParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.BaseFlipActivity;
import com.preference.driver.ui.adapter.BaseListAdapter2;

import java.util.ArrayList;

public class MyBankCardListActivity extends BaseFlipActivity {

	@ViewInject(R.id.list)
	private ListView cardListView;
	CardAdapter cardAdapter;
	/**
	 * The same key carries the whole list into this screen and the one chosen card back out.
	 */
	public static final String EXTRA_CARD_DATA = "card_data_extra";
	ArrayList<PayBoundCardListResult.PayBoundCardListData> cardList;
	/**
	 * Callers match this code in onActivityResult to receive the chosen card.
	 */
	public static final int REQUEST_CODE_BANK_CARD = 232;

	public static void show(Activity activity, ArrayList<PayBoundCardListResult.PayBoundCardListData> cardList) {
		Intent intent = new Intent(activity, MyBankCardListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_CARD_DATA, cardList);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, REQUEST_CODE_BANK_CARD);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybank_cardlist_activity);
		setTitle(R.string.mybank_card_title);
		getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
        // The unchecked cast relies on the extra being the ArrayList that show() stored.
        cardList = (ArrayList<PayBoundCardListResult.PayBoundCardListData>)myBundle.getSerializable(EXTRA_CARD_DATA);
        // A missing or empty list closes the screen at once without setResult, so the caller gets
        // Android's default RESULT_CANCELED.
        if (cardList != null && cardList.size() > 0) {
            initList();
        } else {
            finish();
        }
	}

	private void initList() {
		cardAdapter = new CardAdapter(this, cardListView, R.layout.mybank_cardlist_entry, cardList);
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check uses the current list, which gets shorter after each successful
                // unbind.
                if (position >= 0 && position < cardList.size()) {
                    PayBoundCardListResult.PayBoundCardListData data = cardList.get(position);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Only the tapped entry is returned, under EXTRA_CARD_DATA.
                    bundle.putSerializable(EXTRA_CARD_DATA, data);
                    intent.putExtras(bundle);
                    MyBankCardListActivity.this.setResult(RESULT_OK, intent);
                    MyBankCardListActivity.this.finish();
                }
            }
        });

	}

	@Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // The response itself is not read. The card is identified through the bankId of the
        // parameter object that was sent with the request.
        if (task.isSuccess() && task.serviceMap.getAPIName().equals(ServiceMap.PAY_RELEASE_CARD.getAPIName())) {
			PayReleaseCardParam payReleaseCardParam = (PayReleaseCardParam)task.param;
			if (payReleaseCardParam != null) {
				for (PayBoundCardListResult.PayBoundCardListData data : cardList) {
					// Only the first entry with a matching bankId is removed. The break right
					// after remove() is required, because continuing the for-each over the changed
					// list would throw ConcurrentModificationException.
					if (data != null && data.bankId != null && data.bankId.equals(payReleaseCardParam.bankId)) {
						EventBus.getDefault().post(new Event.ReleaseBoundCardNotify(data.bankCard));
						cardList.remove(data);
                        break;
					}
				}
                // The adapter is refreshed even when no card matched.
                cardAdapter.updateArray(cardList);
			}
        }
    }

	/**
	 * Binds each card's number to its row and attaches the delete-and-confirm flow to the row's
	 * delete icon.
	 */
	public class CardAdapter extends BaseListAdapter2<PayBoundCardListResult.PayBoundCardListData> {
		
		public CardAdapter(BaseActivity context, ListView listview, int layoutId,
                           ArrayList<PayBoundCardListResult.PayBoundCardListData> cardList) {
			super(context, listview, layoutId, cardList);
		}

		@Override
		public void bindView(final PayBoundCardListResult.PayBoundCardListData item, int position, View view, Object extra) {
            if (item != null) {
                // The cast relies on createViewHolder below producing a CardViewHolder for this
                // row view.
                CardViewHolder holder = (CardViewHolder) getViewHolder(view, item);
                holder.bankCardNumView.setText(item.bankCard);
                // A new listener is set on every bind so a reused row view captures the card it
                // currently shows.
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showConfirmDialog(MyBankCardListActivity.this,
                                MyBankCardListActivity.this.getString(R.string.pay_draw_dele_card_content), new ConfirmCallback() {
                                    @Override
                                    public void callback(boolean isCofirm) {
                                        // Nothing is sent when the dialog is cancelled.
                                        if (isCofirm) {
                                            PayReleaseCardParam payReleaseCardParam = new PayReleaseCardParam();
                                            payReleaseCardParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
                                            payReleaseCardParam.driverId = DriverApplication.getLoginEngine().getDriverId();
                                            payReleaseCardParam.bankId = item.bankId;
                                            // requestListener, a field of the base adapter, is
                                            // passed only when it implements
                                            // Request.RequestCallback, otherwise null. The
                                            // PAY_RELEASE_CARD result is handled in the activity's
                                            // onHttpResult above.
                                            RequestSender.getInstance(context).startRequest(payReleaseCardParam, ServiceMap.PAY_RELEASE_CARD, 12,
                                                    requestListener instanceof Request.RequestCallback
                                                    ? (Request.RequestCallback) requestListener : null);
                                        }
                                    }
                                });
                    }
                });
            }
		}

		@Override
		public Object createViewHolder(View view, PayBoundCardListResult.PayBoundCardListData data) {
			
			CardViewHolder holder = new CardViewHolder();
			// These ids come from the mybank_cardlist_entry layout passed to the adapter in
			// initList().
			holder.bankCardNumView = (TextView)view.findViewById(R.id.bank_card_num);
			holder.deleteView = (ImageView)view.findViewById(R.id.red_delete);
			
			return holder;
		}

        class CardViewHolder {
			public TextView bankCardNumView;
            public ImageView deleteView;
        }

	}
}
