/*
 * Reads and writes CertificationResponse as a JSON object with the keys "certificationDetails" and
 * "pdcs". It delegates the nested object and the list to adapters obtained from the same Moshi.
 * fromJson records in a bit mask which of the two keys appeared. It then calls the constructor
 * directly or, when a key is missing, uses a cached defaults constructor found by reflection.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CertificationResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CertificationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("certificationDetails", "pdcs")

  private val certificationDetailsAdapter: JsonAdapter<CertificationDetails> =
      moshi.adapter(CertificationDetails::class.java, emptySet(), "certificationDetails")

  /**
   * The element type is built with Types.newParameterizedType so that Moshi resolves an adapter
   * for a List of PdcCertification rather than a raw List.
   */
  private val pdcsAdapter: JsonAdapter<List<PdcCertification>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PdcCertification::class.java),
      emptySet(), "pdcs")

  @Volatile
  private var cachedConstructor: Constructor<CertificationResponse>? = null

  override fun fromJson(reader: JsonReader): CertificationResponse {
    var certificationDetails: CertificationDetails? = null
    var pdcs: List<PdcCertification>? = null
    // Bit 0 tracks "certificationDetails" and bit 1 tracks "pdcs"; a set bit marks that key as
    // absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          certificationDetails = certificationDetailsAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          pdcs = pdcsAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When both keys were seen, -1 has its two low bits cleared, giving 0xfffffffc. If only "pdcs"
    // came, the mask is 0xfffffffe and the reflective branch defaults certificationDetails.
    return if (mask0 == 0xfffffffc.toInt()) {
      CertificationResponse(
          certificationDetails = certificationDetails,
          pdcs = pdcs
      )
    } else {
      val localConstructor: Constructor<CertificationResponse> = this.cachedConstructor ?: {
        // Kotlin's defaults constructor takes both properties, then the Int mask, then the marker.
        val tempConstructor = CertificationResponse::class.java.getDeclaredConstructor(CertificationDetails::class.java,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = tempConstructor
        tempConstructor
      }()
      localConstructor.newInstance(
          certificationDetails,
          pdcs,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CertificationResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("certificationDetails")
    certificationDetailsAdapter.toJson(writer, value.certificationDetails)
    writer.name("pdcs")
    pdcsAdapter.toJson(writer, value.pdcs)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CertificationResponse").append(')')
    }
}
