/*
 * A FrameLayout that paints a drawable behind the top part of its first child. initView reads a
 * height ratio and a drawable from the PartBackgroundRelativeLayout styleable. It then posts work
 * so that children already exist. A second post on the child waits for its size, then inserts a
 * plain View at index 0 sized to the child's top margin plus that share of its height. Without an
 * AttributeSet nothing is added.
 */
package com.preference.driver.ui.views

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.preference.driver.ResIds.Styleables

class PartBackgroundFrameLayout : FrameLayout {



    constructor(context: Context):super(context) {
        initView(context, null, 0, 0)
    }
    constructor(context: Context, attributeSet: AttributeSet?):super(context,attributeSet) {
        initView(context, attributeSet, 0, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int):super(context,attributeSet, defStyleAttr) {
        initView(context, attributeSet, defStyleAttr, 0)
    }


    @TargetApi(21)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int):super(context, attributeSet, defStyleAttr, defStyleRes) {
        initView(context, attributeSet, defStyleAttr, defStyleRes)
    }

    fun initView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        attributeSet?.let {
            var typedArray =
                context.obtainStyledAttributes(
                    it,
                    Styleables.PartBackgroundRelativeLayout,
                    defStyleAttr,
                    defStyleRes
                )
            // Attribute 0 is the ratio, which defaults to 0.5 (half the child), and attribute 1 is
            // the drawable, which may be null.
            val heightRatio = typedArray.getFloat(0, 0.5f)
            var partBackground = typedArray.getDrawable(1)
            // The values are copied out first, since the TypedArray must not be used after
            // recycle.
            typedArray.recycle()

            // inserts a background view behind the first child, covering its top margin plus a share of its height
            post(object : Runnable {
                override fun run() {
                    if (childCount>0){
                        var targetChildView = getChildAt(0)
                        if (targetChildView!=null){
                            var bgView = View(context)
                            // setBackground exists from API 16; older releases use
                            // setBackgroundDrawable.
                            if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
                                bgView.background=partBackground
                            }else{
                                bgView.setBackgroundDrawable(partBackground)
                            }
                            targetChildView.post(object :Runnable{
                                override fun run() {
                                    // For a child 200 px tall with a 16 px top margin and ratio
                                    // 0.5, the height is 200 × 0.5 + 16 = 116 px; the cast holds
                                    // for FrameLayout children, whose params carry margins.
                                    var height = targetChildView.height * heightRatio+(targetChildView.layoutParams as ViewGroup.MarginLayoutParams).topMargin

                                    var params = FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        height.toInt()
                                    )
                                    // Index 0 draws the new view beneath the existing children,
                                    // and the original child moves to index 1.
                                    addView(bgView,0,params)

                                }
                            })
                        }
                    }
                }
            })

        }
    }
}
