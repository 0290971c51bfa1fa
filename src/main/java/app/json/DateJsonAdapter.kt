package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * ISO-8601 dates as "yyyy-MM-dd'T'HH:mm:ss". Reading also takes a bare date, fractional seconds
 * and a "Z" or "+hh:mm" zone; without a zone the time is local. Null and empty text read as null.
 */
class DateJsonAdapter : JsonAdapter<Date>() {

    override fun fromJson(reader: JsonReader): Date? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        val text = reader.nextString().trim()
        if (text.isEmpty()) {
            return null
        }
        val match = PATTERN.matchEntire(text)
            ?: throw JsonDataException("Not an ISO-8601 date: $text at ${reader.path}")
        val (date, time, zone) = match.destructured
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        when {
            zone == "Z" -> format.timeZone = TimeZone.getTimeZone("UTC")
            zone.isNotEmpty() -> format.timeZone = TimeZone.getTimeZone("GMT$zone")
        }
        return format.parse("${date}T${time.ifEmpty { "00:00:00" }}")
    }

    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(value))
        }
    }

    private companion object {
        val PATTERN = Regex("""(\d{4}-\d{2}-\d{2})(?:[T ](\d{2}:\d{2}:\d{2})(?:\.\d+)?)?(Z|[+-]\d{2}:?\d{2})?""")
    }
}
