package org.torrolia.certification.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.ToJson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads and writes dates marked [SlashDate] as "MM/dd/yyyy" text. Moshi passes JSON nulls by
 * without calling it; an empty text reads as null.
 */
class SlashDateAdapter {

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
    @JsonQualifier
    annotation class SlashDate

    // SimpleDateFormat is not thread-safe, so each call makes its own.
    private fun format() = SimpleDateFormat("MM/dd/yyyy", Locale.US)

    @FromJson
    @SlashDate
    fun fromJson(text: String): Date? {
        if (text.isBlank()) {
            return null
        }
        try {
            return format().parse(text.trim())
        } catch (e: ParseException) {
            throw JsonDataException("Not a MM/dd/yyyy date: $text", e)
        }
    }

    @ToJson
    fun toJson(@SlashDate date: Date): String = format().format(date)
}
