/*
 * Renders one driver order card from a TaskListResult.TaskInfo. initView inflates the card layout
 * into this LinearLayout and ViewInjector fills the annotated fields. setOrderView then sets the
 * title, service and sale-type icons, order time, price, level badge, route addresses, flight
 * rows, fee tag and award chips. Pair orders (orderMatchType 2) take most display data from
 * taskInfo.orderShow and use a partner container with three addresses. Other orders choose a route
 * layout by saleType. The setters at the end let the hosting screen configure the grab, left and
 * right buttons and the tips area separately from the order data.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.ViewIds;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.git.inject.ViewInjector;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.ui.views.QButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * All three constructors inflate and bind the same layout, so a card built in code behaves like
 * one built from XML. A later setOrderView call refills the views, but any view a branch does not
 * touch keeps the state an earlier call left.
 */
public class NewOrderLayout extends LinearLayout {

	/**
	 * Holds the Context passed to the constructor. It is used for the inflater, string and color
	 * lookups, and for creating award TextViews.
	 */
	private Context context;

	/**
	 * Booked-order time row: weekday here, plus time and date text. These are filled only when
	 * orderType is not 0.
	 */
	@ViewInject(R.id.order_week)
	private TextView orderWeekText;
	@ViewInject(R.id.order_time)
	private TextView orderTimeText;
	/**
	 * From/to rows of the normal container. The A rows serve single orders and the first carpool
	 * passenger; the B rows serve the second carpool passenger.
	 */
	@ViewInject(R.id.from_layout)
	private FrameLayout fromLayout;
	@ViewInject(R.id.from_a_layout)
	private LinearLayout fromALayout;
	@ViewInject(R.id.from_b_layout)
	private LinearLayout fromBLayout;
	@ViewInject(R.id.from_a_icon)
	private ImageView fromAIcon;
	@ViewInject(R.id.from_b_icon)
	private ImageView fromBIcon;
	@ViewInject(R.id.from_textview_a)
	private TextView fromTextViewA;
	@ViewInject(R.id.from_textview_b)
	private TextView fromTextViewB;
	@ViewInject(R.id.to_layout)
	private FrameLayout toLayout;
	@ViewInject(R.id.to_a_layout)
	private LinearLayout toALayout;
	@ViewInject(R.id.to_b_layout)
	private LinearLayout toBLayout;
	@ViewInject(R.id.to_a_icon)
	private ImageView toAIcon;
	@ViewInject(R.id.to_b_icon)
	private ImageView toBIcon;
	@ViewInject(R.id.to_textview_a)
	private TextView toTextViewA;
	@ViewInject(R.id.to_textview_b)
	private TextView toTextViewB;
	@ViewInject(R.id.right_btn)
	private ImageView rightBtn;

	/**
	 * Shows feeInfo in place of the destination row when serviceType is 9 or 10.
	 */
	@ViewInject(R.id.one_day_fee)
	private TextView oneDayFeeText;

	/**
	 * Configured only through the setGrabBtn* methods below, never by setOrderView.
	 */
	@ViewInject(R.id.order_grab_btn)
	private QButton orderGrabBtn;
	@ViewInject(R.id.left_btn)
	private Button leftBtn;

	/**
	 * Flight rows. singleFltView and carPoolFltView hide the outer frame when both rows are gone.
	 */
	@ViewInject(R.id.flt_layout)
	private FrameLayout fltLayout;
	@ViewInject(R.id.flt_a_layout)
	private RelativeLayout fltALayout;
	@ViewInject(R.id.flt_b_layout)
	private RelativeLayout fltBLayout;
	@ViewInject(R.id.childseat_a_icon)
	ImageView childSeatAIcon;
	@ViewInject(R.id.flt_a_icon)
	private ImageView fltAIcon;
	@ViewInject(R.id.flt_b_icon)
	private ImageView fltBIcon;
	@ViewInject(R.id.flt_no_a)
	private TextView fltNoA;
	@ViewInject(R.id.flt_no_b)
	private TextView fltNoB;
	@ViewInject(R.id.estimate_to_time_a)
	private TextView estimateToTimeA;
	@ViewInject(R.id.estimate_to_time_b)
	private TextView estimateToTimeB;
	@ViewInject(R.id.match_fee_tag)
	private TextView matchFeeTag;
	/**
	 * Holds one yellow chip per non-empty reward string and is rebuilt on every initAwardView
	 * call.
	 */
	@ViewInject(R.id.awards_layout)
	private FixGridLayout awardsLayout;
	@ViewInject(R.id.tv_level_order)
	private TextView levelOrderTextView;
	@ViewInject(R.id.iv_order_level_name)
	private ImageView orderLevelNameIcon;

	@ViewInject(R.id.route_car_type_layout)
	private LinearLayout routeCarTypeLayout;
	@ViewInject(R.id.route_car_type_view)
	private TextView routeCarTypeView;
	@ViewInject(R.id.passenger_no_layout)
	private LinearLayout passengerNoLayout;
	@ViewInject(R.id.passenger_no_view)
	private TextView passengerNoView;

