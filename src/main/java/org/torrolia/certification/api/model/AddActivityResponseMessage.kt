package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Message returned by server
 */

@JsonClass(generateAdapter = true)
data class AddActivityResponseMessage(
    @Json(name = "Message")
    var message: String? = null,

    @Json(name = "MessageType")
    var messageType: Int? = null,

    @Json(name = "FocusField")
    var focusField: String? = null
)
