/*
 * A host activity that shows a non-cancelable dialog fragment after a task is taken, and closes
 * itself when the dialog goes away. show() puts the task and a fromKey into an intent, and
 * onCreate reads them back and shows the fragment tagged with the order id. The fragment does not
 * get the task from its arguments: it asks the host for it through OrderDialogCallback.getData.
 * When the fragment detaches outside a configuration change, onDialogDetach finishes the host, and
 * finish always posts event 2 on ActivityEventBus. A touch on the backing view also finishes the
 * host once the tagged fragment is gone or hidden.
 */
package com.preference.driver.ui.activity.fragment.ordering;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.git.event.ActivityEventBus;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.QLog;
import app.common.SoundPlayer;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.PassengerOrderActivity;
import com.preference.driver.ui.activity.crmfragment.CRMOverlayMapActivity;
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment;
import com.preference.driver.ui.view.OrderRouteLayout;
import com.preference.driver.voice.TtsPlayer;

import java.io.Serializable;

public class OrderSuccessDialog extends BaseActivity implements View.OnTouchListener, OrderDialogCallback<TaskListResult.TaskInfo> {

	/**
	 * Intent extra keys; the fragment's argument bundle uses EXTRA_FROM_KEY too.
	 */
	private static final String EXTRA_TASK_INFO = "taskinfo";
	private static final String EXTRA_FROM_KEY = "fromkey";
	
