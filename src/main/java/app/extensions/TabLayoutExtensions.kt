/*
 * Sets a typeface on the text views inside a TabLayout by walking its views two levels down.
 */
package app.extensions

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

fun TabLayout.applyTypeface(typeface: Typeface) {
    // the tab strip holds one view group per tab, whose text views get the typeface
    val root = getChildAt(0) as? ViewGroup
    // Views that are not ViewGroups are skipped. TextViews nested deeper than a tab's direct
    // children keep their typeface, and tabs added later are not changed.
    if (root != null) {
        for (j in 0 until root.childCount) {
            val tabViewChild = root.getChildAt(j) as? ViewGroup
            if (tabViewChild != null) {
                for (i in 0 until tabViewChild.childCount) {
                    val tabViewChildChild = tabViewChild.getChildAt(i)
                    if (tabViewChildChild is TextView) {
                        (tabViewChildChild).typeface = typeface
                    }
                }
            }
        }
    }
}
