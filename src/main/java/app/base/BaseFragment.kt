/*
 * Fragment base that exposes a lazy lifecycle scope provider and its host activity as
 * BaseActivity.
 */
package app.base

import androidx.fragment.app.Fragment

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

abstract class BaseFragment : Fragment() {

    private val scopeProvider by lazy { AndroidLifecycleScopeProvider.from(this) }
    /**
     * The cast runs on first use and fails unless the fragment is attached to a BaseActivity.
     */
    private val baseActivity : BaseActivity by lazy { activity as BaseActivity }

    fun baseActivity() : BaseActivity {
        return baseActivity
    }

    fun scopeProvider() : AndroidLifecycleScopeProvider {
        return scopeProvider
    }

}
