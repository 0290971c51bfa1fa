/*
 * Describes a certification's type, status, dates and PDC limits, read from the PascalCase JSON
 * keys named on each property.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * The PDC limits are strings, so callers must parse them before comparing. Moshi has no built-in
 * java.util.Date adapter, so the Moshi instance must supply one for the three dates.
 */
@JsonClass(generateAdapter = true)
data class CertificationDetails(
    @Json(name = "CertificationType")
    var certificationType: String? = null,

    @Json(name = "StartDate")
    var startDate: Date? = null,

    @Json(name = "InitialDate")
    var initialDate: Date? = null,

    @Json(name = "EndDate")
    var endDate: Date? = null,

    @Json(name = "Status")
    var status: String? = null,

    @Json(name = "MaximumAllowedOrganizationalPdcs")
    var maximumAllowedOrganizationalPdcs: String? = null,

    @Json(name = "MaximumAllowedInstructorLedEducationalPdcs")
    var maximumAllowedInstructorLedEducationalPdcs: String? = null,

    @Json(name = "MaximumAllowedEducationalSelfDirectedPdcs")
    var maximumAllowedEducationalSelfDirectedPdcs: String? = null,

    @Json(name = "MaximumAllowedProfessionalPdcs")
    var maximumAllowedProfessionalPdcs: String? = null,

    @Json(name = "OverallMinimumNumberOfRequiredPdcs")
    var overallMinimumNumberOfRequiredPdcs: String? = null
)
