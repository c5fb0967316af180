/*
 * A single tab cell: it inflates a horizontal or vertical layout, holds the label, the normal and
 * selected text colours, and backgrounds given as drawables or resource ids. It can draw a red dot
 * over its top-right corner. updateSelectState switches the background, the label colour and the
 * visibility of the linked content pane together. The host tab bar supplies the index, layoutId,
 * pane and backgrounds, and calls this method whenever the selection or backgrounds change.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.QunarApp;

import qunar.legoOld.compat.BitmapHelper;

/**************************************************
 * <p/>
 * Descript：Tab的每一项
 **************************************************/
public class TabCornerItemView extends LinearLayout {
    protected Context mContext;
    private TextView tvTabName;
    private String nickName;
    private int layoutId;
    private ColorStateList selectedTextColor = null;
    private ColorStateList normalTextColor = null;
    /**
     * Always false, so isCheck() always returns false.
     */
    private final boolean isCheck = false;

    /**
     * The inner view that carries the normal or selected background.
     */
    private LinearLayout llBackGroundCenter = null;

    /**
     * Neither inflates the content nor assigns tvTabName; only the six-argument constructor does
     * both.
     */
    public TabCornerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public TabCornerItemView(Context context, String nickName1,int orientation, float textSize,
                             ColorStateList normalTextColor,ColorStateList selectedTextColor) {
        this(context, null);
        this.mContext = context;
        this.nickName = nickName1;
        this.selectedTextColor = selectedTextColor;
        this.normalTextColor =normalTextColor;
        this.setOrientation(orientation);
        if(orientation == LinearLayout.HORIZONTAL) {
            // Inflating into this attaches the layout's views as children, so the findViewById
            // calls below can find them.
            LayoutInflater.from(getContext()).inflate(R.layout.tab_corner_item_horizontal, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.tab_corner_item_vertical, this);
        }
        llBackGroundCenter =  (LinearLayout)findViewById(R.id.llBackGroundCenter);
        tvTabName = (TextView) findViewById(R.id.tvTabName);
        // The size arrives already in pixels from the host, so the pixel unit avoids scaling it a
        // second time.
        tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize); // 使用PX，而不是SP
        tvTabName.setTextColor(normalTextColor);
    }

    /**
     * 更新选中状态
     */
    public void updateSelectState(boolean bool) {
        if(bool){
            // A drawable takes precedence over a resource id; when neither is set, the background
            // stays as it was.
            if(mSelectedDrawable!=null) {
                llBackGroundCenter.setBackgroundDrawable(mSelectedDrawable);
            } else if(selectResId != -1) {
                llBackGroundCenter.setBackgroundResource(selectResId);
            }
            if(layout!=null) {
                layout.setVisibility(View.VISIBLE);
            }
            tvTabName.setTextColor(selectedTextColor);
        }else{
            if(mNormalDrawable!=null) {
                llBackGroundCenter.setBackgroundDrawable(mNormalDrawable);
            } else if(normalRdsId != -1) {
                llBackGroundCenter.setBackgroundResource(normalRdsId);
            }
            if(layout!=null) {
                layout.setVisibility(View.GONE);
            }
            tvTabName.setTextColor(normalTextColor);
        }
    }

    /**
     * 显示小红点
     */
    public void setShowRed() {
        isShowRed = true;
        invalidate();
    }

    /**
     * 不显示小红点
     */
    public void setUnshowRed() {
        isShowRed = false;
        invalidate();
    }

    /**
     * Computed from the app context when the cell is created; the dot has a 5 dp radius and sits 2
     * dp in from the edges.
     */
    private int radius = BitmapHelper.dip2px(QunarApp.getContext(), 5);
    private int padding = BitmapHelper.dip2px(QunarApp.getContext(), 2);
    private boolean isShowRed = false;
    private Paint mRedPaint;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the dot on top of the label and background.
        super.dispatchDraw(canvas);
        if (isShowRed) {
            if (null == mRedPaint) {
                mRedPaint = new Paint();
                mRedPaint.setAntiAlias(true);
                mRedPaint.setColor(Color.RED);
            }
            // Example: at density 2, radius is 10 and padding 4, so on a 200 px wide cell the
            // centre is (186, 14) and the circle spans x 176 to 196 and y 4 to 24.
            canvas.drawCircle(this.getWidth() - radius - padding, radius + padding, radius, mRedPaint);
        }
    }


    /**
     * -1 marks a resource id that has not been set.
     */
    private int normalRdsId =-1;
    private int selectResId =-1;
    private Drawable mNormalDrawable;
    private Drawable mSelectedDrawable;
    /**
     * Stores the ids and applies them at once; drawables set earlier still take precedence over
     * them.
     */
    public void setBackgroundRes(int normalRes, int selectRes,boolean select) {
        this.normalRdsId = normalRes;
        this.selectResId = selectRes;
        this.updateSelectState(select);
    }

    public void setBackgroundRes(Drawable normalDrawable, Drawable selectDrawable,boolean select) {
        this.mNormalDrawable = normalDrawable;
        this.mSelectedDrawable=selectDrawable;
        this.updateSelectState(select);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTabName(CharSequence text) {
        tvTabName.setText(text);
    }

    public boolean isCheck() {
        return isCheck;
    }

    public TextView getTvTabName() {
        return tvTabName;
    }


    private View layout;

    /**
     * Takes the selected drawable first, and only stores the pair; they take effect on the next
     * updateSelectState call.
     */
    public void setTabBackground(Drawable mSelectedDrawable,Drawable mNormalDrawable){
        this.mSelectedDrawable = mSelectedDrawable;
        this.mNormalDrawable = mNormalDrawable;
    }

    public View getLayout() {
        return layout;
    }

    public void setLayout(View layout) {
        this.layout = layout;
    }

    /**
     * The cell's position in the host's item list, reassigned by the host when items are removed.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
