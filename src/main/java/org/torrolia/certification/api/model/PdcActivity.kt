/*
 * Holds one activity's details, all nullable and defaulting to null, mapped to capitalized JSON
 * keys. It also implements Android Parcelable. writeToParcel writes the thirteen fields in
 * declaration order, using writeString for strings and writeSerializable for both dates. The
 * CREATOR rebuilds the object by reading them back in that same order.
 */
package org.torrolia.certification.api.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

/**
 * Represents a PDC activity.
 */
@JsonClass(generateAdapter = true)
data class PdcActivity(
  @Json(name = "ActivityId")
  val activityId: String? = null,
  @Json(name = "ActivityName")
  val activityName: String? = null,
  @Json(name = "StartDate")
  val startDate: Date? = null,
  @Json(name = "EndDate")
  val endDate: Date? = null,
  @Json(name = "Provider")
  val provider: String? = null,
  @Json(name = "Pdc")
  val pdc: String? = null,
  @Json(name = "Speaker")
  val speaker: String? = null,
  @Json(name = "ActivityFormat")
  val activityFormat: String? = null,
  @Json(name = "Description")
  val description: String? = null,
  @Json(name = "LocationDescription")
  val locationDescription: String? = null,
  @Json(name = "StateLocation")
  val stateLocation: String? = null,
  @Json(name = "CountryLocation")
  val countryLocation: String? = null,
  @Json(name = "Url")
  val url: String? = null
) : Parcelable {
  companion object {

    /**
     * Android looks up this static CREATOR field to unparcel the class, which is why it must be a
     * JvmField.
     */
    @JvmField val CREATOR: Parcelable.Creator<PdcActivity> = PdcActivityCreator()
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The write order here must match the read order in createFromParcel, because a Parcel holds no
   * field names.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(activityId)
    out.writeString(activityName)
    out.writeSerializable(startDate)
    out.writeSerializable(endDate)
    out.writeString(provider)
    out.writeString(pdc)
    out.writeString(speaker)
    out.writeString(activityFormat)
    out.writeString(description)
    out.writeString(locationDescription)
    out.writeString(stateLocation)
    out.writeString(countryLocation)
    out.writeString(url)
  }

  private class PdcActivityCreator : Parcelable.Creator<PdcActivity> {
    override fun createFromParcel(parcel: Parcel): PdcActivity {
      // The arguments are positional, so they follow the constructor's order. The two
      // readSerializable casts match the Date fields written in the third and fourth slots.
      return PdcActivity(
          parcel.readString(),
          parcel.readString(),
          parcel.readSerializable() as Date?,
          parcel.readSerializable() as Date?,
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString())
    }

    override fun newArray(size: Int): Array<PdcActivity?> {
      return arrayOfNulls(size)
    }
  }
}
