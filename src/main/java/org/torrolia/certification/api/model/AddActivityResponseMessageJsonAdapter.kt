/*
 * Maps AddActivityResponseMessage to and from a JSON object with keys "Message", "MessageType" and
 * "FocusField". One string adapter serves both text fields, and a boxed Int adapter serves the
 * type code. fromJson clears one mask bit for each key it sees. When any key is missing, it passes
 * the mask to the reflected default-argument constructor. toJson writes all three keys in order.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class AddActivityResponseMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddActivityResponseMessage>() {

    /**
     * Positions 0, 1 and 2 here must match the when branches in fromJson and the mask bits 1, 2
     * and 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Message",
        "MessageType",
        "FocusField"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "messageType")

    @Volatile
    private var constructorRef: Constructor<AddActivityResponseMessage>? = null

    override fun fromJson(reader: JsonReader): AddActivityResponseMessage {
        var message: String? = null
        var messageType: Int? = null
        var focusField: String? = null
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // Keys absent from options come back as -1 and are skipped, and a key repeated in the
            // input keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    message = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    messageType = integerAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    focusField = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }

        reader.endObject()

        // If all 3 fields present
        if (mask == -8) {
            return AddActivityResponseMessage(
                message = message,
                messageType = messageType,
                focusField = focusField
            )
        }

        // For example, JSON with Message and MessageType but no FocusField ends at mask -4; bit 4
        // is still set, so the constructor gives focusField its default.
        val ctor = constructorRef ?: AddActivityResponseMessage::class.java
            .getDeclaredConstructor(
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            ).also { constructorRef = it }

        // The trailing null fills the DefaultConstructorMarker slot, which the Kotlin
        // default-argument constructor takes only to keep its signature distinct.
        return ctor.newInstance(
            message,
            messageType,
            focusField,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, response: AddActivityResponseMessage?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("Message")
        stringAdapter.toJson(writer, response.message)

        writer.name("MessageType")
        integerAdapter.toJson(writer, response.messageType)

        writer.name("FocusField")
        stringAdapter.toJson(writer, response.focusField)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AddActivityResponseMessage)"
}
