/*
 * Pairs a PDC record with its summary text and flags the two advancing categories by exact type
 * match.
 */
package app.certification

import org.torrolia.certification.api.model.PdcCertification

class CertificationItem(
    val certification: PdcCertification,
    val summary: String?
) {
    val isAdvancing: Boolean = certification.type == "Advance Your Organization"
            || certification.type == "Advance Your Profession"
}
