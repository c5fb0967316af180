/*
 * Runs an icon-click image captcha inside a dialog fragment. It decodes a large and a small Base64
 * image from the verification model passed in its arguments, collects the user's selections from
 * CTVerifyImageView, and posts them to the server. onCreate reads the model, and onCreateView
 * builds the views before it calls refreshData, which needs them. Refresh and submit each send an
 * HTTP post on a new thread and return to the activity's UI thread. There, risk_level and
 * process_type decide whether to succeed, switch to the slider dialog, load new images or fail.
 * The token lives in SlideUtil's shared request model and is replaced after each parsed response.
 */
package ctrip.android.view.slideviewlib.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ctrip.android.view.slideviewlib.CheckLogin;
import ctrip.android.view.slideviewlib.CheckLoginConfig;
import ctrip.android.view.slideviewlib.ImageClickListener;
import ctrip.android.view.slideviewlib.R;
import ctrip.android.view.slideviewlib.manager.CheckLoginManager;
import ctrip.android.view.slideviewlib.model.AdResultModel;
import ctrip.android.view.slideviewlib.model.VerifyMsgModel;
import ctrip.android.view.slideviewlib.model.VerifySliderResultModel;
import ctrip.android.view.slideviewlib.model.VerifySliderResultParamModel;
import ctrip.android.view.slideviewlib.model.VerifySliderResultRiskInfoModel;
import ctrip.android.view.slideviewlib.model.VerifySliderResultValueModel;
import ctrip.android.view.slideviewlib.net.HttpCallback;
import ctrip.android.view.slideviewlib.net.HttpManager;
import ctrip.foundation.util.JsonUtils;
import ctrip.android.view.slideviewlib.util.SlideUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginImageVerifyDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Starts as the model from the arguments and is replaced by each parsed refresh or verify
     * response; refreshData and the success callbacks read whichever model is current.
     */
    private VerifySliderResultModel verifySliderResultModel;
    private TextView submitBtn;
    private ImageView ivImageRefresh;
    private View view;
    private Activity mActivity;
    private Bitmap bigBitmap;
    private Bitmap smallBitmap;
    private TextView imageText;
    private CTVerifyImageView verifyImageView;
    private ImageView smallImage;

    /**
     * Overlay kept hidden until verifySuccess sizes it over the image to mark a passed check.
     */
    private LinearLayout accessRight;

    /**
     * Selection limit passed to the image view; it comes from the decrypted param.auto, and a
     * parsed value of -1 falls back to 5.
     */
    private int maxCount;

    /**
     * Set whenever a new image set is shown, so the reported input time counts from the latest
     * challenge.
     */
    private long startTime;

    /**
     * Captured on submit and reset to 0 once the verify response is handled; submit time minus
     * startTime gives inputTime.
     */
    private long endTime;

    /**
     * onCreate expects a Serializable VerifySliderResultModel under the key "verify_slider_result"
     * in this bundle.
     */
    public static LoginImageVerifyDialog getNewInstance(Bundle data){
        LoginImageVerifyDialog dialog = new LoginImageVerifyDialog();
        dialog.setArguments(data);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the model stays null, and refreshData reads it during onCreateView.
        if (getArguments() != null) {
            verifySliderResultModel = (VerifySliderResultModel) getArguments().getSerializable("verify_slider_result");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because the network callbacks use it to check isFinishing and to post back to the
        // UI thread.
        mActivity = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fully transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it is done here before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Back is handled by hand so the caller is told through SlideUtil.onCancel; returning true
        // consumes the key so the dialog's default cancel does not also run.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dismissAllowingStateLoss();
                    SlideUtil.onCancel();
                    return true;
                }
                return false;
            }
        });
        view = inflater.inflate(R.layout.verify_image_dialog, null);
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The close button logs a trace event before it dismisses and reports the cancel,
                // the same way the back key does.
                UBTLogUtil.logTrace("c_security_verify_close", SlideUtil.setupCommonPrarms(null));
                dismissAllowingStateLoss();
                SlideUtil.onCancel();
            }
        });
        imageText = (TextView)view.findViewById(R.id.image_text);
        verifyImageView  = (CTVerifyImageView)view.findViewById(R.id.image_verify);

        // The hint text switches between the two selection prompts according to the flag the image
        // view reports on each tap.
        verifyImageView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(boolean touch) {
                if (touch){
                    imageText.setText(CheckLogin.STRING_SELECT_CLICKABLE_TRUE);
                } else {
                    imageText.setText(CheckLogin.STRING_SELECT_CLICKABLE_FALSE);
                }
            }
        });
        ivImageRefresh = (ImageView) view.findViewById(R.id.ivImageRefresh);
        ivImageRefresh.setOnClickListener(this);
        submitBtn = (TextView) view.findViewById(R.id.verify_and_submit);
        submitBtn.setText(CheckLogin.STRING_SELECT_SUBMIT);
        submitBtn.setOnClickListener(this);
        accessRight = (LinearLayout) view.findViewById(R.id.accessRight);
        // Hidden at start, so the success overlay only appears after verifySuccess.
        accessRight.setVisibility(View.GONE);
        // Called last because refreshData uses view, imageText and verifyImageView, which are all
        // assigned above.
        refreshData();
        return view;
    }

    /**
     * Shows the images from the current model, resets the selection state and timer, and copies
     * the token into the shared request model. It is used at first display and again when a
     * response asks for a new icon challenge.
     */
    private void refreshData(){
        //显示图片验证码
        VerifySliderResultValueModel model = verifySliderResultModel.risk_info.process_value;
        VerifySliderResultParamModel paramModel = verifySliderResultModel.param;
        bigBitmap = stringToBitmap(model.getBig_image());
        smallBitmap = stringToBitmap(model.getSmall_image());
        verifyImageView.setImageBg(bigBitmap);
        // For example, if the decrypted value parses to 3, the view allows 3 selections, and a
        // value that gives -1 becomes 5.
        maxCount = StringUtil.toInt(SlideUtil.decrypt(paramModel.auto));
        if (maxCount == -1){
            maxCount = 5;
        }
        verifyImageView.setMaxCount(maxCount);
        smallImage = (ImageView)(view.findViewById(R.id.ivSmallImageVerify));
        smallImage.setImageBitmap(smallBitmap);
        imageText.setText(CheckLogin.STRING_SELECT_CLICKABLE_FALSE);
        // Called after the new background and limit are set, so the view starts the new challenge
        // from a cleared state.
        verifyImageView.reFreshAndClear();
        startTime = System.currentTimeMillis();
        CheckLoginManager.CheckLoginRequestModel requestModel = SlideUtil.getRequestModel();
        // Later refresh and verify requests read the token from this shared model, so it must
        // match the images now shown.
        requestModel.token = verifySliderResultModel.token;

        AdResultModel adModel = verifySliderResultModel.img_info;
        // Comparing from the literal "ad" keeps a null image type from throwing; ad tracking only
        // runs for ad images.
        if(adModel != null && "ad".equals(adModel.getImg_type())){
            CheckLoginConfig.getInstance().traceAdIfNeed(verifySliderResultModel.img_info.getImp_tracking_urls(), verifySliderResultModel.img_info.getMetric_logs(), verifySliderResultModel.risk_info.process_type);
        }
    }

    /**
     * Static helper that any thread can call; a null activity shows nothing. The toast is made
     * LENGTH_LONG and then cancelled after timeMillis, so a value of 1000 shortens it to about one
     * second.
     */
    public static void showToast(final Activity activity, final String text, final long timeMillis){
        if(activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Toast toast = Toast.makeText(activity.getApplicationContext(), text , Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                // The Handler is created inside the UI-thread runnable, so it uses the main looper
                // that the toast runs on.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, timeMillis);
            }
        });
    }

    private void verifySuccess(){
        // The overlay's params are cast to RelativeLayout params, so it must sit in a
        // RelativeLayout. It takes the image view's measured size, which is known by the time a
        // response comes back.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)accessRight.getLayoutParams();
        layoutParams.width = verifyImageView.getWidth();
        layoutParams.height = verifyImageView.getHeight();
        accessRight.setLayoutParams(layoutParams);
        accessRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The refresh icon and the submit button both register this fragment as their listener, so
        // the view id selects the action.
        int id = view.getId();
        if (id == R.id.ivImageRefresh) {
            UBTLogUtil.logTrace("c_security_verify_refresh", SlideUtil.setupCommonPrarms(null));
            sendRefreshText();
        } else if (id == R.id.verify_and_submit) {
            // The end time is taken before the request, so network delay is not counted in
            // inputTime.
            endTime = System.currentTimeMillis();
            UBTLogUtil.logTrace("c_security_icon_click", SlideUtil.setupCommonPrarms(null));
            sendVerifyText();
        }
    }

    /*********************************** 网络请求 *****************************************************/
    public void sendRefreshText(){
        // Refresh stays disabled until the UI callback turns it back on, which stops refresh
        // requests from overlapping.
        ivImageRefresh.setClickable(false);
        // The shared request model is changed in place, so these fields stay set for any later
        // request that uses it.
        final CheckLoginManager.CheckLoginRequestModel requestModel = SlideUtil.getRequestModel();
        requestModel.verify_msg = "";
        requestModel.captcha_type = "ICON";
        requestModel.token = SlideUtil.getRequestModel().token;
        // The MD5 sign covers verify_msg, dimensions, extend_param, captcha_type and token, so it
        // has to be computed after all of them are assigned.
        requestModel.sign = SlideUtil.getMd5Sign(requestModel.verify_msg,requestModel.dimensions,requestModel.extend_param,requestModel.captcha_type, requestModel.token);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpManager.getInstance().jsonPost(CheckLoginManager.getInstance().getRefreshText(), JsonUtils.toJson(requestModel), new HttpCallback<String>() {
                    @Override
                    public void onResponse(final String result, final int code, final String message, final Exception e) {
                        // When the activity is finishing, the response is dropped and no UI work
                        // is done.
                        if(!LoginImageVerifyDialog.this.mActivity.isFinishing()){
                            LoginImageVerifyDialog.this.mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, Object> ubtParamsMap = null;
                                    CheckLoginManager.CheckLoginBaseResponse baseResponse = JsonUtils.parse(result,CheckLoginManager.CheckLoginBaseResponse.class);
                                    // Two checks must pass: a transport code of 0 and a body whose
                                    // code is 0. Failing either shows the network-failure toast
                                    // and leaves the current images in place.
                                    if(code == 0){
                                        if(baseResponse != null && baseResponse.code == 0){
                                            // The inner result is itself a JSON string and is
                                            // parsed a second time into a new model.
                                            verifySliderResultModel = JsonUtils.parse(baseResponse.result,VerifySliderResultModel.class);
                                            VerifySliderResultRiskInfoModel riskInfo = verifySliderResultModel.risk_info;
                                            ubtParamsMap = new HashMap<>();
                                            ubtParamsMap.put("code",baseResponse.code);
                                            ubtParamsMap.put("message",baseResponse.message);
                                            ubtParamsMap.put("risk_level",riskInfo.risk_level);
                                            ubtParamsMap.put("process_type",riskInfo.process_type);
                                            ubtParamsMap.put("rid", requestModel.rid);
                                            ubtParamsMap.put("token",verifySliderResultModel.token);
                                            // The new token is stored before branching, so the
                                            // slider dialog or a later request uses it.
                                            SlideUtil.getRequestModel().token = verifySliderResultModel.token;
                                            // Outcomes in order: level "0" with a non-empty token
                                            // succeeds; level "1" with JIGSAW hands off to the
                                            // slider dialog; level "1" with ICON shows the new
                                            // images in this dialog; any other mix is refused with
                                            // code 4002 and closes the dialog. Process types match
                                            // case-insensitively.
                                            if ("0".equals(riskInfo.risk_level) && !StringUtil.emptyOrNull(verifySliderResultModel.token)) {
                                                dismissAllowingStateLoss();
                                                SlideUtil.onSuccess(verifySliderResultModel.token, requestModel.rid);
                                            }else if("1".equals(riskInfo.risk_level) && "JIGSAW".equalsIgnoreCase(riskInfo.process_type)){
                                                dismissAllowingStateLoss();
                                                SlideUtil.showSliderDialog(mActivity,verifySliderResultModel);
                                            }else if ("1".equals(riskInfo.risk_level) && "ICON".equalsIgnoreCase(riskInfo.process_type)){
                                                refreshData();
                                            }else {
                                                showToast(getActivity(),CheckLogin.STRING_VERI_REFUSED,1000);
                                                SlideUtil.onFail(4002,CheckLogin.STRING_VERI_REFUSED);
                                                dismissAllowingStateLoss();
                                            }
                                        }else{
                                            showToast(getActivity(),CheckLogin.STRING_NETWORK_FAIL,1000);
                                        }
                                    }else{
                                        showToast(getActivity(),CheckLogin.STRING_NETWORK_FAIL,1000);
                                    }
                                    ivImageRefresh.setClickable(true);
                                    // On failure paths the map is still null when the trace is
                                    // logged.
                                    UBTLogUtil.logTrace("o_refresh_text_app_callback", ubtParamsMap);
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    public void sendVerifyText(){
        // Ends the shared timing trace for this attempt; the retry branches below restart it.
        SlideUtil.onTraceEndTime();
        final CheckLoginManager.CheckLoginRequestModel requestModel = SlideUtil.getRequestModel();
        //将图片验证结果封装成json串
        VerifyMsgModel model = new VerifyMsgModel();
        // The value is built from the view's selection rectangles and its width and height scale
        // factors.
        model.value = model.getValueStr(verifyImageView.getRectList(),verifyImageView.getScaleW(),verifyImageView.getScaleH());
        // Elapsed milliseconds as text: a start of 10000 and a submit at 13500 give "3500".
        model.inputTime = ""+(endTime-startTime);
        requestModel.captcha_type = "ICON";
        String param = model.toJSONObject().toString();
        // The selection JSON is encrypted into verify_msg before signing, so the sign covers the
        // encrypted text.
        requestModel.verify_msg = SlideUtil.encrypt(param);
        requestModel.token = SlideUtil.getRequestModel().token;
        requestModel.sign = SlideUtil.getMd5Sign(requestModel.verify_msg,requestModel.dimensions,requestModel.extend_param,requestModel.captcha_type,requestModel.token);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpManager.getInstance().jsonPost(CheckLoginManager.getInstance().getVerifyText(), JsonUtils.toJson(requestModel), new HttpCallback<String>() {
                    @Override
                    public void onResponse(final String result, final int code, final String message, final Exception e) {
                        if(!LoginImageVerifyDialog.this.mActivity.isFinishing()){
                            LoginImageVerifyDialog.this.mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared as soon as the response is handled, so an old submit
                                    // time is not reused.
                                    endTime = 0;
                                    CheckLoginManager.CheckLoginBaseResponse baseResponse = JsonUtils.parse(result,CheckLoginManager.CheckLoginBaseResponse.class);
                                    Map<String, Object> ubtParamsMap = null;
                                    if(code == 0){
                                        if(baseResponse != null && baseResponse.code == 0){
                                            verifySliderResultModel = JsonUtils.parse(baseResponse.result,VerifySliderResultModel.class);
                                            VerifySliderResultRiskInfoModel riskInfo = verifySliderResultModel.risk_info;
                                            // Reports the operation result before routing, so the
                                            // ICON attempt is counted as passed only on level "0"
                                            // with a token.
                                            if ("0".equals(riskInfo.risk_level) && !StringUtil.emptyOrNull(verifySliderResultModel.token)) {
                                                UBTLogUtil.logTrace("c_security_icon_success", SlideUtil.setupCommonPrarms(null));
                                                SlideUtil.onOperSuccess("ICON");
                                            }else {
                                                SlideUtil.onOperFail("ICON");
                                            }
                                            ubtParamsMap = new HashMap<>();
                                            ubtParamsMap.put("code",baseResponse.code);
                                            ubtParamsMap.put("message",baseResponse.message);
                                            ubtParamsMap.put("risk_level",riskInfo.risk_level);
                                            ubtParamsMap.put("process_type",riskInfo.process_type);
                                            ubtParamsMap.put("rid", requestModel.rid);
                                            ubtParamsMap.put("token",verifySliderResultModel.token);
                                            SlideUtil.getRequestModel().token = verifySliderResultModel.token;
                                            // On success the overlay is shown first, and the
                                            // dismissal and success callback wait 500 ms so the
                                            // user can see it.
                                            if ("0".equals(riskInfo.risk_level) && !StringUtil.emptyOrNull(verifySliderResultModel.token)) {
                                                verifySuccess();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dismissAllowingStateLoss();
                                                        // The token is read from the field when the delayed
                                                        // task runs, not when it is posted.
                                                        SlideUtil.onSuccess(verifySliderResultModel.token, requestModel.rid);
                                                    }
                                                },500);
                                            }else if("1".equals(riskInfo.risk_level) && "JIGSAW".equalsIgnoreCase(riskInfo.process_type)){
                                                dismissAllowingStateLoss();
                                                // Restarts the timing trace for the slider challenge
                                                // that follows.
                                                SlideUtil.onTraceStartTime();//begin
                                                SlideUtil.showSliderDialog(mActivity,verifySliderResultModel);
                                            }else if ("1".equals(riskInfo.risk_level) && "ICON".equalsIgnoreCase(riskInfo.process_type)){
                                                // A wrong selection shows a failure toast and loads
                                                // the new images from this same response, without
                                                // another refresh request.
                                                showToast(getActivity(),CheckLogin.STRING_SELECT_FAILED_MSG,1000);
                                                SlideUtil.onTraceStartTime();//begin
                                                refreshData();
                                            }else {
                                                showToast(getActivity(),CheckLogin.STRING_VERI_REFUSED,1000);
                                                SlideUtil.onFail(4002,CheckLogin.STRING_VERI_REFUSED);
                                                dismissAllowingStateLoss();
                                            }
                                        }else{
                                            // A failed response counts as a failed ICON operation
                                            // but keeps the dialog and its current images, so the
                                            // user can submit again.
                                            SlideUtil.onOperFail("ICON");
                                            showToast(getActivity(),CheckLogin.STRING_NETWORK_FAIL,1000);
                                        }
                                    }else{
                                        SlideUtil.onOperFail("ICON");
                                        showToast(getActivity(),CheckLogin.STRING_NETWORK_FAIL,1000);
                                    }
                                    UBTLogUtil.logTrace("o_verify_text_app_callback", ubtParamsMap);
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    /*******************************各种工具处理******************************************/

    /**
     * 将字符串转成Bitmap
     * @param string
     */
    public Bitmap stringToBitmap(String string){
        // Any exception from Base64 or bitmap decoding, such as bad input, is caught and null is
        // returned; decodeByteArray also gives null for bytes it cannot decode.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

}
