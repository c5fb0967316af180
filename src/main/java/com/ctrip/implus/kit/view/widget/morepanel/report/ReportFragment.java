/*
 * Full-screen form for reporting a customer, or for viewing an earlier report's reason and
 * withdrawing it. The arguments carry a Params parcel, and initView reads it. When that parcel
 * marks a non-report, initView switches the form to read-only and fills in the stored reason. The
 * action button opens a confirmation dialog built by showConfirmDialog, and its confirm button
 * calls reportUser with submit true or false. reportUser sends the identifiers from Params plus
 * the edit text's content, then shows a toast with the result and closes the page on success.
 */
package com.ctrip.implus.kit.view.widget.morepanel.report;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.chat.request.ReportCustomerRequest;

import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.IMTextUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.ctrip.implus.kit.view.widget.WindowInsetsFrameLayout;
import com.ctrip.implus.lib.callback.ResultCallBack;

import ImkitR.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import res.StyleIds;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import request.ApiRequest;

public class ReportFragment extends BaseFragment {

  /**
   * Bundle key under which newInstance(Params) stores the parcel and initView reads it back.
   */
  private static final String PARAMS_FRAGMENT = "fragment_params";

  private TextView actionTextView;
  private EditText reportEditText;
  private TextView limitTextView;
  private TextView titleTextView;
  private ImageView closeImageView;

  /**
   * Null when the fragment is created through the no-argument newInstance; then the form stays
   * editable, but reportUser returns without sending anything.
   */
  private Params fragmentParams;

  public static ReportFragment newInstance() {
    return new ReportFragment();
  }

  /**
   * Params is parcelled into the fragment arguments, so it is still there when the fragment is
   * recreated and initView reads it.
   */
  public static ReportFragment newInstance(Params params) {
    Bundle bundle = new Bundle();
    bundle.putParcelable(PARAMS_FRAGMENT, params);
    ReportFragment fragment = new ReportFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
    View convertView = inflater.inflate(LayoutRes.implus_fragment_report, container, false);

    // Only a WindowInsetsFrameLayout root is asked to apply the top inset; any other root type is
    // left as inflated.
    if (convertView instanceof WindowInsetsFrameLayout) {
      ((WindowInsetsFrameLayout) convertView).setShouldApplyTopInset(true);
    }

    // initView must run first, because it assigns the view fields and fragmentParams that the
    // listeners registered in initListener use.
    initView(convertView);
    initListener();
    return convertView;
  }

  private void initView(View view) {
    Bundle args = getArguments();
    if (args != null) {
      // Params must be read here, before the isCheckReportReason call below, which depends on it.
      fragmentParams = args.getParcelable(PARAMS_FRAGMENT);
    }

    closeImageView = view.findViewById(IdRes.img_close);
    titleTextView = view.findViewById(IdRes.tv_title);
    actionTextView = view.findViewById(IdRes.tv_action);
    reportEditText = view.findViewById(IdRes.et_report);
    limitTextView = view.findViewById(IdRes.tv_limit);

    IMTextUtils.addInputFilter(reportEditText);
    reportEditText.setHint(IMTextUtils.getSharkText(getActivity(), StringRes.key_implus_report_hint));

    // Read-only mode hides and disables the action button, locks the field to the stored reason
    // and hides the counter. The text watcher is not yet attached, so setting the reason here does
    // not update the counter or the button.
    if (isCheckReportReason()) {
      actionTextView.setText("");
      actionTextView.setEnabled(false);
      actionTextView.setVisibility(View.GONE);
      reportEditText.setEnabled(false);
      reportEditText.setText(fragmentParams.getReason());
      titleTextView.setText(IMTextUtils.getSharkText(getActivity(), StringRes.key_implus_report_reason));
      limitTextView.setVisibility(View.GONE);
    }
  }

  /**
   * True only when Params was supplied and its report flag is false. For example, Params built
   * with the five-argument constructor has report false, so it opens the form in read-only mode.
   */
  private boolean isCheckReportReason() {
    return fragmentParams != null && !fragmentParams.isReport();
  }