	@ViewInject(R.id.tips_layout)
	private FrameLayout tipsLayout;
	@ViewInject(R.id.grab_tips)
	private TextView grabTips;
	@ViewInject(R.id.award_tips)
	private TextView awardTips;
	@ViewInject(R.id.martch_order_desc)
	private TextView martchOrderDesc;

	/**
	 * Pair orders show the partner container and hide the normal one; saleType 0, 1 and 2 do the
	 * reverse.
	 */
	@ViewInject(R.id.order_normal_contaner)
	private View orderNormalContainer;
	@ViewInject(R.id.order_partner_container)
	private View orderPartnerContainer;
	@ViewInject(R.id.address_from_partner)
	private TextView addressFromPartner;
	@ViewInject(R.id.address_mid)
	private TextView addressMid;
	@ViewInject(R.id.address_to_partner)
	private TextView addressToPartner;
	@ViewInject(R.id.mid_des_time)
	private TextView midDesTime;

	@ViewInject(R.id.guide_a_icon)
	ImageView guideAIcon;
	@ViewInject(R.id.childseat_pair_icon)
	ImageView childSeatPairIcon;
	@ViewInject(R.id.childseat_b_icon)
	ImageView childSeatBIcon;

	@ViewInject(R.id.crosscity_from_a_icon)
	ImageView crossCityFromAIcon;
	@ViewInject(R.id.crosscity_pair)
	ImageView crossCityPairIcon;
	@ViewInject(R.id.crosscity_from_b_icon)
	ImageView crossCityFromBIcon;
	@ViewInject(R.id.crosscity_to_a_icon)
	ImageView crossCityToAIcon;
	@ViewInject(R.id.crosscity_to_b_icon)
	ImageView crossCityToBIcon;

	/**
	 * Price block. setOrderView always makes it visible and fills it either with per-character
	 * digit images or with a fixed string.
	 */
	@ViewInject(R.id.price_layout)
	LinearLayout priceLayout;
	@ViewInject(R.id.price_txtview)
	TextView priceText;
	@ViewInject(R.id.price_type)
	ImageView priceTypeIcon;

	@ViewInject(R.id.car_type_txtview)
	TextView carTypeText;
	@ViewInject(R.id.price_detail)
	TextView priceDetailText;

	@ViewInject(R.id.one_day_fee_layout)
	LinearLayout oneDayFeeLayout;

	@ViewInject(R.id.baggage_a_icon)
	TextView baggageAIcon;

	/**
	 * Single combined flight line used only by pair orders; see setFlightNo4PairOrder.
	 */
	@ViewInject(R.id.flt_pair)
	TextView fltPairText;

	@ViewInject(R.id.baggage_b_icon)
	TextView baggageBIcon;

	@ViewInject(R.id.ytop_bar_view)
	private Topbar topBar;
	@ViewInject(R.id.order_type_txtview)
	private TextView orderTypeText;
	@ViewInject(R.id.ordertime_layout)
	private LinearLayout orderTimeLayout;
	@ViewInject(R.id.now_time_view)
	private TextView nowTimeText;
	@ViewInject(R.id.sell_type)
	private ImageView sellTypeIcon;
	@ViewInject(R.id.order_service_type)
	private ImageView orderServiceTypeIcon;
	@ViewInject(R.id.order_service_type_sub)
	private ImageView orderServiceTypeSubIcon;
	@ViewInject(R.id.order_date)
	private TextView orderDateText;

	public NewOrderLayout(Context context) {
		super(context);
		// Must be set before initView, which reads it to obtain the LayoutInflater.
		this.context = context;
		initView();
	}

	public NewOrderLayout(Context context, AttributeSet atts) {
		super(context, atts);
		this.context = context;
		initView();
	}

