/*
 * Holds a user's contact names, id and roles as read from JSON, with every field nullable and
 * defaulting to null so any key may be absent.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDetails(
    @Json(name = "PrimaryEmailAddress") val primaryEmailAddress: String? = null,
    @Json(name = "FriendlyName") val friendlyName: String? = null,
    @Json(name = "UserName") val userName: String? = null,
    @Json(name = "Id") val id: String? = null,
    @Json(name = "UserRoles") val userRoles: List<UserRole>? = null
)
