/*
 * Describes one PDC history entry with optional fields read from capitalised JSON keys, each
 * defaulting to null. StartDate and EndDate are annotated with SlashDateAdapter.SlashDate, which
 * ties their date conversion to SlashDateAdapter rather than to plain Date handling. Claimed and
 * IsImported are nullable booleans, so a missing key stays distinct from false.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import org.torrolia.certification.api.SlashDateAdapter

@JsonClass(generateAdapter = true)
data class PdcHistoryItem(
    @param:Json(name = "ActivityId")
    val activityId: String? = null,

    @param:Json(name = "ContactId")
    val contactId: String? = null,

    @param:Json(name = "ActivityName")
    val activityName: String? = null,

    @param:Json(name = "Claimed")
    val claimed: Boolean? = null,

    @param:Json(name = "StartDate")
    @SlashDateAdapter.SlashDate
    val startDate: Date? = null,

    @param:Json(name = "EndDate")
    @SlashDateAdapter.SlashDate
    val endDate: Date? = null,

    @param:Json(name = "Provider")
    val provider: String? = null,

    @param:Json(name = "EarnedPdc")
    val earnedPdc: String? = null,

    @param:Json(name = "Speaker")
    val speaker: String? = null,

    @param:Json(name = "ActivityFormat")
    val activityFormat: String? = null,

    @param:Json(name = "IsImported")
    val isImported: Boolean? = null,

    @param:Json(name = "Type")
    val type: String? = null,
)
