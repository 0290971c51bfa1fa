/*
 * Holds one PDC certification summary as four optional strings, each read from the JSON key of the
 * same name and defaulting to null.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PdcCertification(
    @param:Json(name = "type")
    val type: String? = null,

    @param:Json(name = "maximumAllowed")
    val maximumAllowed: String? = null,

    @param:Json(name = "pdcsEarned")
    val pdcsEarned: String? = null,

    @param:Json(name = "eligiblePdcsEarned")
    val eligiblePdcsEarned: String? = null
) {
    companion object
}
