/*
 * Takes the second part of a user's friendly name, split on ", ".
 */
package app.extensions

import org.torrolia.certification.api.model.UserDetails

/**
 * Returns second entry
 */
val UserDetails.secondEntry
    get() = friendlyName?.split(", ")
            ?.let {
                // For example, "A, B" gives "B", while a name without ", " gives null.
                if (it.size >= 2) {
                    it[1]
                } else {
                    null
                }
            }
