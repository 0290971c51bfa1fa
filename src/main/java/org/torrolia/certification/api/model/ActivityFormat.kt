/*
 * Holds an activity format from JSON keys "Value" and "Name"; toString shows the name, else
 * "Unknown".
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityFormat(
    @Json(name = "Value")
    var value: String? = null,

    @Json(name = "Name")
    var name: String? = null
) {
    override fun toString(): String = name ?: "Unknown"
}
