/*
 * Reads and writes FunctionalArea as a JSON object with keys "Id" and "Name", using one string
 * adapter from the given Moshi for both. fromJson skips unknown keys and tracks the fields it
 * reads in a mask. With both read it calls the plain constructor; otherwise it uses a cached
 * reflected defaults constructor. toJson writes both keys.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

import java.lang.reflect.Constructor

class FunctionalAreaJsonAdapter(moshi: Moshi) : JsonAdapter<FunctionalArea>() {

  private val options: JsonReader.Options = JsonReader.Options.of("Id", "Name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<FunctionalArea>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FunctionalArea").append(')') }

  override fun fromJson(reader: JsonReader): FunctionalArea {
    var id: String? = null
    var name: String? = null
    // Bit 0 is cleared on Id and bit 1 on Name.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // For example, {"Name":"Ops"} leaves the mask at 0xfffffffd, not 0xfffffffc, so id gets its
    // null default through the reflected constructor.
    return if (mask0 == 0xfffffffc.toInt()) {
      FunctionalArea(
        id = id,
        name = name
      )
    } else {
      val localConstructor: Constructor<FunctionalArea> = this.constructorRef ?:
          FunctionalArea::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          id,
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, area: FunctionalArea?) {
    // Null input is rejected; callers that need to write null must wrap the adapter with
    // nullSafe().
    if (area == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    stringAdapter.toJson(writer, area.id)
    writer.name("Name")
    stringAdapter.toJson(writer, area.name)
    writer.endObject()
  }
}
