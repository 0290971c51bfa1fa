/*
 * Converts CertificationDetails to and from a JSON object whose keys are capitalized, such as
 * "CertificationType" and "StartDate". Reading walks the object once, matches each key against a
 * fixed option list, stores the value in a local and clears that key's bit in a mask, so keys that
 * never appear leave their bit set. When every key was seen, the constructor is called directly.
 * Otherwise a defaults constructor, found by reflection, receives the mask so that missing
 * properties take their declared defaults. Writing emits all ten keys with the same names that
 * reading matches, so the output reads back through fromJson.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class CertificationDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CertificationDetails>() {
  /**
   * Each name's index here is both its case number in fromJson and its bit position in the mask:
   * index 0 is bit 1 and index 9 is bit 0x200. Reordering this list without renumbering both would
   * break that mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("CertificationType", "StartDate",
      "InitialDate", "EndDate", "Status", "MaximumAllowedOrganizationalPdcs",
      "MaximumAllowedInstructorLedEducationalPdcs", "MaximumAllowedEducationalSelfDirectedPdcs",
      "MaximumAllowedProfessionalPdcs", "OverallMinimumNumberOfRequiredPdcs")

  /**
   * One string adapter serves all seven string properties; the last argument is only the name
   * Moshi uses when reporting on this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "certificationType")

  /**
   * All three date properties share this adapter, so their JSON format is whatever the supplied
   * Moshi provides for Date.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "startDate")

  /**
   * The defaults constructor is looked up lazily and stored here. Concurrent first calls may each
   * perform the lookup, and either stored result serves later calls.
   */
  @Volatile
  private var cachedConstructor: Constructor<CertificationDetails>? = null

  override fun fromJson(reader: JsonReader): CertificationDetails {
    var certificationType: String? = null
    var startDate: Date? = null
    var initialDate: Date? = null
    var endDate: Date? = null
    var status: String? = null
    var maximumAllowedOrganizationalPdcs: String? = null
    var maximumAllowedInstructorLedEducationalPdcs: String? = null
    var maximumAllowedEducationalSelfDirectedPdcs: String? = null
    var maximumAllowedProfessionalPdcs: String? = null
    var overallMinimumNumberOfRequiredPdcs: String? = null
    // Starts with every bit set. Bit i stays set while key i is absent, which the Kotlin defaults
    // constructor reads as "use the default for parameter i". A key that appears with JSON null
    // still clears its bit, so null replaces the default. A repeated key overwrites the earlier
    // value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          certificationType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          startDate = dateAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          initialDate = dateAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          endDate = dateAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          status = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          maximumAllowedOrganizationalPdcs = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          maximumAllowedInstructorLedEducationalPdcs = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          maximumAllowedEducationalSelfDirectedPdcs = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          maximumAllowedProfessionalPdcs = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          overallMinimumNumberOfRequiredPdcs = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed together with their values, nested or not, so the loop stays
          // aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 is -1 with the low ten bits cleared, meaning all ten keys were read. For example,
    // JSON with only CertificationType and Status gives -1 & ~1 & ~0x10 = 0xffffffee, which
    // differs, so the reflective branch runs and defaults fill the other eight properties.
    return if (mask0 == 0xfffffc00.toInt()) {
      CertificationDetails(
          certificationType = certificationType,
          startDate = startDate,
          initialDate = initialDate,
          endDate = endDate,
          status = status,
          maximumAllowedOrganizationalPdcs = maximumAllowedOrganizationalPdcs,
          maximumAllowedInstructorLedEducationalPdcs = maximumAllowedInstructorLedEducationalPdcs,
          maximumAllowedEducationalSelfDirectedPdcs = maximumAllowedEducationalSelfDirectedPdcs,
          maximumAllowedProfessionalPdcs = maximumAllowedProfessionalPdcs,
          overallMinimumNumberOfRequiredPdcs =
              overallMinimumNumberOfRequiredPdcs
      )
    } else {
      val localConstructor: Constructor<CertificationDetails> = this.cachedConstructor ?: {
        // The parameter list must match the ten properties in order, followed by the Int mask and
        // the marker type that Kotlin adds to constructors with default arguments. Any change to
        // the properties needs this list and the newInstance arguments changed too.
        val tempConstructor = CertificationDetails::class.java.getDeclaredConstructor(String::class.java,
            Date::class.java, Date::class.java, Date::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = tempConstructor
        tempConstructor
      }()
      // The trailing null fills the marker slot; only the mask selects which defaults apply.
      localConstructor.newInstance(
          certificationType,
          startDate,
          initialDate,
          endDate,
          status,
          maximumAllowedOrganizationalPdcs,
          maximumAllowedInstructorLedEducationalPdcs,
          maximumAllowedEducationalSelfDirectedPdcs,
          maximumAllowedProfessionalPdcs,
          overallMinimumNumberOfRequiredPdcs,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CertificationDetails?) {
    // A null top-level value throws instead of writing JSON null; callers needing null support
    // wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are still written: each key is emitted and its null value is handed to the
    // delegate adapter.
    writer.beginObject()
    writer.name("CertificationType")
    stringAdapter.toJson(writer, value.certificationType)
    writer.name("StartDate")
    dateAdapter.toJson(writer, value.startDate)
    writer.name("InitialDate")
    dateAdapter.toJson(writer, value.initialDate)
    writer.name("EndDate")
    dateAdapter.toJson(writer, value.endDate)
    writer.name("Status")
    stringAdapter.toJson(writer, value.status)
    writer.name("MaximumAllowedOrganizationalPdcs")
    stringAdapter.toJson(writer, value.maximumAllowedOrganizationalPdcs)
    writer.name("MaximumAllowedInstructorLedEducationalPdcs")
    stringAdapter.toJson(writer, value.maximumAllowedInstructorLedEducationalPdcs)
    writer.name("MaximumAllowedEducationalSelfDirectedPdcs")
    stringAdapter.toJson(writer, value.maximumAllowedEducationalSelfDirectedPdcs)
    writer.name("MaximumAllowedProfessionalPdcs")
    stringAdapter.toJson(writer, value.maximumAllowedProfessionalPdcs)
    writer.name("OverallMinimumNumberOfRequiredPdcs")
    stringAdapter.toJson(writer, value.overallMinimumNumberOfRequiredPdcs)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CertificationDetails").append(')')
    }
}