  private void initListener() {
    reportEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The counter caps at 300. A length of 312 still shows 300/300 in the warning color, while
        // a length of 45 shows 45/300 in the normal color.
        if (s != null && s.length() >= 300) {
          limitTextView.setTextColor(getActivity().getResources().getColor(ColorRes.implus_ff3737, null));
          limitTextView.setText("300/300");
        } else {
          limitTextView.setText(s.length() + "/300");
          limitTextView.setTextColor(getActivity().getResources().getColor(ColorRes.implus_afb6c7, null));
        }

        // In report mode the action button is enabled only while the field holds at least one
        // character; in read-only mode it stays disabled as initView left it.
        if (!isCheckReportReason()) {
          if (s.length() > 0) {
            actionTextView.setEnabled(true);
          } else {
            actionTextView.setEnabled(false);
          }
        }
      }
    });

    closeImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    actionTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The same button dispatches by mode: it withdraws in read-only mode and submits
        // otherwise, and both paths go through a confirmation dialog first.
        if (isCheckReportReason()) {
          showWithdrawReportDialog();
        } else {
          showReportConfirmDialog();
        }
      }
    });
  }

  /**
   * 显示撤回举报弹窗
   */
  private void showWithdrawReportDialog() {
    showConfirmDialog(StringRes.key_implus_sure_withdraw_report, StringRes.key_implus_revoke, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reportUser(false);
      }
    });
  }

  /**
   * 显示提交举报弹窗
   */
  private void showReportConfirmDialog() {
    showConfirmDialog(StringRes.key_implus_sure_submit_report_reason, StringRes.key_implus_ok, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The field is checked again at confirm time, so an empty field shows a prompt toast
        // instead of sending a request.
        if (TextUtils.isEmpty(reportEditText.getText().toString())) {
          ToastUtils.showShortToast(getActivity(), IMTextUtils.getSharkText(getActivity(), StringRes.key_implus_input_report_reason));
        } else {
          reportUser(true);
        }
      }
    });
  }

  /**
   * Builds a two-button confirmation dialog from a reused layout, overriding its top and bottom
   * padding (30dp and 25dp) and the action row's top margin (25dp). Touches outside the dialog do
   * not cancel it. Cancel only dismisses, while the confirm button dismisses and then runs the
   * listener if one was given.
   */
  private void showConfirmDialog(int contentStringId, int actionStringId, View.OnClickListener listener) {

    Dialog dialog = new Dialog(getActivity(), StyleIds.MultiContentDialog);
    View convertView = View.inflate(getActivity(), LayoutRes.implus_layout_confirm_collect_demand, null);
    convertView.setPadding(convertView.getPaddingLeft(), DensityUtils.dp2px(getActivity(), 30f), convertView.getPaddingRight(), DensityUtils.dp2px(getActivity(), 25f));
    TextView contentTextView = convertView.findViewById(IdRes.tv_content);
    View actionLayout = convertView.findViewById(IdRes.ll_action);
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) actionLayout.getLayoutParams();
    layoutParams.topMargin = DensityUtils.dp2px(getActivity(), 25f);
    contentTextView.setText(IMTextUtils.getSharkText(getActivity(), contentStringId));
    TextView sureTextView = convertView.findViewById(IdRes.tv_sure);
    sureTextView.setText(IMTextUtils.getSharkText(getActivity(), actionStringId));

    dialog.setContentView(convertView);
    dialog.setCanceledOnTouchOutside(false);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // The width is two thirds of the screen width, for example 720 when the screen width is 1080.
    params.width = (int) (DensityUtils.getScreenWidth() * 2f / 3f);

    convertView.findViewById(IdRes.tv_cancel).setOnClickListener(v -> {
      dialog.dismiss();
    });
    sureTextView.setOnClickListener(v -> {
      dialog.dismiss();
      if (listener != null) {
        listener.onClick(v);
      }
    });

    dialog.show();

  }

  /**
   * submit is true to submit a report (flag "1") and false to withdraw it (flag "0"). The reason always
   * comes from the edit text.
   */
  private void reportUser(boolean submit) {

    // Without Params there are no customer or session identifiers to send, so no request is made.
    if (fragmentParams == null) {
      return;
    }

    ApiRequest request = new ReportCustomerRequest();

    HashMap<String, Object> params = new HashMap<>();
    params.put("customerUid", fragmentParams.getCustomerId());
    params.put("serviceType", fragmentParams.getServiceType());
    params.put("gid", fragmentParams.getGid());
    params.put("sessionId", fragmentParams.getSessionId());
    params.put("reason", reportEditText.getText().toString());
    params.put("flag", submit ? "1" : "0");

    request.setParams(params);
    request.setCallBack((statusCode, data, message) -> {
      // The callback can arrive after the fragment has lost its activity; in that case no toast is
      // shown and the page is not closed.
      if (getActivity() != null) {
        if (statusCode == ResultCallBack.StatusCode.SUCCESS) {
          if (submit) {
            ToastUtils.showShortToast(getActivity(), IMTextUtils.getSharkText(getActivity(), StringRes.key_implus_report_succeed));
          } else {
            ToastUtils.showShortToast(getActivity(), IMTextUtils.getSharkText(getActivity(), StringRes.key_implus_withdraw_succeed));
          }
          onBackPressed();
        } else {
          // On failure, a non-empty server message takes precedence over the local failure text
          // for submit or withdraw.
          if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(getActivity(), message);
          } else {
            if (submit) {
              ToastUtils.showShortToast(getActivity(), IMTextUtils.getSharkText(getActivity(), StringRes.key_implus_report_failed));
            } else {
              ToastUtils.showShortToast(getActivity(), IMTextUtils.getSharkText(getActivity(), StringRes.key_implus_withdraw_failed));
            }
          }
        }
      }
    });
    request.execute();
  }

  /**
   * Parcelable arguments for the fragment. report true means a new report is being filed; false
   * means an existing reason is shown so it can be withdrawn.
   */
  public static class Params implements Parcelable {

    public static final Creator<Params> CREATOR = new Creator<Params>() {

      @Override
      public Params createFromParcel(Parcel source) {
        return new Params(source);
      }

      @Override
      public Params[] newArray(int size) {
        return new Params[size];
      }
    };
    private String gid;
    private String serviceType;
    private String customerId;
    private String sessionId;
    private String reason;
    private boolean report;

    public Params() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them: customerId, gid, sessionId,
     * reason, serviceType, then the flag. The flag is stored inverted, so this constructor and
     * writeToParcel must change together.
     */
    public Params(Parcel in) {
      customerId = in.readString();
      gid = in.readString();
      sessionId = in.readString();
      reason = in.readString();
      serviceType = in.readString();
      report = in.readInt() == 0;
    }

    /**
     * Leaves report at its default of false, so these Params open the fragment in read-only
     * withdraw mode unless setReport(true) is called.
     */
    public Params(String customerId, String gid, String sessionId, String reason, String serviceType) {
      this.customerId = customerId;
      this.gid = gid;
      this.sessionId = sessionId;
      this.reason = reason;
      this.serviceType = serviceType;
    }

    public String getGid() {
      return gid;
    }

    public void setGid(String gid) {
      this.gid = gid;
    }

    public String getServiceType() {
      return serviceType;
    }

    public void setServiceType(String serviceType) {
      this.serviceType = serviceType;
    }

    public String getCustomerId() {
      return customerId;
    }

    public void setCustomerId(String customerId) {
      this.customerId = customerId;
    }

    public String getSessionId() {
      return sessionId;
    }

    public void setSessionId(String sessionId) {
      this.sessionId = sessionId;
    }

    public String getReason() {
      return reason;
    }

    public void setReason(String reason) {
      this.reason = reason;
    }

    public boolean isReport() {
      return report;
    }

    public void setReport(boolean report) {
      this.report = report;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(customerId);
      dest.writeString(gid);
      dest.writeString(sessionId);
      dest.writeString(reason);
      dest.writeString(serviceType);
      // Written as 0 when report is true and 1 when false; the Parcel constructor maps 0 back to
      // true.
      dest.writeInt(report ? 0 : 1);
    }
  }
}
