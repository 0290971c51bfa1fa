/*
 * Pairs an optional Int value with an optional MenuEntry and passes both through a Parcel, nesting
 * the entry with MenuEntry's own parceling.
 */
package app.menu2

import android.os.Parcel
import android.os.Parcelable

class ValueItem (
    val value: Int?,
    val item: app.menu2.MenuEntry?
) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ValueItem> = object : Parcelable.Creator<ValueItem> {
            override fun createFromParcel(source: Parcel): ValueItem = ValueItem(source)

            override fun newArray(size: Int): Array<ValueItem?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads in writeToParcel's order. readValue keeps a null value null, and readParcelable
     * returns null for a null item.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readParcelable<app.menu2.MenuEntry>(app.menu2.MenuEntry::class.java.classLoader)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(value)
        writeParcelable(item, 0)
    }
}
