/*
 * JSON model holding a non-null "Id" and "Name", each with a default.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Country(
  @Json(name = "Id") val id: String = "",
  @Json(name = "Name") val name: String = "",
)
