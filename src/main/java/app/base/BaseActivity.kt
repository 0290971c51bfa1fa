package app.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import app.prefs.PreferenceStore

abstract class BaseActivity : AppCompatActivity(), CoroutineScope {

    private lateinit var job: Job
    private val scopeProvider by lazy { AndroidLifecycleScopeProvider.from(this) }
    /**
     * Throws on first access if PreferenceStore.userName is still null.
     */
    private val userName by lazy { PreferenceStore.userName!! }

    fun scopeProvider(): AndroidLifecycleScopeProvider {
        return scopeProvider
    }

    fun userName(): String {
        return userName
    }

    override val coroutineContext: CoroutineContext
        // The scope context combines this activity's job with the main dispatcher.
        get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, since coroutineContext reads the lateinit job and would throw if
        // reached earlier.
        job = Job()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
