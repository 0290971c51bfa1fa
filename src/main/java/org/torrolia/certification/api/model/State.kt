/*
 * Models a state as an id and name under JSON keys "Id" and "Name", both defaulting to empty.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class State(
    @Json(name = "Id") val id: String = "",
    @Json(name = "Name") val name: String = ""
)
