/*
 * GridLayoutManager that, when spanWidth is set, recomputes its span count before each measure
 * pass from how many spans of that width fit.
 */
package com.commit451.aloy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class DynamicGridLayoutManager(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int,
    defStyleRes: Int
) : GridLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * -1 means no fixed span width, so the span count from attributes is kept.
     */
    private var spanWidth = -1

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {

        if (spanWidth != -1) {
            // Uses width for vertical grids and height otherwise; for example, 1080 px / 300 px
            // gives 3 spans, and a size smaller than spanWidth still yields 1.
            val count = max(
                1, when {
                    orientation == VERTICAL -> View.MeasureSpec.getSize(widthSpec)
                    else                    -> View.MeasureSpec.getSize(heightSpec)
                } / spanWidth
            )

            spanCount = count
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec)
    }
}
