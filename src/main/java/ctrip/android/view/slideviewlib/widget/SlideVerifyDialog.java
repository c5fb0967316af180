/*
 * Shows the jigsaw challenge in a dialog built in code and drives it round by round. refreshData
 * loads the pictures and token of verifySliderResultModel and re-arms the slider. Releasing the
 * slider sends the piece offset, in picture pixels, to the verify URL from a worker thread.
 * handleVerifyResult then runs back on the UI thread and either ends the session through
 * SlideUtil, loads the next jigsaw picture, or hands over to LoginImageVerifyDialog. The token in
 * the shared request model is updated every round, so each call signs the latest token.
 */
package ctrip.android.view.slideviewlib.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.view.slideviewlib.CheckLogin;
import ctrip.android.view.slideviewlib.manager.CheckLoginManager;
import ctrip.android.view.slideviewlib.model.VerifyMsgModel;
import ctrip.android.view.slideviewlib.model.VerifySliderResultModel;
import ctrip.android.view.slideviewlib.net.HttpCallback;
import ctrip.android.view.slideviewlib.net.HttpManager;
import ctrip.android.view.slideviewlib.util.SlideUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

/**
 * Slider captcha (JIGSAW): the piece moves over the picture with the slider; releasing it sends
 * its position. The answer routes like the icon dialog: passed, a new slider picture, the icon
 * challenge, or refused.
 */
public class SlideVerifyDialog extends DialogFragment {
    /**
     * The slider runs from 0 to 1000, so a progress of 500 means half of the piece's travel.
     */
    private static final int SEEK_MAX = 1000;

    /**
     * Replaced by each readable server answer; it is the source of the pictures shown.
     */
    private VerifySliderResultModel verifySliderResultModel;
    private Activity mActivity;
    private ImageView bigImage;
    private ImageView pieceImage;
    private SeekBar seekBar;
    private Bitmap bigBitmap;
    /**
     * Set when a picture is shown; inputTime is measured from it.
     */
    private long startTime;

