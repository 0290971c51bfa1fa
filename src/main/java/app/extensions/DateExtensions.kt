/*
 * Converts dates to a Calendar in the default time zone and locale.
 */
package app.extensions

import app.ui.DateFormats
import java.util.Calendar
import java.util.Date

fun Date.toCalendar(): Calendar {
    val cal = Calendar.getInstance()
    cal.time = this
    return cal
}

fun Date.toShortDateString(): String = DateFormats.dateFormat.format(this)
