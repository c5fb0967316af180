/*
 * Shows one appeal against a penalty and, when the list item allows editing, lets the driver
 * submit a reason and voucher images. show passes the list item as the "activity_extra" extra and
 * starts the page for a result. onCreate reads that item, findViews sets the edit state, and
 * loadAppealDetail fetches the detail. handleDetailResult then spreads the detail over the status,
 * vouchers, complaint, task card and submit button. voucherList is shared by the page, the upload
 * callback and ImageAdapter, and holds the literal "add" as a placeholder for the upload tile. A
 * successful submit returns result code 2 to the caller and closes the page.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ViewStubCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.preference.driver.R;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.response.AppealApplyResult;
import com.preference.driver.data.response.AppealDetailResult;
import com.preference.driver.data.response.AppealListResult;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.ui.view.OrderRouteLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机申诉处理详情页面
 */
public class DriverAppealDetailActivity extends BaseCameraImgActivity {
    /**
     * Request code used by show when starting this page for a result; a successful submit answers
     * it with result code 2.
     */
    public final static int REQUEST_CODE = 88;
    /**
     * The list entry that opened this page. Its orderId, type and preparationId key both the
     * detail query and the submit, and its ifEdit and status decide which controls are shown.
     */
    AppealListResult.Item appealItem ;
    TextView statusNameView, statusDescView, suggestResultView, ruleView;
    EditText reasonEditText;
    GridView voucherGridView;
    OrderRouteLayout routeLayout;
    ViewStubCompat stub1View, stub2View;
    View statusView,complaintView, submitView, suggestionView;

