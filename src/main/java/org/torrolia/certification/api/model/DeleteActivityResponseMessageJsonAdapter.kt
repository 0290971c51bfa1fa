/*
 * Reads and writes DeleteActivityResponseMessage as a JSON object with keys "Message",
 * "MessageType" and "FocusField". fromJson clears one mask bit for each key it reads and skips
 * unknown keys. When all three were read it calls the plain constructor; otherwise it calls a
 * reflected defaults constructor that receives the mask and is looked up once, then cached. toJson
 * writes all three keys in a fixed order.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

import java.lang.reflect.Constructor

class DeleteActivityResponseMessageJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteActivityResponseMessage>()
    {

  private val options: JsonReader.Options = JsonReader.Options.of("Message", "MessageType", "FocusField")

  /**
   * Shared by Message and FocusField, since both are strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "messageType")

  @Volatile
  private var constructorRef: Constructor<DeleteActivityResponseMessage>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("DeleteActivityResponseMessage").append(')') }

  override fun fromJson(reader: JsonReader): DeleteActivityResponseMessage {
    var message: String? = null
    var messageType: Int? = null
    var focusField: String? = null
    // Bit 0 stands for Message, bit 1 for MessageType and bit 2 for FocusField, and reading a key
    // clears its bit. For example, Message and FocusField alone give 0xfffffffa, with bit 1 still
    // set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          message = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          messageType = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          focusField = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three low bits were cleared, so every key was read.
    return if (mask0 == 0xfffffff8.toInt()) {
      DeleteActivityResponseMessage(
        message = message,
        messageType = messageType,
        focusField = focusField
      )
    } else {
      // The parameter list is the three fields, then the int mask, then the marker. Concurrent
      // first calls may each look the constructor up, and either result is cached.
      val localConstructor: Constructor<DeleteActivityResponseMessage> = this.constructorRef ?:
          DeleteActivityResponseMessage::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          message,
          messageType,
          focusField,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, message: DeleteActivityResponseMessage?) {
    if (message == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Message")
    stringAdapter.toJson(writer, message.message)
    writer.name("MessageType")
    integerAdapter.toJson(writer, message.messageType)
    writer.name("FocusField")
    stringAdapter.toJson(writer, message.focusField)
    writer.endObject()
  }
}
