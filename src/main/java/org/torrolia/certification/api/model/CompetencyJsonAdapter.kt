/*
 * Maps Competency to and from a JSON object with "Value" and "Name" keys, using one string adapter
 * for both. Keys may arrive in any order, unknown keys are skipped, and a key given as JSON null
 * stores null. When both keys appear, the constructor is called directly. Otherwise a defaults
 * constructor, looked up once by reflection and cached, receives the presence mask.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompetencyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Competency>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Value", "Name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  @Volatile
  private var cachedConstructor: Constructor<Competency>? = null

  override fun fromJson(reader: JsonReader): Competency {
    var value: String? = null
    var name: String? = null
    // A set bit 0 means "Value" is absent and a set bit 1 means "Name" is absent; for example,
    // JSON with only "Name" ends at 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          value = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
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
    return if (mask0 == 0xfffffffc.toInt()) {
      Competency(
          value = value,
          name = name
      )
    } else {
      val localConstructor: Constructor<Competency> = this.cachedConstructor ?: {
        val tempConstructor = Competency::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = tempConstructor
        tempConstructor
      }()
      localConstructor.newInstance(
          value,
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Competency?) {
    // A null top-level value throws; wrap the adapter with nullSafe() to write JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, null values included, in the same spelling that fromJson
    // matches.
    writer.beginObject()
    writer.name("Value")
    stringAdapter.toJson(writer, value.value)
    writer.name("Name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Competency").append(')')
    }
}
