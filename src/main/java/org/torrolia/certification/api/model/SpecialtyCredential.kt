/*
 * Models a specialty credential's type and status, with empty-string defaults, plus optional start
 * and end dates that stay null when absent from JSON.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class SpecialtyCredential(
    @Json(name = "MicrocredentalType") val microcredentialType: String = "",
    @Json(name = "Status") val status: String = "",
    @Json(name = "StartDate") val startDate: Date? = null,
    @Json(name = "EndDate") val endDate: Date? = null
) {
  companion object
}
