/*
 * Pairs an id with a name, both nullable, read from the JSON keys Id and Name.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a functional area.
 */
@JsonClass(generateAdapter = true)
data class FunctionalArea(
    @Json(name = "Id")
    val id: String? = null,
    @Json(name = "Name")
    val name: String? = null
) {
  /**
   * Shows only the name, or "Unknown" when the name is null.
   */
  override fun toString(): String = name ?: "Unknown"
}
