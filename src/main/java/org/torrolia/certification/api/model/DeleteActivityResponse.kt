/*
 * Holds an optional "IsValid" flag and an optional "Messages" list, both defaulting to null.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteActivityResponse(
  @Json(name = "IsValid") val isValid: Boolean? = null,
  @Json(name = "Messages") val messages: List<DeleteActivityResponseMessage>? = null,
)
