/*
 * A row showing a label, a description, an image thumbnail and an arrow, whose value is an image
 * URL. setValue normalizes the URL, shows a scaled thumbnail and toggles the required tip.
 * Editability follows the same mode rules as Txt_Edit_View but is applied to the whole row through
 * the overridden setEnabled, which also hides the arrow.
 */
package com.preference.driver.ui.activity.informations;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.preference.driver.R;
import com.preference.driver.ViewIds;
import com.preference.driver.data.response.ImageUploadResult;

public class Txt_Img_Arrow_Txt_Img_View extends LinearLayout implements Enableable {
    TextView nameView;
    TextView descView;
    View requiredTipView;
    SimpleDraweeView imageView;
    View arrowView;

    /**
     * Stays null until a non-empty URL is set; passing an empty URL later does not clear it.
     */
    String imageUrl;
    boolean required = true;
    int enableMode = Txt_Edit_View.MODE_ENABLED;
    boolean initiallyEmpty = true;
    boolean enabledFlag = true;


    public Txt_Img_Arrow_Txt_Img_View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public Txt_Img_Arrow_Txt_Img_View(Context context) {
        this(context, null);
    }

    public Txt_Img_Arrow_Txt_Img_View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.view_txt_img_arrow_txt_img, this);
        nameView = (TextView) view.findViewById(R.id.name);
        descView = (TextView) view.findViewById(R.id.desc);
        imageView = (SimpleDraweeView) view.findViewById(R.id.value);
        arrowView = view.findViewById(R.id.ic);
        requiredTipView = view.findViewById(R.id.requied_tip);
        SimpleDraweeView descImageView = (SimpleDraweeView) view.findViewById(R.id.desc_img);

        View divider = view.findViewById(R.id.divider);
        boolean showDivider = true;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ViewIds.Styleables.infoItemAttrs);
            if (typedArray != null) {
                int n = typedArray.getIndexCount();
                for (int i = 0; i < n; i++) {
                    int index = typedArray.getIndex(i);
                    // Indices into infoItemAttrs: 0 label, 2 description text, 3 divider, 4
                    // description image background, 5 enable mode, 6 required.
                    switch (index) {
                        case 0:
                            setName(typedArray.getText(index));
                            break;
                        case 4:
                            descImageView.setBackgroundDrawable(typedArray.getDrawable(index));
                            break;
                        case 2:
                            descView.setText(typedArray.getText(index));
                            break;
                        case 3:
                            showDivider = typedArray.getBoolean(index, true);
                            break;
                        case 5:
                            enableMode = typedArray.getInt(index, Txt_Edit_View.MODE_ENABLED);
                            break;
                        case 6:
                            required = typedArray.getBoolean(index, true);
                            break;
                    }
                }
            }
            typedArray.recycle();
        }
        divider.setVisibility(showDivider ? VISIBLE : GONE);


        // Goes through the overridden setEnabled, so a disabled row also hides its arrow.
        if (enableMode == Txt_Edit_View.MODE_DISABLED) setEnabled(false);
    }

    private void setName(CharSequence s) {
        nameView.setText(s);
    }

    public String getName() {
        return nameView.getText().toString();
    }

    public String getValue() {
        return imageUrl;
    }

    public boolean valid() {
        return !required || !TextUtils.isEmpty(imageUrl);
    }

    public void setValue(String url, boolean forceBindInitialValue) {
        boolean of = TextUtils.isEmpty(url);
        if (!of) {
            imageUrl = url.startsWith("http") ? url : "http://" + url;
            // The thumbnail loads the 200x200 scaled URL, while imageUrl and getValue keep the
            // full one.
            imageView.setImageURI(Uri.parse(getImgScalURL(imageUrl)));
        }
        if (forceBindInitialValue) {
            initiallyEmpty = of;
        }

        // The tip's visibility follows only the URL passed to this call, not imageUrl. Unlike the
        // text rows, this setValue does not rerun viewEnable, so a new initiallyEmpty takes effect
        // at the next enabled call.
        requiredTipView.setVisibility(of?VISIBLE:INVISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The arrow is visible only while the row is enabled.
        arrowView.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    @Override
    public void enabled(boolean enabled) {
        this.enabledFlag = enabled;

        viewEnable();
    }

    private void viewEnable() {
        if (!enabledFlag) {
            setEnabled(false);
            return;
        }

        switch (enableMode) {
            case Txt_Edit_View.MODE_ENABLED:
                setEnabled(true);
                break;
            case Txt_Edit_View.MODE_DISABLED:
                setEnabled(false);
                break;
            case Txt_Edit_View.MODE_CONDITIONAL:
                setEnabled(initiallyEmpty);
                break;
        }
    }

    public String getImgScalURL(String url) {
        // Asks ImageUploadResult for the 200x200 variant of the URL.
        return ImageUploadResult.getScalURL(url,"200x200");
    }
}
