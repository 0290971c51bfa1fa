/*
 * Converts ActivityFormat to and from a JSON object with keys "Value" and "Name". fromJson reads
 * the object once, stores each known key's string and clears one bit of a mask for it. When both
 * keys were seen it builds the object directly. Otherwise it uses the Kotlin default-argument
 * constructor, which it finds by reflection once and caches. toJson writes both keys in a fixed
 * order.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ActivityFormatJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActivityFormat>() {

    /**
     * The order here sets what selectName returns, so 0 is Value and 1 is Name; the when branches
     * in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Value",
        "Name"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<ActivityFormat>? = null

    override fun fromJson(reader: JsonReader): ActivityFormat {
        var value: String? = null
        var name: String? = null
        // All bits start set, and a set bit tells the default-argument constructor to use that
        // parameter's default, so each key that is found clears its bit.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped, and a known key that appears twice keeps its last
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    value = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }

        reader.endObject()

        if (mask == -4) {
            return ActivityFormat(value = value, name = name)
        }

        val ctor = constructorRef ?: ActivityFormat::class.java
            .getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            ).also {
                constructorRef = it
            }

        return ctor.newInstance(value, name, mask, null)
    }

    override fun toJson(writer: JsonWriter, response: ActivityFormat?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("Value")
        stringAdapter.toJson(writer, response.value)

        writer.name("Name")
        stringAdapter.toJson(writer, response.name)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(ActivityFormat)"
}
