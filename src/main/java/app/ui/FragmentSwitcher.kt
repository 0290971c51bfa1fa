/*
 * Shows one fragment at a time in a container, keyed by tag. A fragment is created and added only
 * when the manager holds none with that tag; later switches just show it. The previously active
 * fragment is hidden in the same transaction, not removed, so it keeps its state. activeFragment
 * and currentTag record what is showing between calls.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class FragmentSwitcher(private val containerId: Int) {
    private var activeFragment: Fragment? = null
    private var onTagChanged: ((String) -> Unit)? = null
    private var currentTag = ""

    fun switchFragment(
            supportFragmentManager: FragmentManager,
            tag: String,
            fragmentConstruction: () -> Fragment
    ) {
        // Re-selecting the current tag runs no transaction and only invokes onTagChanged.
        if (tag == currentTag) {
            onTagChanged?.invoke(tag)
            return
        }
        val activeFragment = this.activeFragment
        // Because the manager is searched first, fragmentConstruction runs only when no fragment
        // with this tag exists there.
        var newFragment = supportFragmentManager.findFragmentByTag(tag)
        if (newFragment == null) {
            newFragment = fragmentConstruction()
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out)
                    .add(containerId, newFragment, tag)
                    .also {
                        activeFragment?.let { previousFragment ->
                            it.hide(previousFragment)
                        }
                    }
                    .commit()
        } else {
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out)
                    .show(newFragment)
                    .also {
                        activeFragment?.let { previousFragment ->
                            it.hide(previousFragment)
                        }
                    }
                    .commit()
        }
        this.activeFragment = newFragment
        currentTag = tag
    }

}
