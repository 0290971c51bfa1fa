/*
 * Exposes TextView's private mEditor field, made accessible, through reflection; throws
 * NoSuchFieldException if that field is absent.
 */
package app.text.editor

import android.widget.TextView
import java.lang.reflect.Field

internal object EditorFieldAccessor {
	@Throws(NoSuchFieldException::class)
	fun getEditorField(): Field = TextView::class.java.getDeclaredField("mEditor").apply {
		isAccessible = true
	}
}
