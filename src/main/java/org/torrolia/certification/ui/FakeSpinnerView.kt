/*
 * Inflates its layout into itself and takes the theme's selectable item background. It then copies
 * android:text and android:maxLines from the XML attributes onto the inner TextView and applies
 * padding scaled by screen density.
 */
package org.torrolia.certification.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import org.torrolia.certification.R

/**
 * Spinner look-alike that shows a single text label on a selectable background.
 */
class FakeSpinnerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {
    lateinit var textView: TextView

    init {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        inflate(context, R.layout.view_fake_spinner, this)
        // Reads the theme's selectableItemBackground drawable; the typed array is recycled right
        // after index 0 is read.
        val styledAttributes = context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
        val selectableBackground = styledAttributes.getDrawable(0)
        styledAttributes.recycle()
        background = selectableBackground
        textView = findViewById(R.id.text)
        if (attrs != null) {
            val fakeSpinnerAttrs = context.obtainStyledAttributes(attrs, R.styleable.FakeSpinnerView)
            val text = fakeSpinnerAttrs.getString(R.styleable.FakeSpinnerView_android_text)
            textView.text = text
            // -1 marks maxLines as unset, so the layout's own value is kept.
            val maxLines = fakeSpinnerAttrs.getInt(R.styleable.FakeSpinnerView_android_maxLines, -1)
            if (maxLines != -1) {
                textView.maxLines = maxLines
            }
            fakeSpinnerAttrs.recycle()
        }
        val resources = context.resources
        // Padding is 3dp left and right, 8dp top and none at the bottom; at density 2.0 that is 6,
        // 16, 6 and 0 pixels.
        setPadding((resources.displayMetrics.density * 3).toInt(), (resources.displayMetrics.density * 8).toInt(), (resources.displayMetrics.density * 3).toInt(), 0)
    }
}
