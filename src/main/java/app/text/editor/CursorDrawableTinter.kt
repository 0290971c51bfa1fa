package app.text.editor

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Tints the cursor drawable with [color] and applies it to the input field.
 *
 * Reads the cursor resource from the private android.widget.TextView.mCursorDrawableRes field
 * and replaces the private android.widget.Editor.mCursorDrawable field through reflection.
 * Returns false if this fails.
 */
@SuppressLint("DiscouragedPrivateApi")
fun TextView.tintCursorDrawable(color: Int): Boolean = try {
	val textViewCursorDrawableRes = TextView::class.java
		.getDeclaredField("mCursorDrawableRes")
		.apply { isAccessible = true }

	val mEditorField = EditorFieldAccessor.getEditorField()
	val cursorDrawableRes = textViewCursorDrawableRes.getInt(this)

	// The Editor is read from this view, so the change affects only this field.
	val editor = mEditorField[this]
	val editorClass: Class<Any> = editor.javaClass
	val cursorDrawableField = editorClass
		.getDeclaredField("mCursorDrawable")
		.apply { isAccessible = true }

	// mCursorDrawable receives a two-slot array; each slot gets its own loaded drawable with the
	// same tint.
	val drawables = arrayOfNulls<Drawable>(2)
	drawables[0] = ContextCompat.getDrawable(context, cursorDrawableRes)
	drawables[0]?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
	drawables[1] = ContextCompat.getDrawable(context, cursorDrawableRes)
	drawables[1]?.setColorFilter(color, PorterDuff.Mode.SRC_IN)

	cursorDrawableField[editor] = drawables
	true
} catch (e: Exception) {
	// Any reflection failure, such as a missing or inaccessible field, yields false instead of
	// throwing.
	false
}
