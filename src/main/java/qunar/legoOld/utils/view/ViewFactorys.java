/*
 * Static helpers that build small pre-styled views. Some create a single Button or TextView with
 * fixed color, size and padding. Others inflate a layout and return its two named children in a
 * ViewPair whose root is the inflated group. addToTheDeuceRoot lays two given views side by side
 * with equal width. The dp constants are converted once, when the class loads.
 */
package qunar.legoOld.utils.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.QunarApp;

import qunar.legoOld.compat.BitmapHelper;

public class ViewFactorys {

    /**
     * Computed at class load through QunarApp.getContext(), so the application context must be
     * available before any member of this class is first used.
     */
    public static final int DP3 = BitmapHelper.dip2px(QunarApp.getContext(), 3);
    public static final int DP5 = BitmapHelper.dip2px(QunarApp.getContext(), 5);
    public static final int DP10 = BitmapHelper.dip2px(QunarApp.getContext(), 10);

    public static <T extends View> T make(final Context c, Class<T> clz, int resId) {

        return null;
    }

    public static ViewPair<LinearLayout, LinearLayout> makeKeyValueRoot(Context context) {
        // Inflated with a null parent, so layout_* attributes on the layout's root are ignored
        // until a parent is chosen; callers should add pair.root, not first or second, to their
        // hierarchy.
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.hotel_detail_cloud_item_multi, null);
        // The casts assume these ids are LinearLayouts in that layout; a missing id yields null
        // and a different view type throws ClassCastException.
        LinearLayout leftArea = (LinearLayout) root.findViewById(R.id.left_area);
        LinearLayout rightArea = (LinearLayout) root.findViewById(R.id.right_area);
        ViewPair<LinearLayout, LinearLayout> pair = new ViewPair<LinearLayout, LinearLayout>(leftArea, rightArea);
        pair.setRoot(root);
        return pair;
    }

    public static Button makeOrangeBtn(Context context) {
        Button button = new Button(context);
        button.setBackgroundResource(com.amap.api.navi.R.drawable.landfront_e1);
        button.setTextColor(context.getResources().getColorStateList(R.color.button_orange_txcolor_selector));
        // Sized in dp, so it scales with screen density but not with the user's font-scale
        // setting.
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        return button;
    }

    public static TextView makeGrayText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Opaque ARGB gray; each line is 1.2 times the font spacing plus 1 extra pixel.
        textView.setTextColor(0xFF7F8081);
        textView.setLineSpacing(1.0f, 1.2f);
        textView.setPadding(DP10, DP5, 0, DP5);
        return textView;
    }

    public static View makeHotelSpaceViewByZiTian(Context context) {
        View view = new View(context);
        // Sets only a minimum height; the view draws nothing and its width comes from whatever
        // layout params the parent gives it.
        view.setMinimumHeight(BitmapHelper.dip2px(context, 64));
        return view;
    }

    public static ViewPair<TextView, TextView> makeKeyValueTextView(Context c) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.hotel_detail_cloud_text_to_text, null);
        TextView keyView = (TextView) root.findViewById(R.id.tv_key);
        TextView valueView = (TextView) root.findViewById(R.id.tv_value);
        ViewPair<TextView, TextView> pair = new ViewPair<TextView, TextView>(keyView, valueView);
        pair.setRoot(root);
        return pair;
    }

    public static ViewPair<ImageView, TextView> makeIconTextView(Context c) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.nearby_view_grid, null);
        ImageView iconView = (ImageView) root.findViewById(R.id.item_src);
        TextView textView = (TextView) root.findViewById(R.id.item_text);
        ViewPair<ImageView, TextView> pair = new ViewPair<ImageView, TextView>(iconView, textView);
        pair.setRoot(root);
        return pair;
    }

    public static TextView makeBlackTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xFF333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        return textView;
    }

    public static ViewPair<TextView, TextView> makeTopBottomTextView(Context c) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.msgbox_empty_view, null);
        TextView topView = (TextView) root.findViewById(R.id.tv_top);
        TextView bottomView = (TextView) root.findViewById(R.id.tv_bottom);
        ViewPair<TextView, TextView> pair = new ViewPair<TextView, TextView>(topView, bottomView);

        pair.setRoot(root);
        return pair;
    }

    public static ViewGroup addToTheDeuceRoot(Context c, View first, View second) {
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 on both children makes the row split the space left after the
        // margin equally; e.g. 300px wide with a 30px margin gives each child 135px.
        LinearLayout.LayoutParams lpFromComment = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lpFromComment.weight = 1;
        root.addView(first, lpFromComment);

        LinearLayout.LayoutParams lpToComment = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lpToComment.weight = 1;
        // Only the second child gets a left margin, forming the gap between the two columns.
        lpToComment.leftMargin = ViewFactorys.DP10;
        root.addView(second, lpToComment);
        return root;
    }

}
