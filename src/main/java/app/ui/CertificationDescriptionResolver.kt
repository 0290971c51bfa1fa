/*
 * Picks the maximum-allowed text for a PDC category. The four known type strings map to the
 * matching limit in the certification details, and any other type falls back to the
 * certification's own maximumAllowed.
 */
package app.ui

import org.torrolia.certification.api.model.CertificationDetails
import org.torrolia.certification.api.model.PdcCertification

object CertificationDescriptionResolver {

    fun resolveDescription(certificationDetails: CertificationDetails, pdcCertification: PdcCertification): String? {
        // Matching is exact and case-sensitive.
        return when (pdcCertification.type) {
            "Advance Your Education - Instructor Led" -> certificationDetails.maximumAllowedInstructorLedEducationalPdcs
            "Advance Your Organization" -> certificationDetails.maximumAllowedOrganizationalPdcs
            "Advance Your Education - Self-Directed" -> certificationDetails.maximumAllowedEducationalSelfDirectedPdcs
            "Advance Your Profession" -> certificationDetails.maximumAllowedProfessionalPdcs
            else -> pdcCertification.maximumAllowed
        }
    }
}
