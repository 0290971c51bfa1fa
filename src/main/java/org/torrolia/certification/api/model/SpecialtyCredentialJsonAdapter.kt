/*
 * Converts SpecialtyCredential to and from a JSON object with keys "MicrocredentalType", "Status",
 * "StartDate" and "EndDate". fromJson decodes the two strings with a non-null adapter and the two
 * dates with an unqualified Date adapter. Each key seen clears a bit in a mask, and the mask then
 * selects the direct constructor or the cached default-argument one. toJson writes all four keys
 * in that same order.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

internal class SpecialtyCredentialJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SpecialtyCredential>() {
  private val options: JsonReader.Options = JsonReader.Options.of("MicrocredentalType", "Status",
      "StartDate", "EndDate")

  /**
   * The adapter is non-null. A JSON null for MicrocredentalType or Status throws instead of
   * falling back to the empty-string default.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "microcredentialType")

  /**
   * No qualifier is attached, so Moshi uses whatever plain Date adapter it has. A JSON null is
   * kept as null.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "startDate")

  @Volatile
  private var constructorRef: Constructor<SpecialtyCredential>? = null

  override fun fromJson(reader: JsonReader): SpecialtyCredential {
    // Each bit still set marks a field absent from the JSON, so its default value is used.
    var mask0 = -1
    var microcredentialType: String? = null
    var status: String? = null
    var startDate: Date? = null
    var endDate: Date? = null
    reader.beginObject()
    // A repeated key overwrites the earlier value. Unknown keys are skipped and leave the mask
    // unchanged.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          microcredentialType = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("microcredentialType", "MicrocredentalType", reader)
          mask0 = mask0 and 1.inv()
        }

        1 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "Status", reader)
          mask0 = mask0 and 2.inv()
        }

        2 -> {
          startDate = dateAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          endDate = dateAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with all four low bits cleared. For example, JSON with only Status and StartDate
    // clears bits 2 and 4, giving mask0 = -7. The constructor path then sets microcredentialType
    // to "" and endDate to null.
    if (mask0 == -16) {
      return SpecialtyCredential(
          microcredentialType = microcredentialType as String,
          status = status as String,
          startDate = startDate,
          endDate = endDate
      )
    }
    // Found on first use and cached in constructorRef. A race between threads at most repeats the
    // lookup.
    val localConstructor: Constructor<SpecialtyCredential> = this.constructorRef ?:
        SpecialtyCredential::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Date::class.java, Date::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask goes last before the marker. Each set bit makes the constructor ignore the matching
    // argument and use the declared default.
    return localConstructor.newInstance(
        microcredentialType,
        status,
        startDate,
        endDate,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  /**
   * Throws on a null credential. Use nullSafe() where null must be written.
   */
  override fun toJson(writer: JsonWriter, value_: SpecialtyCredential?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("MicrocredentalType")
    stringAdapter.toJson(writer, value_.microcredentialType)
    writer.name("Status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("StartDate")
    dateAdapter.toJson(writer, value_.startDate)
    writer.name("EndDate")
    dateAdapter.toJson(writer, value_.endDate)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SpecialtyCredential)"
}
