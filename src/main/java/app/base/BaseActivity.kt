package app.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import c7.g_2

import t7.f1_2
import t7.i0_2
import t7.j1_2
import t7.q0_2

import app.prefs.PreferenceStore

abstract class BaseActivity : AppCompatActivity(), i0_2 {

    private lateinit var job: f1_2
    private val scopeProvider by lazy { AndroidLifecycleScopeProvider.from(this) }
    /**
     * Throws on first access if PreferenceStore.userName is still null.
     */
    private val versionName by lazy { PreferenceStore.userName!! }

    fun scopeProvider(): AndroidLifecycleScopeProvider {
        return scopeProvider
    }

    fun versionName(): String {
        return versionName
    }

    override fun j(): g_2 {
        // The scope context combines this activity's job with q0_2.c().
        return job + q0_2.c()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, since j() reads the lateinit job and would throw if
        // reached earlier.
        job = j1_2.b()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        job.a()
    }
}