    public static void show(Activity activity, AppealListResult.Item item) {
        Intent intent = new Intent(activity, DriverAppealDetailActivity.class);
        intent.putExtra("activity_extra", item);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Limit on voucher tiles: once the list grows past it, the "add" placeholder is dropped.
     */
    final int maxImageCount = 20; //最大上传图片量
    /**
     * Image URLs shown in the grid, plus the string "add" for the upload tile when editing is
     * allowed. Server vouchers and new uploads are inserted at index 0, so the placeholder that
     * findViews appends stays last.
     */
    ArrayList<String> voucherList = new ArrayList<>(5); //凭证图片列表
    ImageAdapter imageAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_appeal_detail);
        setTitleAndLeftBack("一键申诉");
        voucherList.clear();
        setAutoUpload(true);
        try {
            // A missing extra, or one of the wrong type, lands in the catch and finishes the page.
            appealItem = (AppealListResult.Item) getIntent().getSerializableExtra("activity_extra");
            if (appealItem == null) {
                throw new Exception("obj is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // findViews must run before loadAppealDetail. It adds the "add" placeholder that
        // setupVouchers keeps last, and the detail callback binds into the views it looks up.
        findViews();
        loadAppealDetail();
    }

    @Override
    protected void onUploadResult(ImageUploadResult result, int type) {
        if(result.data !=null && !TextUtils.isEmpty(result.data.url)){
            // Types 1 and 2 are the two values the upload tile passes to showCameraOrAlbumDialog;
            // any other type is ignored, as is an upload with no URL.
            switch(type){
                case 1:
                case 2:
                    voucherList.add(0,"http://"+result.data.url);
                    // Example: 19 images plus "add" make 20 entries. One more upload makes 21,
                    // which exceeds 20, so "add" is removed and 20 images remain with no upload
                    // tile.
                    if(voucherList.size()>maxImageCount){
                        voucherList.remove("add");
                    }
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * A null result or null data leaves the views as findViews set them. setupVouchers creates
     * imageAdapter, which onUploadResult later refreshes.
     */
    private void handleDetailResult(AppealDetailResult result) {
        if(result!=null && result.data !=null){
            bindAppealResult(result);
            setupVouchers(result);
            bindDetailViews(result);
            bindExtraInfo(result);
            bindSubmitAction();
        }
    }

    private void bindExtraInfo(AppealDetailResult result) {
    }

    private void bindDetailViews(AppealDetailResult result) {
        // The suggestion block is hidden when there is no suggestion text, and the rule text is
        // rendered as HTML.
        if (TextUtils.isEmpty(result.data.appealSuggestDesc)) {
            suggestionView.setVisibility(View.GONE);
        } else {
            suggestResultView.setText(result.data.appealSuggestDesc);
        }
        if (!TextUtils.isEmpty(result.data.appealRuleDesc)) {
            ruleView.setText(Html.fromHtml(result.data.appealRuleDesc));
        }
        // A saved reason selects the second stub layout, otherwise the first. A stub can be
        // inflated only once, so this must not run twice on the same page.
        if (!TextUtils.isEmpty(result.data.reason)) {
            reasonEditText.setText(result.data.reason);
            stub2View.inflate();
        } else {
            stub1View.inflate();
        }
        bindComplaintView();
        bindTaskInfo(result.data.getTaskInfo());



    }

    /**
     * The status block is hidden when appealResult is empty. The colour comes from the list item's
     * status, not from the detail: 1 and 3 give red, 2 gives blue and anything else dark gray, the
     * same mapping bindComplaintView uses.
     */
    void bindAppealResult(AppealDetailResult result){
        if(TextUtils.isEmpty(result.data.appealResult)){
            statusView.setVisibility(View.GONE);
        }else{
            statusNameView.setText(result.data.appealResult);
            statusDescView.setText(result.data.appealTip);
            switch (appealItem.status){
                case 1:
                case 3:
                    statusNameView.setTextColor(Color.parseColor("#ff4242"));
                    break;
                case 2:
                    statusNameView.setTextColor(Color.parseColor("#2489d1"));
                    break;
                default:
                    statusNameView.setTextColor(Color.parseColor("#333333"));
                    break;
            }
        }
    }

    /**
     * 发送申诉请求
     */
    private void bindSubmitAction() {
        submitView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request works on a copy, so removing the "add" placeholder does not drop the
                // upload tile from the grid the adapter still shows.
                ArrayList<String> mList = new ArrayList<String>(5);
                mList.addAll(voucherList);
                mList.remove("add");
                // Reasons shorter than five characters are rejected with a toast and nothing is
                // sent: four characters fail, five pass.
                if(reasonEditText.getText().toString().length()<5){
                    ToastUtil2.show("请填写（五个字以上）");
                }else{
                    RequestParams params = new RequestParams();
                    params.put("orderId",appealItem.orderId);
                    params.put("type",appealItem.type);
                    params.put("reason",reasonEditText.getText().toString());
                    params.put("vouchers",mList);
                    params.put("preparationId",appealItem.preparationId);
                    HttpClient2.getInstance().post(DriverAppealDetailActivity.this, ServiceMap.applyAppeal, params,applyCallback);
                }
            }
        }));
    }

    /**
     * Callback for the submit request. A failure shows a fixed message and keeps the page open for
     * another try. Success shows the server's message if there is one, returns result code 2 to
     * the caller and closes the page.
     */
    HttpClient2.HttpCallback applyCallback = new HttpClient2.HttpCallback<AppealApplyResult>(){

        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHttpFail(BaseResult result) {
            ToastUtil2.show("输入有误或系统错误\n（不支持输入表情符号）");
        }

        @Override
        public void onHttpResult(AppealApplyResult result) {
            if(!TextUtils.isEmpty(result.data)){
                ToastUtil2.show(result.data);
            }
            setResult(2);
            finish();
        }
    };

    /**
     * show the task info
     * @param taskInfo
     */
    private void bindTaskInfo(TaskListResult.TaskInfo taskInfo) {
        // Without task info the task card keeps its layout defaults. Any exception while filling
        // the card is printed and ignored, so the remaining steps of handleDetailResult still run.
        if(taskInfo==null)return;
        try{
            routeLayout = (OrderRouteLayout)findViewById(R.id.order_view);
            TextView taskDate = (TextView)findViewById(R.id.task_date); taskDate.getPaint().setFakeBoldText(true);
            TextView taskWeek = (TextView)findViewById(R.id.task_week);
            TextView taskTime = (TextView)findViewById(R.id.task_time);
            ImageView taskServiceTypeView = (ImageView) findViewById(R.id.task_service_type);
            ImageView sellTypeView = (ImageView) findViewById(R.id.sell_type);
            // ServiceConstant returns -1 when it has no icon for the type, and the icon view is
            // then hidden.
            int serviceRes= ServiceConstant.getImageResourceByServcieType(taskInfo.serviceType);
            if(serviceRes != -1){
                taskServiceTypeView.setVisibility(View.VISIBLE);
                taskServiceTypeView.setImageResource(serviceRes);
            }else{
                taskServiceTypeView.setVisibility(View.GONE);
            }
            int sellRes= ServiceConstant.getImageResourceBySellType(taskInfo.saleType);
            if(sellRes != -1){
                sellTypeView.setVisibility(View.VISIBLE);
                sellTypeView.setImageResource(sellRes);
            }else{
                sellTypeView.setVisibility(View.GONE);
            }
            // All three labels come from the same bookTime, formatted three ways.
            taskDate.setText(DateUtils.formatDriverDate(mContext, taskInfo.bookTime));
            taskWeek.setText(DateUtils.formatDriverWeek(mContext, taskInfo.bookTime));
            taskTime.setText(DateUtils.formatDriverTime(mContext, taskInfo.bookTime));
            routeLayout.initFlightNoView(taskInfo, false);
            routeLayout.initRouteView(taskInfo);
            routeLayout.initMultiTipsView(taskInfo, false);
            routeLayout.initPreMoneyView(taskInfo);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载图片列表
     * @param result
     */
    private void setupVouchers(AppealDetailResult result) {
        // Server vouchers go in front of whatever findViews put in the list, so the "add"
        // placeholder stays the last tile. The adapter is built on voucherList itself, so later
        // changes to that list appear after notifyDataSetChanged.
        if (result.data.vouchers != null) {
            voucherList.addAll(0, result.data.vouchers);
        }
        imageAdapter = new ImageAdapter(this, R.layout.image_with_right_del, voucherList);
        voucherGridView.setAdapter(imageAdapter);


    }

    /**
     * 绑定申诉投诉内容
     */
    private void bindComplaintView() {
        // Fills the complaint block from the list item rather than from the detail response. The
        // views are looked up inside complaintView, so the local statusNameView is that block's
        // own view, not the status block's field of the same name.
        complaintView = findViewById(R.id.tousu_view);

        TextView titleView = (TextView) complaintView.findViewById(R.id.title);
        TextView statusNameView = (TextView) complaintView.findViewById(R.id.status_name);
        TextView timeView = (TextView) complaintView.findViewById(R.id.time);
        TextView reasonView = (TextView) complaintView.findViewById(R.id.reason);
        TextView resultView = (TextView) complaintView.findViewById(R.id.result);
        TextView tipView = (TextView) complaintView.findViewById(R.id.tip);
        titleView.setText(appealItem.typeName);
        statusNameView.setText(appealItem.statusName);
        resultView.setText(appealItem.punishResult);
        reasonView.setText(appealItem.punishReason);
        timeView.setText(appealItem.punishTime);
        tipView.setText(appealItem.tip);
        switch (appealItem.status){
            case 1:
            case 3:
                statusNameView.setTextColor(Color.parseColor("#ff4242"));
                break;
            case 2:
                statusNameView.setTextColor(Color.parseColor("#2489d1"));
                break;
            default:
                statusNameView.setTextColor(Color.parseColor("#333333"));
                break;
        }
    }

    /**
     * 初始化视图控件
     */
    private void findViews() {
        statusView = findViewById(R.id.status_view);
        statusNameView = (TextView) findViewById(R.id.status_name);
        statusDescView = (TextView) findViewById(R.id.status_desc);
        suggestionView = findViewById(R.id.suggestion_view);
        suggestResultView = (TextView) findViewById(R.id.suggest_result);
        ruleView = (TextView) findViewById(R.id.rule);
        reasonEditText = (EditText) findViewById(R.id.edittext);
        voucherGridView = (GridView) findViewById(R.id.grid_view);
        submitView = findViewById(R.id.action);
        stub1View = (ViewStubCompat) findViewById(R.id.stub1);
        stub2View = (ViewStubCompat) findViewById(R.id.stub2);
        // ifEdit from the list item controls three things together: the submit button, whether the
        // reason can be typed, and whether the "add" upload tile exists.
        submitView.setVisibility(appealItem.ifEdit?View.VISIBLE:View.GONE);
        reasonEditText.setEnabled(appealItem.ifEdit);
        if(appealItem.ifEdit){
            voucherList.add("add");//新增按钮
        }
        //状态为5时隐藏输入框、图片列表和申诉规则说明
        if(appealItem.status == 5){
            this.findViewById(R.id.editcontainer).setVisibility(View.GONE);
            this.findViewById(R.id.gridcontainer).setVisibility(View.GONE);
            this.findViewById(R.id.rule_view).setVisibility(View.GONE);

        }
    }

    /**
     * Queries the detail with the same orderId, type and preparationId that a submit later sends.
     * A failure shows the server's description when there is one and always closes the page, since
     * nothing can be shown without the detail.
     */
    private void loadAppealDetail() {
        RequestParams params = new RequestParams();
        params.put("orderId",appealItem.orderId);
        params.put("type",appealItem.type);
        params.put("preparationId",appealItem.preparationId);
        HttpClient2.getInstance().post(this, ServiceMap.queryAppeal, params, new HttpClient2.HttpCallback<AppealDetailResult>() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpFail(BaseResult result) {
                if (!(result == null || TextUtils.isEmpty(result.bstatus.des))) {
                    ToastUtil2.show(result.bstatus.des);
                }
                finish();
            }

            @Override
            public void onHttpResult(AppealDetailResult result) {
                handleDetailResult(result);
            }
        });
    }


    //region ImageAdapter
    public class ImageAdapter extends ArrayAdapter<String> {
        /**
         * The adapter's backing list is the activity's voucherList, so edits through
         * activity.voucherList and through the adapter touch the same entries. This field gives
         * access to that list and to the photo picker.
         */
        private DriverAppealDetailActivity activity;
        private Uri defaultImageUri;
        private int layoutId;
        public ImageAdapter(DriverAppealDetailActivity context, int resource, List<String> objects) {
            super(context, resource, objects);
            activity = context;
            layoutId = resource;
            Resources res = activity.getResources();
            defaultImageUri = Uri.parse("android.resource://"
                    + res.getResourcePackageName(R.drawable.btn_img_upload)
                    + '/' + res.getResourceTypeName(R.drawable.btn_img_upload)
                    + '/' + res.getResourceEntryName(R.drawable.btn_img_upload));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused through the tag holder. A recycled view may have shown either kind
            // of tile before, so each branch resets the click listener, visibility and tag it
            // uses.
            FeedbackActivity.ImageItemHolder holder = null;
            if(convertView ==null){
                convertView = LayoutInflater.from(activity).inflate(layoutId, null, false);
                holder = new FeedbackActivity.ImageItemHolder();
                holder.itemView = convertView.findViewById(R.id.btn_del);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.btn_upload);
                convertView.setTag(holder);
            }else{
                holder = (FeedbackActivity.ImageItemHolder) convertView.getTag();
            }
            String path = getItem(position);
            // The placeholder shows the upload drawable, and a tap opens the picker only when
            // editing is allowed. Its delete button is hidden and given a null tag, so a stale
            // path cannot be deleted.
            if("add".equals(path)){
                holder.imageView.setImageURI(defaultImageUri);
                if (appealItem.ifEdit) {
                    holder.imageView.setOnClickListener(clickListener);
                }
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setTag(null);
            }else{
                // Real images load a 300x300 scaled URL. The delete button carries the image path
                // in its tag, which the click listener reads to know what to remove.
                holder.imageView.setImageURI(ImageUploadResult.getScalURL(path, "300x300"));
                holder.imageView.setOnClickListener(null);

                if (appealItem.ifEdit) {
                    holder.itemView.setOnClickListener(clickListener);
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.setTag(path);
                }else{
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setTag(null);
                }
            }

            return convertView;
        }
        /**
         * One listener serves both buttons and tells them apart by view id.
         */
        SafeClickListener clickListener = new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch(view.getId()){
                    case R.id.btn_del:
                        String url = (String) view.getTag();
                        if(!TextUtils.isEmpty(url)){
                            // Example: with 20 images and no placeholder, deleting one leaves 19
                            // entries. 19 is below 20 and "add" is missing, so the placeholder is
                            // appended at the end and the upload tile returns.
                            activity.voucherList.remove(url);
                            int count = getCount();
                            if(count<maxImageCount && !activity.voucherList.contains("add")){
                                activity.voucherList.add("add");
                            }
                            // Removing through the adapter also tells the grid to redraw.
                            remove(url);
                        }
                        break;
                    case R.id.btn_upload:
                        // Passes 1 and 2, the types onUploadResult accepts.
                        activity.showCameraOrAlbumDialog(1, 2);
                        break;
                }
            }
        });
    }

}
