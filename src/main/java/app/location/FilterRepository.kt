package app.location

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Turns a location into the address whose state (adminArea) and country name default the
 * search filters.
 */
class FilterRepository private constructor(private val context: Context) {

    companion object {
        fun create(context: Context): FilterRepository = FilterRepository(context.applicationContext)
    }

    /**
     * The nearest address in [locale], or null when there is no geocoder, no network or no match.
     * The lookup blocks, so it runs on the IO dispatcher.
     */
    @Suppress("DEPRECATION")
    suspend fun getAddress(location: Location, locale: Locale): Address? = withContext(Dispatchers.IO) {
        if (!Geocoder.isPresent()) {
            null
        } else {
            try {
                Geocoder(context, locale)
                    .getFromLocation(location.latitude, location.longitude, 1)
                    ?.firstOrNull()
            } catch (e: IOException) {
                null
            }
        }
    }
}
