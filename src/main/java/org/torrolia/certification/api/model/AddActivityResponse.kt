package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields are nullable, so a response without IsValid leaves isValid null, not false.
 */
@JsonClass(generateAdapter = true)
data class AddActivityResponse(
    /**
     * Indicates if request is valid or not
     */
    @Json(name = "IsValid")
    var isValid: Boolean? = null,

    /**
     * Message details
     */
    @Json(name = "Messages")
    var messages: List<AddActivityResponseMessage>? = null
)
