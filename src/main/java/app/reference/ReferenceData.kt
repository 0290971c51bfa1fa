package app.reference

import org.torrolia.certification.api.model.ActivityFormat
import org.torrolia.certification.api.model.Competency
import org.torrolia.certification.api.model.Country
import org.torrolia.certification.api.model.FunctionalArea
import org.torrolia.certification.api.model.Provider
import org.torrolia.certification.api.model.State

/**
 * The lookup lists the filter and add screens pick from, each sorted by ShrmApiClient.
 */
data class ReferenceData(
    val countries: List<Country>,
    val states: List<State>,
    val competencies: List<Competency>,
    val activityFormats: List<ActivityFormat>,
    val functionalAreas: List<FunctionalArea>,
    val providers: List<Provider>
)