	/**
	 * Task read from the launching intent and served to the fragment by getData; it stays null
	 * when onCreate finishes early.
	 */
	private TaskListResult.TaskInfo task;
	/**
	 * Same as show(taskInfo, 0); fromKey 0 picks the default title, voice prompt and contact
	 * source tag.
	 */
	public static void show(TaskListResult.TaskInfo taskInfo) {
		show(taskInfo, 0);
	}
	/**
	 * A null task starts nothing. The activity is started from the application context, which is
	 * not an Activity context, so FLAG_ACTIVITY_NEW_TASK is required.
	 */
	public static void show(TaskListResult.TaskInfo taskInfo,int fromKey) {
		if (taskInfo != null) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(DriverApplication.getContext(), OrderSuccessDialog.class);
			intent.putExtra(EXTRA_TASK_INFO, taskInfo);
			intent.putExtra(EXTRA_FROM_KEY, fromKey);
			DriverApplication.getContext().startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Every way out runs through here (back press, onDialogDetach, the touch handler and early
	 * exit in onCreate), so event 2 is posted to ActivityEventBus before the activity closes.
	 */
	@Override
	public void finish() {
		ActivityEventBus.getInstance().post(2);
		super.finish();
	}

	public static final int RESERVED_ORDER_TYPE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traslate);
		Serializable serializable = getIntent().getSerializableExtra(EXTRA_TASK_INFO);
		// Rejects a missing extra and one of the wrong type; in both cases the activity closes
		// without showing a dialog.
		if (serializable == null || !(serializable instanceof TaskListResult.TaskInfo)) {
			finish();
		} else {
			// Defaults to 0 when the extra is absent.
			int fromkey = getIntent().getIntExtra(EXTRA_FROM_KEY, 0);
			task = (TaskListResult.TaskInfo) serializable;
			// A dialog the fragment manager restored is reused rather than shown a second time.
			if (getSupportFragmentManager().findFragmentByTag(task.orderId) == null) {
				OrderSuccessDialogFragment fragment = new OrderSuccessDialogFragment();
				// Only fromKey goes into the arguments; the fragment reads the task through
				// getData in onActivityCreated.
				Bundle bundle = new Bundle(1);
				bundle.putInt(EXTRA_FROM_KEY, fromkey);
				fragment.setArguments(bundle);
				// The order id is the fragment tag, and onTouch uses the same tag to find the
				// dialog again.
				fragment.show(getSupportFragmentManager(), task.orderId);
			}
			findViewById(R.id.view).setOnTouchListener(this);
			QLog.log(QLog.LogTag.lx, "抢单成功对话框 " + task.orderId);
		}
	}

    /**
     * Called from the fragment's onDetach when the host is not changing configuration, so the host
     * does not stay open after the dialog is gone.
     */
    @Override
    public void onDialogDetach() {
        finish();
    }

    @Override
    public TaskListResult.TaskInfo getData() {
        return task;
    }

    @Override
    public void doSth() {

    }


	/**
	 * On ACTION_DOWN or ACTION_UP the host finishes if the fragment tagged with the order id is
	 * missing or not visible. It returns false so the touch is not consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (task == null)
			finish();
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(task.orderId);
				if (fragment == null || !fragment.isVisible()) {
					finish();
				}
				break;
		}
		return false;
	}

	/**
	 * Dialog that shows the order: service and sale icons, booking date, route and tips, and
	 * buttons to call the passenger, close, or go pick up. It reads its data from the host in
	 * onActivityCreated, and every button that closes it goes through stopAndDismiss.
	 */
	public static class OrderSuccessDialogFragment extends BaseDialogFragment {
		private View rootView;
		/**
		 * Set in onAttach only when the host implements OrderDialogCallback; onActivityCreated
		 * calls it without a null check, so the host must implement it. It is a raw type, hence
		 * the cast on getData.
		 */
		OrderDialogCallback callback;
		private TextView titleView,dateView,weekView,timeView, leftButton,rightButton,speedNumView;
		private ImageView serviceTypeIcon,closeButton,sellTypeIcon,subServiceTypeIcon;

		private ImageView childSeatIcon, crossCityIcon;
		private OrderRouteLayout routeLayout;
		private View shoppingCartButton;
		private TaskListResult.TaskInfo taskInfo;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
			// Back presses and outside touches do not dismiss the dialog; only its own buttons do.
			setCancelable(false);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.dialog_ordering_success, container);
			return rootView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// fromKey keeps its default of 0 when there are no arguments.
			if (getArguments()!=null){
				fromKey = getArguments().getInt(EXTRA_FROM_KEY);
			}
			taskInfo = (TaskListResult.TaskInfo) callback.getData();
			// With no task, the dialog is dismissed before any view is looked up. Allowing state
			// loss lets this work even after the state has been saved.
			if (taskInfo == null) {
				dismissAllowingStateLoss();
				return;
			}
			// findViews must run before bindOrderInfo, which uses every view field it sets.
			findViews();
			bindOrderInfo();
			playVoiceTips();
		}

		private void playVoiceTips() {
			// fromKey 1 speaks a fixed inline text; any other value speaks the
			// tts_take_order_success string.
			String tipsText = fromKey == 1 ?"请按时联系乘客":getString(R.string.tts_take_order_success);
			TtsPlayer.getInstance().play(tipsText);
		}

		/**
		 * 0 by default; the value 1 switches the title, the voice prompt and the source tag sent
		 * with the contact request.
		 */
		int fromKey = 0;

		/**
		 * Fills every view from taskInfo. An icon lookup result of -1 means there is no icon, and
		 * that ImageView is hidden.
		 */
		private void bindOrderInfo() {
			titleView.setText(fromKey == 1 ?"请按时联系乘客":"抢单成功");
			int iconRes = ServiceConstant.getImageResourceByServcieType(taskInfo.serviceType);
			if (iconRes != -1) {
				serviceTypeIcon.setVisibility(View.VISIBLE);
				serviceTypeIcon.setImageResource(iconRes);
			} else {
				serviceTypeIcon.setVisibility(View.GONE);
			}

			// The date and time come from bookTime, unless the combined-order branch below
			// replaces it with orderShow.bookTime.
			String taskTime = taskInfo.bookTime;

			// Only when orderMatchType is 2 and both subOrder and orderShow are present does the
			// code touch the sub-service, child-seat and cross-city icons. Otherwise those keep
			// the visibility set in the layout.
			if (taskInfo.orderMatchType == 2 && taskInfo.subOrder != null && taskInfo.orderShow != null) {
				iconRes = ServiceConstant.getImageResourceByServcieType(taskInfo.subOrder.serviceType);
				if (iconRes != -1) {
					subServiceTypeIcon.setVisibility(View.VISIBLE);
					subServiceTypeIcon.setImageResource(iconRes);
				} else {
					subServiceTypeIcon.setVisibility(View.GONE);
				}

				if (taskInfo.serviceType == 23) { // 不显示儿童座椅、跨城
					childSeatIcon.setVisibility(View.GONE);
					crossCityIcon.setVisibility(View.GONE);
				} else {
					int childSeatService = taskInfo.orderShow.childSeatService;
					// Each flag shows its icon only when it equals 1; any other value hides it.
					childSeatIcon.setVisibility((childSeatService == 1) ? View.VISIBLE : View.GONE);
					int crossCity = taskInfo.orderShow.crossCity;
					crossCityIcon.setVisibility((crossCity == 1) ? View.VISIBLE : View.GONE);
				}
				taskTime = taskInfo.orderShow.bookTime;
			}
			iconRes = ServiceConstant.getImageResourceBySellType(taskInfo.saleType);
			if (iconRes != -1) {// sellType
				sellTypeIcon.setVisibility(View.VISIBLE);
				sellTypeIcon.setImageResource(iconRes);
			} else {
				sellTypeIcon.setVisibility(View.GONE);
			}
			// Date, weekday and time are all formatted from the same taskTime, so they always
			// describe one booking.
			dateView.setText(DateUtils.formatDriverDate(getActivity(), taskTime));
			weekView.setText(DateUtils.formatDriverWeek(getActivity(), taskTime));
			timeView.setText(DateUtils.formatDriverTime(getActivity(), taskTime));


			// A speedNum of 0 or less hides the badge. The text is set either way, for example
			// speedNum 3 gives "x3".
			speedNumView.setVisibility(taskInfo.speedNum>0?View.VISIBLE:View.GONE);
			speedNumView.setText("x"+taskInfo.speedNum);

			if (taskInfo.driverAgencyBuy == 1) { // 购物车是否显示
				shoppingCartButton.setVisibility(View.VISIBLE);
				shoppingCartButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Opens the passenger order screen for this task; the button and listener
						// are set only when driverAgencyBuy is 1.
						PassengerOrderActivity.Companion.show(getActivity(), taskInfo, true);
					}
				}));
			} else {
				shoppingCartButton.setVisibility(View.GONE);
			}

			routeLayout.initRouteView(taskInfo);
			routeLayout.initMultiTipsView(taskInfo, true);
			routeLayout.initPassengerOrderView(taskInfo, true);
			// Stays empty for saleType 2 and for any value without a case, so initTips gets an
			// empty string.
			String content = "";
			// saleType 0 shows the left button with the award tip. 1 shows it with a tip chosen by
			// carpoolStatus (2 gives the confirm tip, any other value the grab tip). 2 hides it,
			// and any other value shows it with no tip.
			switch (taskInfo.saleType) {
				case 0:
					leftButton.setVisibility(View.VISIBLE);
					content = getString(R.string.point_award_tips2);
					break;

				case 1: {
					leftButton.setVisibility(View.VISIBLE);
					content = taskInfo.carpoolStatus == 2 ? getString(R.string.carpool_route_confirm_tips)
							: getString(R.string.carpool_route_grab_tips);
				}
					break;
				case 2: {
					leftButton.setVisibility(View.GONE);
				}
					break;
				default:
					leftButton.setVisibility(View.VISIBLE);
					break;
			}
			routeLayout.initTips(content);
			// Text and listener are set even when the switch above hid the button.
			leftButton.setText(R.string.call_passenger);
			leftButton.setOnClickListener(callPassengerListener);
			closeButton.setOnClickListener(closeListener);

			// Only orderType 0 gets a labelled pick-up button wired to crmListener; any other type
			// hides it.
			if (taskInfo.orderType == 0) {
				rightButton.setText("去接乘客");
				rightButton.setOnClickListener(crmListener);
			} else {
				rightButton.setVisibility(View.GONE);
			}
		}
		/**
		 * Listeners are field initializers, so they exist before onActivityCreated and read
		 * taskInfo when clicked. Setting connectDialogShowType to 1 before contactPassenger
		 * changes what the contact flow shows; the source tag depends on fromKey.
		 */
		SafeClickListener callPassengerListener = new SafeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (taskInfo != null) {
					taskInfo.connectDialogShowType = 1;
				}
				OrderUtils.contactPassenger(getActivity(), taskInfo,fromKey==1?"app_bdshoudao":"app_qdcg", 0);
			}
		});

		SafeClickListener crmListener = new SafeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The global flag is set before the overlay map opens, and then the dialog closes.
				DriverApplication.isShowCRM = true;
				CRMOverlayMapActivity.show(getActivity(),taskInfo);
				stopAndDismiss();
			}
		});
		
		SafeClickListener closeListener = new SafeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopAndDismiss();
			}
		});
		private void findViews() {
			titleView=(TextView)rootView.findViewById(R.id.tts_title);
			serviceTypeIcon = (ImageView) rootView.findViewById(R.id.order_service_type);
			subServiceTypeIcon = (ImageView) rootView.findViewById(R.id.order_service_type_sub);
			childSeatIcon = (ImageView) rootView.findViewById(R.id.childseat_pair_icon);
			crossCityIcon = (ImageView) rootView.findViewById(R.id.crosscity_pair);
			sellTypeIcon = (ImageView) rootView.findViewById(R.id.sell_type);
			closeButton = (ImageView) rootView.findViewById(R.id.close_tts);
			leftButton = (TextView) rootView.findViewById(R.id.left_dialog_btn);
			rightButton = (TextView) rootView.findViewById(R.id.right_dialog_btn);
			dateView = (TextView) rootView.findViewById(R.id.tts_date);
			weekView = (TextView) rootView.findViewById(R.id.tts_week);
			timeView = (TextView) rootView.findViewById(R.id.tts_time);
			speedNumView = (TextView) rootView.findViewById(R.id.speedNumView);
			shoppingCartButton = rootView.findViewById(R.id.shopping_cart_btn);
			routeLayout = (OrderRouteLayout) rootView.findViewById(R.id.order_route_layout);
		}

		/**
		 * Stops sound channel 2 and the TTS prompt, and removes the host activity from
		 * ActivityStack. It then dismisses with state loss allowed; the removal leads to onDetach,
		 * which finishes the host.
		 */
		private void stopAndDismiss() {
			SoundPlayer.stop(2);
			ActivityStack.getInstance().pop(getActivity());
			TtsPlayer.getInstance().stop();
			dismissAllowingStateLoss();
		}

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if(activity instanceof OrderDialogCallback) {
                callback = (OrderDialogCallback)activity;
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // During a configuration change the host is not told, so rotation keeps it open. If
            // the activity is already null, the callback still fires.
            if(callback != null && (getActivity() == null || !getActivity().isChangingConfigurations())) {
                callback.onDialogDetach();
            }
        }
    }
}