    public static SlideVerifyDialog getNewInstance(Bundle data) {
        SlideVerifyDialog dialog = new SlideVerifyDialog();
        dialog.setArguments(data);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            verifySliderResultModel = (VerifySliderResultModel) getArguments().getSerializable("verify_slider_result");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity builds the views, shows toasts and receives results back on its UI thread.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With neither back nor an outside touch able to close the dialog, the user leaves before
        // an outcome only through the close button, which reports a cancel.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView close = new TextView(mActivity);
        close.setText("\u2715");
        close.setGravity(Gravity.END);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed also works after the activity has saved its
                // state.
                dismissAllowingStateLoss();
                SlideUtil.onCancel();
            }
        });
        root.addView(close);

        FrameLayout pictureArea = new FrameLayout(mActivity);
        bigImage = new ImageView(mActivity);
        bigImage.setAdjustViewBounds(true);
        pictureArea.addView(bigImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pieceImage = new ImageView(mActivity);
        pieceImage.setAdjustViewBounds(true);
        // The piece sits at the left edge over the picture at full height and is moved only by its
        // translation.
        pictureArea.addView(pieceImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(pictureArea);

        TextView hint = new TextView(mActivity);
        hint.setText(CheckLogin.STRING_SLIDE_HINT);
        root.addView(hint);

        seekBar = new SeekBar(mActivity);
        seekBar.setMax(SEEK_MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The piece follows the slider while dragging; nothing is sent yet.
                pieceImage.setTranslationX(pieceOffset(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Each release sends exactly one answer.
                sendVerify(bar.getProgress());
            }
        });
        root.addView(seekBar);
        // Must run after the views and the slider exist, because refreshData sets all of them.
        refreshData();
        return root;
    }

    /** Piece offset in view pixels for a slider position. */
    private float pieceOffset(int progress) {
        // The travel is the width left for the piece. For example, a 300 px picture and a 60 px
        // piece give 240, so progress 500 gives 120 px. Before layout, or with no room, the offset
        // is 0.
        int travel = bigImage.getWidth() - pieceImage.getWidth();
        return travel <= 0 ? 0 : travel * progress / (float) SEEK_MAX;
    }

    private void refreshData() {
        // decode gives null for unreadable data, which leaves the view empty. The bitmap is kept
        // to convert view pixels into picture pixels.
        bigBitmap = decode(verifySliderResultModel.risk_info.process_value.getBig_image());
        bigImage.setImageBitmap(bigBitmap);
        pieceImage.setImageBitmap(decode(verifySliderResultModel.risk_info.process_value.getSmall_image()));
        seekBar.setProgress(0);
        seekBar.setEnabled(true);
        pieceImage.setTranslationX(0);
        startTime = System.currentTimeMillis();
        // The next sign must use the token of the picture now shown.
        SlideUtil.getRequestModel().token = verifySliderResultModel.token;
    }

    private void sendVerify(int progress) {
        // Disabled until the answer arrives, so a second release cannot send while a call is
        // running.
        seekBar.setEnabled(false);
        SlideUtil.onTraceEndTime();
        // This is picture pixels per view pixel, or 1 before layout. For example, a 600 px bitmap
        // in a 300 px view gives 2, so an offset of 120 is sent as "240".
        float scale = bigBitmap == null || bigImage.getWidth() == 0 ? 1f : bigBitmap.getWidth() / (float) bigImage.getWidth();
        VerifyMsgModel model = new VerifyMsgModel();
        model.value = String.valueOf(Math.round(pieceOffset(progress) * scale));
        // The milliseconds since the current picture was shown.
        model.inputTime = "" + (System.currentTimeMillis() - startTime);
        final CheckLoginManager.CheckLoginRequestModel requestModel = SlideUtil.getRequestModel();
        requestModel.captcha_type = "JIGSAW";
        // verify_msg has to be set before the sign, because the sign covers it.
        requestModel.verify_msg = SlideUtil.encrypt(model.toJSONObject().toString());
        // The sign order is verify_msg, dimensions, extend_param, captcha_type, token.
        requestModel.sign = SlideUtil.getMd5Sign(requestModel.verify_msg, requestModel.dimensions, requestModel.extend_param, requestModel.captcha_type, requestModel.token);
        // The call runs off the UI thread because the plain POST path of jsonPost blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpManager.getInstance().jsonPost(CheckLoginManager.getInstance().getVerifyText(), JsonUtils.toJson(requestModel), new HttpCallback<String>() {
                    @Override
                    public void onResponse(final String result, final int code, String message, Exception e) {
                        // If the activity is gone, the answer is dropped and no UI is touched.
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        // Views may only change on the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleVerifyResult(result, code, requestModel.rid);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void handleVerifyResult(String result, int code, String rid) {
        // A transport failure or a non-zero envelope code leaves answer null.
        CheckLoginManager.CheckLoginBaseResponse baseResponse = JsonUtils.parse(result, CheckLoginManager.CheckLoginBaseResponse.class);
        VerifySliderResultModel answer = code == 0 && baseResponse != null && baseResponse.code == 0
                ? JsonUtils.parse(baseResponse.result, VerifySliderResultModel.class) : null;
        // An unreadable answer keeps the current picture and token and re-arms the slider, so the
        // user can try again.
        if (answer == null || answer.risk_info == null) {
            SlideUtil.onOperFail("JIGSAW");
            LoginImageVerifyDialog.showToast(mActivity, CheckLogin.STRING_NETWORK_FAIL, 1000);
            seekBar.setProgress(0);
            seekBar.setEnabled(true);
            return;
        }
        // The answer becomes the current model, so refreshData shows its pictures.
        verifySliderResultModel = answer;
        SlideUtil.getRequestModel().token = answer.token;
        Map<String, Object> ubtParams = new HashMap<>();
        ubtParams.put("risk_level", answer.risk_info.risk_level);
        ubtParams.put("process_type", answer.risk_info.process_type);
        UBTLogUtil.logTrace("o_verify_slider_app_callback", SlideUtil.setupCommonPrarms(ubtParams));
        String level = answer.risk_info.risk_level;
        String type = answer.risk_info.process_type;
        // The challenge counts as passed only with level "0" and a non-empty token.
        if ("0".equals(level) && !StringUtil.emptyOrNull(answer.token)) {
            SlideUtil.onOperSuccess("JIGSAW");
            dismissAllowingStateLoss();
            SlideUtil.onSuccess(answer.token, rid);
        } else if ("1".equals(level) && "JIGSAW".equalsIgnoreCase(type)) {
            SlideUtil.onOperFail("JIGSAW");
            LoginImageVerifyDialog.showToast(mActivity, CheckLogin.STRING_SELECT_FAILED_MSG, 1000);
            // Restarts the clock and loads the new jigsaw pictures from the answer.
            SlideUtil.onTraceStartTime();
            refreshData();
        } else if ("1".equals(level) && "ICON".equalsIgnoreCase(type)) {
            // The session and its listener carry over to the icon dialog, which receives this
            // answer.
            dismissAllowingStateLoss();
            SlideUtil.onTraceStartTime();
            Bundle bundle = new Bundle();
            bundle.putSerializable("verify_slider_result", answer);
            LoginImageVerifyDialog.getNewInstance(bundle).show(mActivity.getFragmentManager(), "LoginImageVerifyDialog");
        } else {
            LoginImageVerifyDialog.showToast(mActivity, CheckLogin.STRING_VERI_REFUSED, 1000);
            SlideUtil.onFail(4002, CheckLogin.STRING_VERI_REFUSED);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Null or malformed Base64 throws and yields null. Bytes that are not an image also yield
     * null.
     */
    private static Bitmap decode(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
