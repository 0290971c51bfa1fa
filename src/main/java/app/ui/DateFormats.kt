/*
 * Shared formatter for two-digit month and day and a four-digit year, in US locale.
 */
package app.ui

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormats {
    val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
}
