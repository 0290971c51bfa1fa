/*
 * Models a provider as a name and id under JSON keys "Name" and "Id", both defaulting to empty.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Provider(
    @Json(name = "Name") val name: String = "",
    @Json(name = "Id") val id: String = ""
)
