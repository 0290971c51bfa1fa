/*
 * Holds the certification details object and a list under lowercase keys; both default to null.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CertificationResponse(
  @Json(name = "certificationDetails") val certificationDetails: CertificationDetails? = null,
  @Json(name = "pdcs") val pdcs: List<PdcCertification>? = null,
)
