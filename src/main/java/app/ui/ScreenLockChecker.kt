package app.ui

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build

object ScreenLockChecker {

    private fun keyguard(context: Context): KeyguardManager =
        context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

    /**
     * The system screen that confirms the device PIN, pattern or password. Null when no secure
     * screen lock is set up.
     */
    @Suppress("DEPRECATION")
    fun createScreenLockIntent(context: Context): Intent? =
        keyguard(context).createConfirmDeviceCredentialIntent(
            "Log in",
            "Confirm your screen lock to log in with your saved credentials"
        )

    /**
     * True when the device has a secure screen lock (PIN, pattern, password or SIM lock).
     */
    fun isEnabled(context: Context): Boolean {
        val keyguard = keyguard(context)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) keyguard.isDeviceSecure
        else keyguard.isKeyguardSecure
    }

    /**
     * The active network when it is connected, otherwise null.
     */
    @Suppress("DEPRECATION")
    fun activeNetwork(context: Context): NetworkInfo? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.takeIf { it.isConnected }
    }
}
