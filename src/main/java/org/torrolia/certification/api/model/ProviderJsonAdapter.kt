/*
 * Reads and writes Provider as a JSON object with "Name" and "Id" string keys. fromJson records in
 * a bit mask which keys appeared. If both did, it calls Provider directly; otherwise a cached
 * default-argument constructor fills each missing field with its default. toJson writes both keys
 * in the same order.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ProviderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Provider>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Name", "Id")

  /**
   * One non-null String adapter serves both fields. A JSON null for either key therefore makes
   * fromJson throw rather than use the default.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  @Volatile
  private var constructorRef: Constructor<Provider>? = null

  override fun fromJson(reader: JsonReader): Provider {
    var name: String? = null
    var id: String? = null
    // Each bit still set marks a field absent from the JSON, so its default value is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Name",
              reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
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
    // -4 means bits 1 and 2 are both cleared. For example, if only "Name" is present, mask0 is -3,
    // so the constructor path gives id its default.
    if (mask0 == -4) {
      return Provider(
          name = name as String,
          id = id as String
      )
    }
    // Found on first use and cached. The Int mask tells the constructor which arguments to replace
    // with defaults.
    val localConstructor: Constructor<Provider> = this.constructorRef ?:
        Provider::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        name,
        id,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  /**
   * Throws on a null Provider. Wrap this adapter with nullSafe() where null must be written.
   */
  override fun toJson(writer: JsonWriter, value_: Provider?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("Id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Provider)"
}
