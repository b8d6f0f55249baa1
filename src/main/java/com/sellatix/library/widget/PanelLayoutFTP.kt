/*
 * Lets a LinearLayoutCompat be capped in size: onMeasure shrinks each incoming spec to a stored
 * width or height limit, keeping its mode, before normal linear measurement. Width comes from
 * attributes or a setter, height only from a setter.
 */
package com.sellatix.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import resources.MaxWidthLinearLayoutStyleable

class PanelLayoutFTP : LinearLayoutCompat {

    private var mMaxWidth = 0
    private var mMaxHeight = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Only this constructor reads the attribute. When it is absent, Integer.MAX_VALUE never
        // beats a spec size, so there is no cap. The other constructors leave 0, which also means
        // no cap.
        val res =
            context.obtainStyledAttributes(attrs, MaxWidthLinearLayoutStyleable.attributes)

        mMaxWidth = res.getDimensionPixelSize(
            MaxWidthLinearLayoutStyleable.maxWidthIndex,
            Integer.MAX_VALUE
        )

        res.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        var widthSpec = widthMeasureSpec
        var heightSpec = heightMeasureSpec


        // A limit of 0 means no cap. Example: with limit 300, spec AT_MOST 500 becomes AT_MOST
        // 300, and spec 200 stays untouched.
        if (mMaxWidth > 0 && mMaxWidth < width) {
            widthSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.getMode(widthSpec))
        }

        if (mMaxHeight > 0 && mMaxHeight < height) {
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.getMode(heightSpec))
        }

        super.onMeasure(widthSpec, heightSpec)
    }

    fun setmMaxHeight(mMaxHeight: Int) {
        this.mMaxHeight = mMaxHeight
    }

    fun setmMaxWidth(mMaxWidth: Int) {
        this.mMaxWidth = mMaxWidth
    }
}
