package app.extensions

import app.ui.DateHelper
import java.util.Calendar
import java.util.Date

/**
 * Calendar.getInstance uses the default time zone and locale.
 */
fun Date.toCalendar(): Calendar {
    val cal = Calendar.getInstance()
    cal.time = this
    return cal
}

fun Date.toShortDateString(): String = DateHelper.shortDateFormat.format(this)
