/*
 * Reads and writes State as a JSON object with "Id" and "Name" string keys. fromJson tracks which
 * keys appeared in a bit mask. When both are present it calls State directly; otherwise a cached
 * default-argument constructor supplies the missing field's default. toJson writes both keys in
 * the same order.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class StateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<State>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "Name")

  /**
   * One non-null String adapter is shared by both fields. An explicit JSON null for either throws
   * rather than using the default.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  @Volatile
  private var constructorRef: Constructor<State>? = null

  override fun fromJson(reader: JsonReader): State {
    var id: String? = null
    var name: String? = null
    // Each bit still set marks a field absent from the JSON, so its default value is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "Name",
              reader)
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
    // -4 means both low bits are cleared. For example, JSON with only "Id" leaves mask0 at -3, so
    // the constructor path gives name its default.
    if (mask0 == -4) {
      return State(
          id = id as String,
          name = name as String
      )
    }
    // Found on first use and cached. A race between threads at most repeats the lookup.
    val localConstructor: Constructor<State> = this.constructorRef ?:
        State::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        id,
        name,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  /**
   * Throws on a null State. Wrap this adapter with nullSafe() where null must be written.
   */
  override fun toJson(writer: JsonWriter, value_: State?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("Name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(State)"
}
