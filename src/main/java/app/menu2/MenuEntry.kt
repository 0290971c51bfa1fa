/*
 * Holds a menu entry's position, title and optional icon resource id. It passes them through a
 * Parcel and turns them into a MenuItem2 with the icon loaded as a Drawable.
 */
package app.menu2

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

import androidx.core.content.res.ResourcesCompat

class MenuEntry(
    private val position: Int,
    private val title: String,
    private val iconRes: Int?
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MenuEntry> = object : Parcelable.Creator<MenuEntry> {
            override fun createFromParcel(source: Parcel): MenuEntry = MenuEntry(source)

            override fun newArray(size: Int): Array<MenuEntry?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them. writeValue and readValue keep a
     * null iconRes null, while a null title throws.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readValue(Int::class.java.classLoader) as Int?
    )

    /**
     * The id is the position, so two entries with the same position share an id.
     */
    val id: Int
        get() = position

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(position)
        writeString(title)
        writeValue(iconRes)
    }

    fun toListItem(context: Context): MenuItem2 {
        val icon: Drawable? = iconRes?.let { iconId ->
            ResourcesCompat.getDrawable(context.getResources(), iconId, context.getTheme())
        }
        return MenuItem2(position, title, icon)
    }
}
