package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field defaults to null, so any subset of keys parses.
 */
@JsonClass(generateAdapter = true)
data class DeleteActivityResponseMessage(
    @Json(name = "Message")
    val message: String? = null,
    @Json(name = "MessageType")
    val messageType: Int? = null,
    @Json(name = "FocusField")
    val focusField: String? = null
)
