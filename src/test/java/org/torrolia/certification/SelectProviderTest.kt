/*
 * Drives SelectProviderActivity against the API server that StandInTest starts. After signing in,
 * it waits for the provider list to load and checks that the names come back in alphabetical
 * order. It then narrows the list by typing into the search box and clicks a row, which must
 * finish the activity with that provider's id as its result. The empty-state view must be visible
 * while the filter leaves no rows, and gone again once the search text is cleared.
 */
package org.torrolia.certification

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.torrolia.certification.feature.addeducation.newactivity.SelectProviderActivity

class SelectProviderTest : StandInTest() {

    @Test
    fun providersAreSortedFilteredAsYouTypeAndThePickedIdReturned() {
        signIn()
        val select = Robolectric.buildActivity(SelectProviderActivity::class.java,
            SelectProviderActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.list)
        val empty = select.findViewById<View>(R.id.textEmpty)
        val all = listOf("Data People Co", "HR Learning Institute", "Leadership Online", "Society Events", "Talent Academy")
        waitUntil { rows(list).isNotEmpty() }
        assertEquals(all, rows(list))

        val search = select.findViewById<EditText>(R.id.textSearch)
        // The upper-case "LEAD" still finds "Leadership Online", so filtering ignores case. The
        // search "nobody" matches no name and must bring up the empty view.
        search.setText("LEAD")
        assertEquals(listOf("Leadership Online"), rows(list))
        search.setText("nobody")
        assertTrue(rows(list).isEmpty())
        assertEquals(View.VISIBLE, empty.visibility)
        search.setText("")
        assertEquals(all, rows(list))
        assertEquals(View.GONE, empty.visibility)

        search.setText("talent")
        assertEquals(listOf("Talent Academy"), rows(list))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(select.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals("P-2", shadowOf(select).resultIntent.getStringExtra(SelectProviderActivity.EXTRA_PROVIDER_ID))
    }

    private fun rows(list: RecyclerView): List<String> {
        // Idles the main looper first, so filter results and adapter updates posted there are laid
        // out before the children are read. Only rows attached as child views are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }
}
