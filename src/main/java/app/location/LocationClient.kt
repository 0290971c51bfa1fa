package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat

/**
 * The device's last known location, from the providers a coarse location permission allows.
 */
class LocationClient private constructor(private val context: Context) {

    companion object {
        fun create(context: Context): LocationClient = LocationClient(context.applicationContext)
    }

    /**
     * The newest last known fix of the network and passive providers; null without a location
     * permission or when no provider has a fix.
     */
    suspend fun getLocation(): Location? {
        val granted = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null

        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return listOf(LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            .mapNotNull { provider ->
                try {
                    manager.getLastKnownLocation(provider)
                } catch (e: SecurityException) {
                    null
                } catch (e: IllegalArgumentException) {
                    // the device has no such provider
                    null
                }
            }
            .maxByOrNull { it.time }
    }
}
