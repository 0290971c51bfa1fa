/*
 * Models a JSON object with nullable "Value" and "Name"; its string form shows only the name.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Competency(
  @Json(name = "Value") val value: String? = null,
  @Json(name = "Name") val name: String? = null,
) {
  override fun toString(): String = name ?: "Unknown"
}
