/*
 * Describes one role of a user; all four fields are nullable and default to null when the JSON
 * omits them.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserRole(
    @Json(name = "Name") val name: String? = null,
    @Json(name = "Description") val description: String? = null,
    @Json(name = "Id") val id: String? = null,
    @Json(name = "Type") val type: String? = null
)
