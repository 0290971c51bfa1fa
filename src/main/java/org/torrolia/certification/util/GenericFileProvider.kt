/*
 * Subclasses FileProvider with no added behavior, giving it its own class.
 */
package org.torrolia.certification.util

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider() {
    companion object
}
