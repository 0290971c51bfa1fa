/*
 * Converts PdcHistoryItem to and from a JSON object whose twelve capitalised keys map one-to-one
 * onto its properties. fromJson matches each key through options and decodes its value with the
 * string, Boolean or slash-date adapter. It also clears that key's bit in a mask, and the mask
 * then picks between the plain constructor and a reflectively found default-argument constructor
 * cached in constructorRef. toJson writes all twelve keys back in the same order with the same
 * adapters, so both directions share key names and value formats.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.torrolia.certification.api.SlashDateAdapter
import java.lang.reflect.Constructor
import java.util.Date

internal class PdcHistoryItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PdcHistoryItem>() {
  /**
   * The position of each name here is the index selectName returns. Key order must therefore match
   * the when branches and mask bits below: index n clears bit 1 shl n.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ActivityId", "ContactId",
      "ActivityName", "Claimed", "StartDate", "EndDate", "Provider", "EarnedPdc", "Speaker",
      "ActivityFormat", "IsImported", "Type")

  /**
   * The adapter is nullable, so an explicit JSON null is stored as null and still clears the
   * field's bit. Such a null overrides the default rather than falling back to it.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "activityId")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "claimed")

  /**
   * getFieldJsonQualifierAnnotations finds this annotation by the field's name string, which makes
   * Moshi pick the Date adapter registered for SlashDate. Renaming the field without updating that
   * string breaks the lookup.
   */
  @field:SlashDateAdapter.SlashDate
  private val nullableDateAtSlashDateAdapter: JsonAdapter<Date?> =
      moshi.adapter(Date::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
      "nullableDateAtSlashDateAdapter"), "startDate")

  /**
   * Looked up only when some key is missing. Two threads racing here at most repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PdcHistoryItem>? = null

  override fun fromJson(reader: JsonReader): PdcHistoryItem {
    reader.beginObject()
    // Each bit still set marks a field absent from the JSON, so its default value is used.
    var mask0 = -1
    var activityId: String? = null
    var contactId: String? = null
    var activityName: String? = null
    var claimed: Boolean? = null
    var startDate: Date? = null
    var endDate: Date? = null
    var provider: String? = null
    var earnedPdc: String? = null
    var speaker: String? = null
    var activityFormat: String? = null
    var isImported: Boolean? = null
    var type: String? = null
    // A repeated key overwrites the earlier value, and its bit is already clear. Unknown keys are
    // skipped without touching the mask.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          activityId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          contactId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          activityName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          claimed = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          startDate = nullableDateAtSlashDateAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          endDate = nullableDateAtSlashDateAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          provider = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          earnedPdc = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          speaker = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          activityFormat = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          isImported = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
      }
    }
    reader.endObject()
    // -4096 is -1 with the low twelve bits cleared, meaning every key was present. For example,
    // with Speaker absent, bit 0x100 stays set, mask0 is -3840, and the reflective path runs.
    if (mask0 == -4096) {
      return PdcHistoryItem(
          activityId = activityId,
          contactId = contactId,
          activityName = activityName,
          claimed = claimed,
          startDate = startDate,
          endDate = endDate,
          provider = provider,
          earnedPdc = earnedPdc,
          speaker = speaker,
          activityFormat = activityFormat,
          isImported = isImported,
          type = type
      )
    }
    // The default-argument constructor takes the twelve values plus the mask and a marker. Each
    // set bit makes it use the declared default instead of the null passed for that field.
    val localConstructor: Constructor<PdcHistoryItem> = this.constructorRef ?:
        PdcHistoryItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Boolean::class.javaObjectType, Date::class.java, Date::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        activityId,
        contactId,
        activityName,
        claimed,
        startDate,
        endDate,
        provider,
        earnedPdc,
        speaker,
        activityFormat,
        isImported,
        type,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  /**
   * All twelve keys are written in fixed order, with null values handed to the same nullable
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value_: PdcHistoryItem?) {
    // A null item is rejected here. Callers that may pass null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ActivityId")
    stringAdapter.toJson(writer, value_.activityId)
    writer.name("ContactId")
    stringAdapter.toJson(writer, value_.contactId)
    writer.name("ActivityName")
    stringAdapter.toJson(writer, value_.activityName)
    writer.name("Claimed")
    booleanAdapter.toJson(writer, value_.claimed)
    writer.name("StartDate")
    nullableDateAtSlashDateAdapter.toJson(writer, value_.startDate)
    writer.name("EndDate")
    nullableDateAtSlashDateAdapter.toJson(writer, value_.endDate)
    writer.name("Provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.name("EarnedPdc")
    stringAdapter.toJson(writer, value_.earnedPdc)
    writer.name("Speaker")
    stringAdapter.toJson(writer, value_.speaker)
    writer.name("ActivityFormat")
    stringAdapter.toJson(writer, value_.activityFormat)
    writer.name("IsImported")
    booleanAdapter.toJson(writer, value_.isImported)
    writer.name("Type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PdcHistoryItem)"
}
