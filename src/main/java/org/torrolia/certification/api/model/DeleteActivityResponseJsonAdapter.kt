/*
 * Reads and writes DeleteActivityResponse as a JSON object with keys "IsValid" and "Messages",
 * handing each value to an adapter from the given Moshi. fromJson clears one mask bit for each
 * field it reads. It then uses the plain constructor when both fields were read, and otherwise a
 * reflected defaults constructor that is cached after its first lookup. toJson always writes both
 * keys.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

import java.lang.reflect.Constructor

class DeleteActivityResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteActivityResponse>() {

  /**
   * The position in this list is the index selectName returns, so it must match the when branches
   * in fromJson; keys not in the list come back as -1 and are skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("IsValid", "Messages")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isValid")

  private val listOfMessageAdapter: JsonAdapter<List<DeleteActivityResponseMessage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DeleteActivityResponseMessage::class.java), emptySet(), "messages")

  @Volatile
  private var constructorRef: Constructor<DeleteActivityResponse>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DeleteActivityResponse").append(')') }

  override fun fromJson(reader: JsonReader): DeleteActivityResponse {
    var isValid: Boolean? = null
    var messages: List<DeleteActivityResponseMessage>? = null
    // All bits start set; reading IsValid clears bit 0 and reading Messages clears bit 1. For
    // example, a body with only IsValid leaves 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          isValid = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          messages = listOfMessageAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Only both bits cleared gives 0xfffffffc. Any other mask means a field was absent, so it
    // takes the reflected path, where set bits take the declared defaults.
    return if (mask0 == 0xfffffffc.toInt()) {
      DeleteActivityResponse(
        isValid = isValid,
        messages = messages
      )
    } else {
      val localConstructor: Constructor<DeleteActivityResponse> = this.constructorRef ?:
          DeleteActivityResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructor.newInstance(
          isValid,
          messages,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, response: DeleteActivityResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("IsValid")
    booleanAdapter.toJson(writer, response.isValid)
    writer.name("Messages")
    listOfMessageAdapter.toJson(writer, response.messages)
    writer.endObject()
  }
}
