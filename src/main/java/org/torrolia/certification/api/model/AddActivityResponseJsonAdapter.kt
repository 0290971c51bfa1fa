/*
 * Reads and writes AddActivityResponse as a JSON object with keys "IsValid" and "Messages". The
 * boolean goes through a boxed Boolean adapter and the list through a Moshi adapter for List of
 * AddActivityResponseMessage. fromJson records in a bitmask which keys appeared, then uses it to
 * choose between the plain constructor and the cached default-argument constructor. toJson needs a
 * non-null response and writes both keys every time.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class AddActivityResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddActivityResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "IsValid",
        "Messages"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isValid")

    /**
     * Built from a parameterized List type, so each element goes through the adapter Moshi
     * provides for AddActivityResponseMessage.
     */
    private val listAdapter: JsonAdapter<List<AddActivityResponseMessage>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AddActivityResponseMessage::class.java
            ),
            emptySet(),
            "messages"
        )

    /**
     * Filled lazily the first time an object with a missing key is read; concurrent first calls
     * may each look it up, and each stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AddActivityResponse>? = null

    override fun fromJson(reader: JsonReader): AddActivityResponse {
        var isValid: Boolean? = null
        var messages: List<AddActivityResponseMessage>? = null
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    isValid = booleanAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    messages = listAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }

        reader.endObject()

        // -4 is -1 with bits 1 and 2 cleared, which means both keys were present; for example,
        // JSON with only IsValid gives -2, which leaves bit 2 set, so messages falls back to its
        // default.
        if (mask == -4) {
            return AddActivityResponse(isValid = isValid, messages = messages)
        }

        val ctor = constructorRef ?: AddActivityResponse::class.java
            .getDeclaredConstructor(
                Boolean::class.javaObjectType,
                List::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            ).also {
                constructorRef = it
            }

        return ctor.newInstance(isValid, messages, mask, null)
    }

    override fun toJson(writer: JsonWriter, response: AddActivityResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("IsValid")
        booleanAdapter.toJson(writer, response.isValid)

        writer.name("Messages")
        listAdapter.toJson(writer, response.messages)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AddActivityResponse)"
}
