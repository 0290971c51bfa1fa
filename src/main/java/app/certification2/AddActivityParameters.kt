/*
 * Holds the fields of an activity being added. Every field is nullable and mutable, and the data
 * class supplies equality and copy.
 */
package app.certification2

import java.util.Date

data class AddActivityParameters (
    var activityId: String? = null,
    var name: String? = null,
    var provider: String? = null,
    var otherProvider: String? = null,
    var startDate: Date? = null,
    var endDate: Date? = null,
    var pdcs: Float? = null,
    var speakerPresenter: String? = null,
    var programType: String? = null
)
