package app.extensions

import app.certification2.AddActivityParameters
import org.torrolia.certification.api.model.PdcActivity

/**
 * Removes each occurrence of the activity name from the location description, and gives null when
 * the description is null.
 */
fun PdcActivity.getDisplayName(): String? = locationDescription?.replace(activityName ?: "", "")

fun PdcActivity.toActivityModel(): AddActivityParameters =
        run {
            // For example, "2.5 PDCs" becomes 2.5f, and text that still fails to parse becomes
            // null.
            val pdc = this.pdc?.replace(" PDCs", "")?.toFloatOrNull()
            AddActivityParameters(activityId, activityName, provider, null, null, null,
                    pdc, speaker, activityFormat)
        }