	public NewOrderLayout(Context context, AttributeSet atts, int defStyle) {
		super(context, atts, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views as children. Injection must follow, so
        // the ids resolve against the inflated views.
        inflater.inflate(R.layout.new_order_layout, this);
        ViewInjector.inject(context, this);
	}

	private void setTitle(String title) {
		topBar.setTitle(title);
	}

	public void setOrderView(TaskListResult.TaskInfo taskInfo) {
		setTitle(taskInfo.orderShowTitle);
		setMartchOrderDesc(taskInfo);
		// -1 means no icon for this service type. The icon is then hidden rather than left showing
		// a previous order's image.
		int imgRes = ServiceConstant.getImageResourceByServcieType(taskInfo.serviceType);
		if (imgRes != -1) {
			orderServiceTypeIcon.setVisibility(VISIBLE);
			orderServiceTypeIcon.setImageResource(imgRes);
		} else {
			orderServiceTypeIcon.setVisibility(GONE);
		}

		int orderType;
		double dis;
		double time;
		String bookTime;

		// A pair order takes its sub-order icon, type, distance, time and bookTime from orderShow.
		// If subOrder or orderShow is missing, it falls back to the top-level fields like a single
		// order.
		if (taskInfo.orderMatchType == 2 && taskInfo.subOrder != null && taskInfo.orderShow != null) {

			imgRes = ServiceConstant.getImageResourceByServcieType(taskInfo.subOrder.serviceType);
			if (imgRes != -1) {
				orderServiceTypeSubIcon.setVisibility(VISIBLE);
				orderServiceTypeSubIcon.setImageResource(imgRes);
			} else {
				orderServiceTypeSubIcon.setVisibility(GONE);
			}

			orderType = taskInfo.orderShow.orderType;
			dis = taskInfo.orderShow.distance;
			time = taskInfo.orderShow.time;
			bookTime = taskInfo.orderShow.bookTime;
		} else {
			orderServiceTypeSubIcon.setVisibility(GONE);
			orderType = taskInfo.orderType;
			dis = taskInfo.distance;
			time = taskInfo.time;
			bookTime = taskInfo.bookTime;
		}

		// orderType 0 shows a distance-and-duration line in blue. Any other value hides that line
		// and shows the booked date, weekday and time in green, all parsed from bookTime.
		if (orderType == 0) {
			orderTypeText.setText(taskInfo.orderTypeName);
			orderTypeText.setTextColor(getResources().getColor(R.color.type_title_blue));
			orderTimeLayout.setVisibility(GONE);
			nowTimeText.setVisibility(VISIBLE);
			// Fills the format with two values: for example, dis 3.5 becomes "3.5" through
			// String.valueOf, and time goes through DateUtils.parseDoubleTime.
			String distance = String.format(context.getString(R.string.order_reser_distance_info),
					String.valueOf(dis), DateUtils.parseDoubleTime(time));
			nowTimeText.setText(distance);
		} else {
			orderTypeText.setText(taskInfo.orderTypeName);
			orderTypeText.setTextColor(getResources().getColor(R.color.type_title_green));
			orderTimeLayout.setVisibility(VISIBLE);
			nowTimeText.setVisibility(GONE);

			orderDateText.setText(DateUtils.formatDriverDate(context, bookTime));
			orderWeekText.setText(DateUtils.formatDriverWeek(context, bookTime));
			orderTimeText.setText(DateUtils.formatDriverTime(context, bookTime));
		}

		int predictAsFixed;
		String preDicPrice;
		String preDicPriceDetail;
		// Price fields come from orderShow whenever the order is paired and orderShow exists, even
		// without a subOrder. Only that path can carry a price detail, so every other order hides
		// priceDetailText.
		if (taskInfo.orderMatchType == 2 && taskInfo.orderShow != null) {
			predictAsFixed = taskInfo.orderShow.predictAsFixed;
			preDicPrice = taskInfo.orderShow.preDicPrice;
			preDicPriceDetail = taskInfo.orderShow.preDicPriceDetail;
		} else {
			predictAsFixed = taskInfo.predictAsFixed;
			preDicPrice = taskInfo.preDicPrice;
			preDicPriceDetail = "";
		}

		// predictAsFixed 1 picks the fixed-price badge; any other value picks the other badge.
		int priceType = predictAsFixed == 1 ? R.drawable.fixed_price_icon
				: R.drawable.future_prices_icon;
		
		if(TextUtils.isEmpty(preDicPriceDetail)){
			priceDetailText.setVisibility(View.GONE);
		}else{
			priceDetailText.setText(preDicPriceDetail);
			priceDetailText.setVisibility(View.VISIBLE);
		}
		
		priceLayout.setVisibility(View.VISIBLE);

		// saleType 2 without showZtcPrice shows a fixed string resource instead of a number. Every
		// other case needs a non-null preDicPrice, because toCharArray is called on it.
		if (taskInfo.saleType == 2 && !taskInfo.showZtcPrice) {
			priceText.setText(R.string.recheneinheit);
		} else {
			// Each character is overlaid by its digit image in place, so the text keeps its
			// length. For example, "12.5" gets spans at indexes 0 to 3 using the fields count1,
			// count2, count_dot and count5.
			char[] nums = preDicPrice.toCharArray();
			SpannableString s = new SpannableString(preDicPrice);
			for (int i = 0; i < nums.length; i++) {
				s = getMoneySpan(nums[i], i, s);
			}
			priceText.setText(s);
		}

		priceTypeIcon.setVisibility(View.VISIBLE);
		priceTypeIcon.setBackgroundResource(priceType);

		// The level badge and the route run last. setRouteView also applies the flight, icon, fee,
		// reward and tag views.
		initOrderLevelView(taskInfo);

		setRouteView(taskInfo);
	}

	// Replaces the character at index with its digit image, looked up by drawable name
	private SpannableString getMoneySpan(char ch, int index, SpannableString span) {
		try {
			// The field is looked up by name on ViewIds.Drawables. A character with no matching
			// field makes getDeclaredField throw NoSuchFieldException, which is caught, so that
			// character stays plain text.
			String fieldName = "count";
			if ('.' == ch) {
				fieldName += "_dot";
			} else {
				fieldName += ch;
			}
			Field field = ViewIds.Drawables.class.getDeclaredField(fieldName);
			int resourceId = field.getInt(ViewIds.Drawables.class);
			// The bitmap is decoded only to read the image's pixel size for the drawable bounds. A
			// Drawable's default bounds are empty, so without setBounds the span would draw
			// nothing.
			Bitmap resourceImage = BitmapFactory.decodeResource(getResources(),resourceId);
			Drawable digitDrawable = getResources().getDrawable(resourceId);
			digitDrawable.setBounds(0, 0, resourceImage.getWidth(), resourceImage.getHeight());
			// The span covers exactly one character, from index to index + 1.
			span.setSpan(new ImageSpan(digitDrawable, ImageSpan.ALIGN_BASELINE), index, index + 1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return span;

	}

	private void setRouteView(TaskListResult.TaskInfo taskInfo) {
		// Order matters here. initFeeInfoView sets toLayout, and initSpecialCarView, which runs
		// afterwards for saleType 0, overrides it from orderType. The fee rule therefore holds
		// only for the other sale types.
		initSellTypeIcon(taskInfo);
		initFlightNoView(taskInfo);
		initFromToIcon(taskInfo);
		initFeeInfoView(taskInfo);

		List<String> rewardList = new ArrayList<String>();
		// Pair orders take rewards from orderShow.rewardList and skip the saleType views. Other
		// orders contribute the single rewardInfo, which may be null and is filtered later in
		// initAwardView.
		if (taskInfo.orderMatchType == 2) {
			initPairOrderView(taskInfo);
			if (taskInfo.orderShow != null && taskInfo.orderShow.rewardList != null) {
				rewardList.addAll(taskInfo.orderShow.rewardList);
			}
		} else {
			rewardList.add(taskInfo.rewardInfo);
			// Any saleType other than 0, 1 or 2 leaves both containers and all address rows as the
			// previous order set them.
			switch (taskInfo.saleType) {
			case 0:
				initSpecialCarView(taskInfo);
				break;
			case 1:
				initCarpoolCarView(taskInfo);
				break;
			case 2:
				initRouteCarView(taskInfo);
				break;
			default:
				break;
			}
		}

		initMatchFeeTag(taskInfo.matchFeeTag);

		initAwardView(rewardList);

	}

	private void initPairOrderView(TaskListResult.TaskInfo taskInfo) {
		orderNormalContainer.setVisibility(View.GONE);
		orderPartnerContainer.setVisibility(View.VISIBLE);
		// Without orderShow, the partner container is shown with whatever addresses it already
		// held.
		if (taskInfo.orderShow != null) {
			addressFromPartner.setText(taskInfo.orderShow.fromAddress);
			addressMid.setText(taskInfo.orderShow.midAddress);
			midDesTime.setText(taskInfo.orderShow.waitDes);
			addressToPartner.setText(taskInfo.orderShow.toAddress);
		}
	}

	private void initSpecialCarView(TaskListResult.TaskInfo taskInfo) {
		orderNormalContainer.setVisibility(View.VISIBLE);
		orderPartnerContainer.setVisibility(View.GONE);
		routeCarTypeLayout.setVisibility(View.GONE);
		passengerNoLayout.setVisibility(View.GONE);
		fromALayout.setVisibility(View.VISIBLE);
		// Immediate orders (orderType 0) hide the destination frame. This view uses only the A
		// rows.
		if (taskInfo.orderType == 0) {
			toLayout.setVisibility(View.GONE);
		} else {
			toLayout.setVisibility(View.VISIBLE);
		}
		fromBLayout.setVisibility(View.GONE);
		toBLayout.setVisibility(View.GONE);
		fromAIcon.setImageResource(R.drawable.from_icon);
		toAIcon.setImageResource(R.drawable.to_icon);

		// isVIPChannel is a boxed Integer, so the null check must come first to avoid an unboxing
		// NullPointerException.
		if (taskInfo.isVIPChannel != null && taskInfo.isVIPChannel == 1) {
			String addTo = taskInfo.fromAddress + " <center><img src='vip'/></center>";
			// The ImageGetter ignores the img source and always returns the VIP drawable, so the
			// tag only marks where the icon goes.
			fromTextViewA.setText(Html.fromHtml(addTo, new Html.ImageGetter() {

				@Override
				public Drawable getDrawable(String source) {
					Drawable drawable = getResources().getDrawable(R.drawable.vip_icon);
					// Shifting both left and right edges by 10 pixels spaces the icon from the
					// address while keeping its intrinsic width.
					drawable.setBounds(10, 0, 10 + drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					return drawable;
				}
			}, null));
		} else {
			fromTextViewA.setText(taskInfo.fromAddress);
		}

		toTextViewA.setText(getToAddressStr(taskInfo, taskInfo.toAddress));
	}

	private void initCarpoolCarView(TaskListResult.TaskInfo taskInfo) {
		orderNormalContainer.setVisibility(View.VISIBLE);
		orderPartnerContainer.setVisibility(View.GONE);
		routeCarTypeLayout.setVisibility(View.GONE);
		passengerNoLayout.setVisibility(View.GONE);
		fromAIcon.setImageResource(R.drawable.from_icon);
		toAIcon.setImageResource(R.drawable.to_icon);

		// One passenger uses the plain from/to icons. Two or more switch to the lettered A icons
		// and fill the B rows from the second entry, ignoring any further entries. A null or empty
		// list falls back to the order's own addresses.
		if (taskInfo.userOrderList != null && taskInfo.userOrderList.size() > 0) {
			if (taskInfo.userOrderList.size() == 1) {
				fromALayout.setVisibility(VISIBLE);
				toALayout.setVisibility(VISIBLE);
				fromBLayout.setVisibility(GONE);
				toBLayout.setVisibility(GONE);
				fromTextViewA.setText(taskInfo.userOrderList.get(0).fromAddress);
				// Passenger addresses are shown as is, without the fixed-price note that
				// getToAddressStr adds.
				toTextViewA.setText(taskInfo.userOrderList.get(0).toAddress);
			} else if (taskInfo.userOrderList.size() > 1) {
				fromALayout.setVisibility(VISIBLE);
				toALayout.setVisibility(VISIBLE);
				fromBLayout.setVisibility(VISIBLE);
				toBLayout.setVisibility(VISIBLE);
				fromAIcon.setImageResource(R.drawable.from_a_icon);
				toAIcon.setImageResource(R.drawable.to_a_icon);
				fromTextViewA.setText(taskInfo.userOrderList.get(0).fromAddress);
				toTextViewA.setText(taskInfo.userOrderList.get(0).toAddress);
				fromTextViewB.setText(taskInfo.userOrderList.get(1).fromAddress);
				toTextViewB.setText(taskInfo.userOrderList.get(1).toAddress);
			} else {
				fromALayout.setVisibility(VISIBLE);
				toALayout.setVisibility(VISIBLE);
				fromBLayout.setVisibility(GONE);
				toBLayout.setVisibility(GONE);
				fromTextViewA.setText(taskInfo.fromAddress);
				toTextViewA.setText(getToAddressStr(taskInfo, taskInfo.toAddress));
			}
		} else {
			fromALayout.setVisibility(VISIBLE);
			toALayout.setVisibility(VISIBLE);
			fromBLayout.setVisibility(GONE);
			toBLayout.setVisibility(GONE);
			fromTextViewA.setText(taskInfo.fromAddress);
			toTextViewA.setText(getToAddressStr(taskInfo, taskInfo.toAddress));
		}
	}

	private void initRouteCarView(TaskListResult.TaskInfo taskInfo) {
		orderNormalContainer.setVisibility(View.VISIBLE);
		orderPartnerContainer.setVisibility(View.GONE);

		fromALayout.setVisibility(View.VISIBLE);
		toALayout.setVisibility(View.VISIBLE);
		fromBLayout.setVisibility(View.GONE);
		toBLayout.setVisibility(View.GONE);

		// The line type and passenger-count rows appear only when they have data. For example,
		// userOrderCount 3 passes "3" into the passenger_no format.
		if (!TextUtils.isEmpty(taskInfo.lineTypeName)) {
			routeCarTypeLayout.setVisibility(View.VISIBLE);
			routeCarTypeView.setText(taskInfo.lineTypeName);
		} else {
			routeCarTypeLayout.setVisibility(View.GONE);
		}

		if (taskInfo.userOrderCount > 0) {
			passengerNoLayout.setVisibility(View.VISIBLE);
			passengerNoView.setText(context.getString(R.string.passenger_no, ""
					+ taskInfo.userOrderCount));
		} else {
			passengerNoLayout.setVisibility(View.GONE);
		}

		fromAIcon.setImageResource(R.drawable.start_icon);
		toAIcon.setImageResource(R.drawable.end_icon);
		fromTextViewA.setText(taskInfo.fromAddress);
		toTextViewA.setText(getToAddressStr(taskInfo, taskInfo.toAddress));
	}

	private void initFromToIcon(TaskListResult.TaskInfo taskInfo) {
		// isGuidePrice is boxed; null counts as not a guide price.
		guideAIcon.setVisibility(taskInfo.isGuidePrice != null && taskInfo.isGuidePrice == 1 ? View.VISIBLE : View.GONE);
		
		// serviceType 23 suppresses the child-seat and cross-city badges in both branches. Pair
		// orders use only the pair icons and hide them in the other branch.
		if (taskInfo.orderMatchType == 2 && taskInfo.orderShow != null) {
			if (taskInfo.orderShow.childSeatService == 1 && taskInfo.serviceType != 23) {
				childSeatPairIcon.setVisibility(VISIBLE);
			} else {
				childSeatPairIcon.setVisibility(GONE);
			}

			if (taskInfo.orderShow.crossCity == 1 && taskInfo.serviceType != 23) {
				crossCityPairIcon.setVisibility(VISIBLE);
			} else {
				crossCityPairIcon.setVisibility(GONE);
			}
		} else {

			crossCityPairIcon.setVisibility(GONE);
			childSeatPairIcon.setVisibility(GONE);

			if (taskInfo.serviceType == 23) {
				childSeatAIcon.setVisibility(View.GONE);
				childSeatBIcon.setVisibility(View.GONE);
				crossCityFromAIcon.setVisibility(View.GONE);
				crossCityFromBIcon.setVisibility(View.GONE);
				crossCityToAIcon.setVisibility(View.GONE);
				crossCityToBIcon.setVisibility(View.GONE);
			} else {
				// Values other than 0 and 1 leave the child-seat icons as an earlier call set
				// them.
				switch (taskInfo.childSeatService) {
				case 0:
					childSeatAIcon.setVisibility(View.GONE);
					childSeatBIcon.setVisibility(View.GONE);
					break;
				case 1:
					childSeatAIcon.setVisibility(View.VISIBLE);
					childSeatBIcon.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

				// crossCity 1 marks the from rows and 2 marks the to rows; any other value hides
				// all four icons.
				switch (taskInfo.crossCity) {
				case 0:
					crossCityFromAIcon.setVisibility(View.GONE);
					crossCityFromBIcon.setVisibility(View.GONE);
					crossCityToAIcon.setVisibility(View.GONE);
					crossCityToBIcon.setVisibility(View.GONE);
					break;
				case 1:
					crossCityFromAIcon.setVisibility(View.VISIBLE);
					crossCityFromBIcon.setVisibility(View.VISIBLE);
					crossCityToAIcon.setVisibility(View.GONE);
					crossCityToBIcon.setVisibility(View.GONE);
					break;
				case 2:
					crossCityFromAIcon.setVisibility(View.GONE);
					crossCityFromBIcon.setVisibility(View.GONE);
					crossCityToAIcon.setVisibility(View.VISIBLE);
					crossCityToBIcon.setVisibility(View.VISIBLE);
					break;
				default:
					crossCityFromAIcon.setVisibility(View.GONE);
					crossCityFromBIcon.setVisibility(View.GONE);
					crossCityToAIcon.setVisibility(View.GONE);
					crossCityToBIcon.setVisibility(View.GONE);
					break;
				}
			}
		}
	}

	public void initFeeInfoView(TaskListResult.TaskInfo taskInfo) {
		// serviceType 9 or 10 shows feeInfo in place of the destination frame. setRouteView later
		// lets saleType 0 override toLayout.
		if (taskInfo.serviceType == 10
				|| taskInfo.serviceType == 9) {
			oneDayFeeLayout.setVisibility(View.VISIBLE);
			oneDayFeeText.setText(taskInfo.feeInfo);
			toLayout.setVisibility(View.GONE);
		} else {
			toLayout.setVisibility(View.VISIBLE);
			oneDayFeeLayout.setVisibility(View.GONE);
		}
	}

	private SpannableString getToAddressStr(TaskListResult.TaskInfo taskInfo, String toAddress) {
		SpannableString span;
		// priceType 2 appends a fixed-price note, colored from its first character to the end. For
		// example, a 7-character address with a 4-character note gets the color over indexes 7 to
		// 11. toAddress must be non-null here, because its length() is read.
		if (taskInfo.priceType == 2) {
			span = new SpannableString(toAddress + context.getString(R.string.price_fixed_des));
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.common_blue)), toAddress.length(), span.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			span = new SpannableString(toAddress);
		}

		return span;
	}

	void setFlightNo4PairOrder(String flightNo) {
		if (TextUtils.isEmpty(flightNo)) {
			// INVISIBLE keeps the line's space when there is no flight number, unlike GONE.
			fltPairText.setVisibility(INVISIBLE);
		} else {
			fltPairText.setText("接机航班号 " + flightNo);
			fltPairText.setVisibility(VISIBLE);
		}
	}

	public void initFlightNoView(TaskListResult.TaskInfo taskInfo) {
		// Pair orders hide both flight rows and show one combined line instead. The main order's
		// flight number wins when its serviceType is 2; otherwise the sub-order's is used if its
		// serviceType is 2; otherwise the line is hidden. A pair order without subOrder is handled
		// by saleType like a single order.
		if (taskInfo.orderMatchType == 2 && taskInfo.subOrder != null) {
			noFltView();
			String flightNo = null;
			if (taskInfo.serviceType == 2) {
				flightNo = taskInfo.flightNo;
			} else if (taskInfo.subOrder.serviceType == 2) {
				flightNo = taskInfo.subOrder.flightNo;
			}

			setFlightNo4PairOrder(flightNo);
		} else {
			// Only saleType 1 reads flights from the passenger list; every other value uses the
			// order's own flight fields.
			switch (taskInfo.saleType) {
			case 0:
				singleFltView(taskInfo);
				break;
			case 1:
				carPoolFltView(taskInfo);
				break;
			case 2:
				singleFltView(taskInfo);
				break;
			default:
				singleFltView(taskInfo);
				break;
			}
		}
	}

	private void singleFltView(TaskListResult.TaskInfo taskInfo) {
		fltAView(taskInfo.flightNo, taskInfo.arrTime, R.drawable.flight_icon, taskInfo.checkBaggage);

		// With row B forced gone, the outer frame is visible exactly when fltAView showed row A,
		// that is, when flightNo is non-empty.
		fltBLayout.setVisibility(GONE);

		if (fltALayout.getVisibility() == GONE && fltBLayout.getVisibility() == GONE) {
			fltLayout.setVisibility(GONE);
		} else {
			fltLayout.setVisibility(VISIBLE);
		}
	}

	private void carPoolFltView(TaskListResult.TaskInfo taskInfo) {
		if (taskInfo.userOrderList != null && taskInfo.userOrderList.size() > 0) {

			// Only the first passenger's flight is shown, even when there are several passengers.
			fltAView(taskInfo.userOrderList.get(0).flightNo,
					taskInfo.userOrderList.get(0).arrTime, R.drawable.flight_icon,
					taskInfo.userOrderList.get(0).checkBaggage);

			fltBLayout.setVisibility(GONE);
		} else {
			noFltView();
		}

		if (fltALayout.getVisibility() == GONE && fltBLayout.getVisibility() == GONE) {
			fltLayout.setVisibility(GONE);
		} else {
			fltLayout.setVisibility(VISIBLE);
		}
	}

	private void fltAView(String fltNo, String estTime, int icon, int checkBaggage) {
		// An empty flight number hides the whole row and leaves its inner views unchanged. Arrival
		// time and the baggage badge are optional parts of a shown row; checkBaggage 1 shows the
		// badge.
		if (!TextUtils.isEmpty(fltNo)) {
			fltALayout.setVisibility(View.VISIBLE);
			fltAIcon.setImageResource(icon);
			fltNoA.setText(fltNo);
			if (!TextUtils.isEmpty(estTime)) {
				estimateToTimeA.setVisibility(VISIBLE);
				estimateToTimeA.setText(context.getString(R.string.arriving_time,
						DateUtils.formatDriverTime(context, estTime)));
			} else {
				estimateToTimeA.setVisibility(GONE);
			}

			if (checkBaggage == 1) {
				baggageAIcon.setVisibility(VISIBLE);
			} else {
				baggageAIcon.setVisibility(GONE);
			}
		} else {
			fltALayout.setVisibility(GONE);
		}
	}

	private void fltBView(String fltNo, String estTime, int icon, int checkBaggage) {
		if (!TextUtils.isEmpty(fltNo)) {
			fltBLayout.setVisibility(View.VISIBLE);
			fltBIcon.setImageResource(icon);
			fltNoB.setText(fltNo);
			if (!TextUtils.isEmpty(estTime)) {
				estimateToTimeB.setVisibility(VISIBLE);
				estimateToTimeB.setText(context.getString(R.string.arriving_time,
						DateUtils.formatDriverTime(context, estTime)));
			} else {
				estimateToTimeB.setVisibility(GONE);
			}

			if (checkBaggage == 1) {
				baggageBIcon.setVisibility(VISIBLE);
			} else {
				baggageBIcon.setVisibility(GONE);
			}
		} else {
			fltBLayout.setVisibility(GONE);
		}
	}

	private void noFltView() {
		fltALayout.setVisibility(GONE);
		fltBLayout.setVisibility(GONE);
	}

	public void initMatchFeeTag(String tag) {
		// A null or empty tag hides the chip. Otherwise the style is reapplied on each call, with
		// text size 12 in scaled pixels, since setTextSize(float) uses SP.
		if (TextUtils.isEmpty(tag)) {
			matchFeeTag.setVisibility(GONE);
		} else {
			matchFeeTag.setVisibility(View.VISIBLE);
			matchFeeTag.setBackgroundResource(R.drawable.bg_empty_drive_blue);
			matchFeeTag.setTextColor(context.getResources().getColor(R.color.blue));
			matchFeeTag.setTextSize(12);
			matchFeeTag.setText(tag);
		}
	}

	public void initAwardView(List<String> rewardList) {
		// Old chips are removed first, so repeated calls do not stack. The layout is shown
		// whenever the list is non-empty, even if every entry is null or empty and no chip is
		// added, as with a single order whose rewardInfo is null.
		awardsLayout.removeAllViews();
		if (rewardList.size() > 0) {
			TextView awardView;
			awardsLayout.setVisibility(View.VISIBLE);
			for (String text : rewardList) {
				if (text != null && !"".equals(text)) {
					awardView = new TextView(context);
					awardView.setBackgroundResource(R.drawable.bg_empty_drive_yellow);
					awardView.setTextColor(context.getResources().getColor(R.color.yellow));
					awardView.setTextSize(12);
					awardView.setText(text);
					awardsLayout.addView(awardView);
				}
			}
		} else {
			awardsLayout.setVisibility(View.GONE);
		}
	}

	public void initOrderLevelView(TaskListResult.TaskInfo taskInfo) {
		// Only orderStar 4 and 5 have badges; any other value hides both views.
		if (taskInfo.orderStar == 4) {
			levelOrderTextView.setVisibility(View.VISIBLE);
			orderLevelNameIcon.setVisibility(View.VISIBLE);
			levelOrderTextView.setBackgroundResource(R.drawable.level_four);
			orderLevelNameIcon.setBackgroundResource(R.drawable.level_four_name);
		} else if (taskInfo.orderStar == 5) {
			levelOrderTextView.setVisibility(View.VISIBLE);
			orderLevelNameIcon.setVisibility(View.VISIBLE);
			levelOrderTextView.setBackgroundResource(R.drawable.level_five);
			orderLevelNameIcon.setBackgroundResource(R.drawable.level_five_name);
		} else {
			levelOrderTextView.setVisibility(View.GONE);
			orderLevelNameIcon.setVisibility(View.GONE);
		}
	}

	public void initSellTypeIcon(TaskListResult.TaskInfo taskInfo) {
		int imgRes = ServiceConstant.getImageResourceBySellType(taskInfo.saleType);
		// Same -1 convention as the service type icon: no image for this saleType hides the icon.
		if (imgRes != -1) {
			sellTypeIcon.setVisibility(VISIBLE);
			sellTypeIcon.setImageResource(imgRes);
		} else {
			sellTypeIcon.setVisibility(GONE);
		}
	}

	public boolean setGrabOrderTipsView(TaskListResult.TaskInfo taskInfo) {
		// Returns whether a comment was shown, so the caller can decide about other tips. Hiding
		// uses INVISIBLE on the frame, so it keeps its space.
		if (!TextUtils.isEmpty(taskInfo.takeOrderComment)) {
			tipsLayout.setVisibility(View.VISIBLE);
			grabTips.setVisibility(View.VISIBLE);
			grabTips.setText(taskInfo.takeOrderComment);
			return true;
		} else {
			tipsLayout.setVisibility(View.INVISIBLE);
			grabTips.setVisibility(View.GONE);
			return false;
		}
	}

	public void setGrabAwardTipsView(TaskListResult.TaskInfo taskInfo) {
		tipsLayout.setVisibility(View.INVISIBLE);
		awardTips.setVisibility(View.GONE);
	}

	public void setGrabPoinrAwardTipsView(int point) {
		tipsLayout.setVisibility(View.VISIBLE);
		awardTips.setVisibility(View.VISIBLE);
		// TextView.setText(int) looks up a string resource, so point must be a valid string
		// resource id.
		awardTips.setText(point);
	}

	public void setGrabOrderTipsVisable(int visable) {
		// Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
		tipsLayout.setVisibility(visable);
	}

	public void setMartchOrderDesc(TaskListResult.TaskInfo taskInfo) {
		// Called first in setOrderView. Empty matchOrderTips hides the description; otherwise it
		// is shown as given.
		if (TextUtils.isEmpty(taskInfo.matchOrderTips)) {
			martchOrderDesc.setVisibility(GONE);
		} else {
			martchOrderDesc.setText(taskInfo.matchOrderTips);
			martchOrderDesc.setVisibility(VISIBLE);
		}
	}

	public void setGrabBtnText(int res) {
		// The grab, left and right button setters only forward to their views. Text, styling and
		// listeners are left entirely to the hosting screen.
		orderGrabBtn.setText(res);
	}

	public void setGrabBtnText(String text) {
		orderGrabBtn.setText(text);
	}

	public void setGrabBtnBackgroundResource(int res) {
		orderGrabBtn.setBackgroundResource(res);
	}

	public void setGrabBtnClickable(boolean b) {
		orderGrabBtn.setClickable(b);
	}

	public void setGrabBtnTouchListener(View.OnTouchListener listener) {
		orderGrabBtn.setOnTouchListener(listener);
	}

	public void setGrabBtnClickListener(SafeClickListener listener) {
		orderGrabBtn.setOnClickListener(listener);
	}

	public void setLeftBtnBackground(int res) {
		leftBtn.setBackgroundResource(res);
	}

	public void setLeftBtnText(int res) {
		leftBtn.setText(res);
	}

	public void setLeftBtnText(String text) {
		leftBtn.setText(text);
	}

	public void setLeftBtnClickListener(SafeClickListener listener) {
		leftBtn.setOnClickListener(listener);
	}

	public void setLeftBtnVisibility(int v) {
		leftBtn.setVisibility(v);
	}

	public ImageView getRightBtn() {
		// Returns the view itself, so callers can do more than the right-button setters below
		// allow.
		return rightBtn;
	}

	public void setRightBtnImage(int res) {
		rightBtn.setImageResource(res);
	}

	public void setRightBtnClickListener(SafeClickListener listener) {
		rightBtn.setOnClickListener(listener);
	}

	public void setRightBtnVisibility(int visibility) {
		rightBtn.setVisibility(visibility);
	}

}
