/*
 * Maps Country to and from a JSON object with "Id" and "Name". Unlike the nullable models, a
 * present key holding JSON null fails at once through Util.unexpectedNull. An absent key instead
 * falls back to its declared default through the reflective defaults constructor. The mask records
 * which keys were read and chooses between the direct and the reflective construction paths.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CountryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Country>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "Name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  @Volatile
  private var cachedConstructor: Constructor<Country>? = null

  override fun fromJson(reader: JsonReader): Country {
    var id: String? = null
    var name: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The error names both the Kotlin property and the JSON key, together with the reader's
          // position in the input.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Name", reader)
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
    // Reaching this branch means both keys were read and were non-null, so the !! assertions
    // cannot fail.
    return if (mask0 == 0xfffffffc.toInt()) {
      Country(
          id = id!!,
          name = name!!
      )
    } else {
      val localConstructor: Constructor<Country> = this.cachedConstructor ?: {
        val tempConstructor = Country::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = tempConstructor
        tempConstructor
      }()
      // Absent keys leave their local null here; the set mask bit makes the constructor ignore
      // that null and use the default.
      localConstructor.newInstance(
          id,
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Country?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    stringAdapter.toJson(writer, value.id)
    writer.name("Name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Country").append(')')
    }
}
