/*
 * Lets a user type feedback, attach up to five uploaded images, and post it to the Feedback
 * service. The activity and ImageGridAdapter share imageList. It holds uploaded image URLs at the
 * front and an "add" sentinel at the end while there is still room. onUploadResult prepends each
 * new URL. submitFeedback splits long text into chunks of maxLength characters and posts one
 * request per chunk. httpCallback counts the successful responses down, then thanks the user and
 * closes the screen.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.preference.driver.R;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import app.common.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseCameraImgActivity {

    /**
     * Builds an explicit Intent from the application context and starts the screen from the
     * caller.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), FeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        setTitleAndLeftBack("意见反馈");

        // Seeds the list with only the "add" sentinel, so the grid opens with a single upload
        // tile.
        imageList.clear();
        imageList.add("add");

        setAutoUpload(true);

        initViews();
    }


    @Override
    protected void onUploadResult(ImageUploadResult result, int uploadType) {
        // A result without data, or with an empty URL, is dropped and the grid stays unchanged.
        if (result.data == null || TextUtils.isEmpty(result.data.url)) {
            return;
        }
        // Types 1 and 2 are handled the same way; they are the values the adapter's click listener
        // passes to showCameraOrAlbumDialog. Any other type is ignored.
        switch (uploadType) {
            case 1:
            case 2:
                imageList.add(0, "http://" + result.data.url);
                // Five images plus the sentinel make six entries. For example, four images plus
                // "add" is 5; a fifth upload makes 6, so "add" is dropped and 5 images remain.
                if (imageList.size() >= 6) {
                    //已经5张了，不显示添加了
                    imageList.remove("add");
                }
                // The adapter wraps this same list, so notifying it is enough to redraw the grid.
                imageAdapter.notifyDataSetChanged();
                break;
        }
    }

    EditText editContent;
    GridView imageGrid;
    View submitButton;
    ImageGridAdapter imageAdapter;
    /**
     * The largest number of characters sent in one content parameter; longer text becomes several
     * requests.
     */
    int maxLength = 800;
    /**
     * This list is the adapter's backing data, so changes made here or through the adapter's
     * remove show up in both.
     */
    ArrayList<String> imageList = new ArrayList<String>(5);
    /**
     * The number of feedback requests still waiting for a successful response; submitFeedback
     * resets it on each submission.
     */
    int pendingCount = 1;

    private void initViews() {
        editContent = (EditText) findViewById(R.id.edittext);
        imageGrid = (GridView) findViewById(R.id.grid_view);
        submitButton = findViewById(R.id.btn_action);
        // The button stays disabled until the text watcher sees more than four characters.
        submitButton.setEnabled(false);
        imageAdapter = new ImageGridAdapter(this, R.layout.image_with_right_del, imageList);
        imageGrid.setAdapter(imageAdapter);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the untrimmed text, so five characters, spaces included, enable the
                // button.
                submitButton.setEnabled(s.length() > 4);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        }));
    }


    private void submitFeedback() {
        String content = editContent.getText().toString().trim();
        ArrayList<String> contentParts = new ArrayList<>(1);
        // Cuts the trimmed text from the front into pieces of maxLength. For example, 1900
        // characters become parts of 800, 800 and 300.
        while (content.length() > maxLength) {
            String tmp = content.substring(0, maxLength);
            contentParts.add(tmp);
            content = content.substring(maxLength);
        }
        // The remainder is kept only if it is non-empty, so text of exactly 1600 characters yields
        // two parts, not three.
        if (!TextUtils.isEmpty(content)) {
            contentParts.add(content);
        }
        // One response is expected per part. Text that is empty after trimming gives no parts, so
        // pendingCount becomes 0 and no request is sent.
        pendingCount = contentParts.size();
        // A copy of the image list without the "add" sentinel; it is serialized to JSON once and
        // sent with every part.
        ArrayList<String> imgList = new ArrayList<>(5);
        imgList.addAll(imageList);
        imgList.remove("add");
        RequestParams params = new RequestParams();
        params.put("imgList", JsonUtil.toJson(imgList));
        for (int i = 0; i < contentParts.size(); i++) {
            // With several parts, each content gets a prefix with its index and the total; for
            // example, part 2 of 3 starts with 【第2共3】.
            if (contentParts.size() > 1) {
                String pre = "【第" + (i + 1) + "共" + contentParts.size() + "】";
                params.put("content", pre + contentParts.get(i));
            } else {
                params.put("content", (contentParts.get(i)));
            }
            // Every part goes through the same params object and the same callback, so responses
            // are counted in httpCallback in whatever order they arrive.
            HttpClient2.getInstance().post(this, ServiceMap.Feedback, params, httpCallback);
        }
    }

    HttpClient2.HttpCallback httpCallback = new HttpClient2.HttpCallback() {
        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHttpFail(BaseResult failResult) {
            // Shows the server's description only when the failure carries a non-empty one; a
            // failure does not change pendingCount.
            if (null != failResult && null != failResult.bstatus && !TextUtils.isEmpty(failResult.bstatus.des)) {
                ToastUtil2.show(failResult.bstatus.des);
            }
        }

        @Override
        public void onHttpResult(Object result) {
            // Each successful response counts one part down, and the screen closes after the last.
            // For example, three parts need three results.
            pendingCount--;
            if (pendingCount < 1) {
                ToastUtil2.show("感谢反馈，我们会在一个工作日内与您联系");
                finish();
            }
        }
    };


    /**
     * Cached in a grid cell's tag: itemView is the delete button and imageView is the thumbnail or
     * the upload tile.
     */
    public static class ImageItemHolder {
        public View itemView;
        public SimpleDraweeView imageView;
    }

    /**
     * Draws the "add" entry as the upload tile and every other entry as a thumbnail with a delete
     * button.
     */
    public static class ImageGridAdapter extends ArrayAdapter<String> {

        private FeedbackActivity activity;
        private int itemLayoutRes;
        private Uri placeholderUri;

        public ImageGridAdapter(FeedbackActivity context, int resource, List<String> objects) {
            super(context, resource, objects);
            activity = context;
            itemLayoutRes = resource;

            Resources resources = activity.getResources();
            // Builds an android.resource URI from the upload drawable's package, type and entry
            // names, so the Fresco view can load it like any other URI.
            String placeholderUriText = "android.resource://" + resources.getResourcePackageName(R.drawable.btn_img_upload)
                    + '/' + resources.getResourceTypeName(R.drawable.btn_img_upload)
                    + '/' + resources.getResourceEntryName(R.drawable.btn_img_upload);
            placeholderUri = Uri.parse(placeholderUriText);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ImageItemHolder holder;
            if (convertView == null) {
                // Inflated without a parent. The holder is made once and kept in the tag, so
                // recycled cells skip findViewById.
                convertView = LayoutInflater.from(activity).inflate(itemLayoutRes, null, false);
                holder = new ImageItemHolder();
                holder.itemView = convertView.findViewById(R.id.btn_del);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.btn_upload);
                convertView.setTag(holder);
            } else {
                holder = (ImageItemHolder) convertView.getTag();
            }

            String url = getItem(position);
            // A recycled cell may have shown either kind of entry, so both branches reset the
            // listener, visibility and tag.
            if ("add".equals(url)) {
                //加号
                holder.imageView.setImageURI(placeholderUri);
                holder.imageView.setOnClickListener(clickListener);
                holder.itemView.setVisibility(View.GONE);
                // A null tag makes the delete handler ignore this hidden button.
                holder.itemView.setTag(null);
            } else {
                // Loads the thumbnail through ImageUploadResult.getScalURL at 300x300. Only the
                // delete button is clickable, and its tag carries the URL to remove.
                holder.imageView.setImageURI(ImageUploadResult.getScalURL(url, "300x300"));
                holder.imageView.setOnClickListener(null);
                holder.itemView.setTag(url);
                holder.itemView.setOnClickListener(clickListener);
                holder.itemView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * One listener is shared by every cell; it tells the upload tile and the delete button
         * apart by view id.
         */
        SafeClickListener clickListener = new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard before handling either click.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                switch (v.getId()) {
                    case R.id.btn_upload:
                        // The two numbers are the upload types that onUploadResult accepts.
                        activity.showCameraOrAlbumDialog(1, 2);
                        break;
                    case R.id.btn_del:
                        Object object = v.getTag();
                        if (object != null) {
                            String url = (String) object;
                            if (!TextUtils.isEmpty(url)) {
                                // For example, with five images and no sentinel, deleting one
                                // leaves 4, which is below 5, so "add" is appended at the end
                                // again. ArrayAdapter.remove then works on the same list and
                                // notifies the grid.
                                activity.imageList.remove(url);
                                if (getCount() < 5) {
                                    if (!activity.imageList.contains("add")) {
                                        activity.imageList.add("add");
                                    }
                                }
                                remove(url);
                            }
                        }
                        break;
                }
            }
        });
    }
}
