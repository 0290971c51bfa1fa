/*
 * Reads and writes PdcCertification as a JSON object with the keys type, maximumAllowed,
 * pdcsEarned and eligiblePdcsEarned. fromJson tracks in a bit mask which keys appeared. When all
 * four are present it builds the object directly; otherwise it uses a cached reflective defaults
 * constructor, so missing fields become null. toJson always emits all four keys in this order.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PdcCertificationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PdcCertification>() {
    /**
     * Positions 0 to 3 here are the indices that selectName returns, and they map to mask bits 0
     * to 3 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "maximumAllowed", "pdcsEarned", "eligiblePdcsEarned")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Cached after the first partial object is read. It is volatile so the stored constructor is
     * visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<PdcCertification>? = null

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("PdcCertification").append(')')
        }

    @Suppress("DefaultLocale")
    override fun fromJson(reader: JsonReader): PdcCertification {
        reader.beginObject()
        var type: String? = null
        var maximumAllowed: String? = null
        var pdcsEarned: String? = null
        var eligiblePdcsEarned: String? = null
        // Each key that is found clears its bit, and with all four found the mask becomes
        // 0xfffffff0. Example: if only pdcsEarned is present the mask is 0xfffffffb, so bits 0, 1
        // and 3 stay set and type, maximumAllowed and eligiblePdcsEarned fall back to null. A
        // repeated key keeps its last value.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    maximumAllowed = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    pdcsEarned = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    eligiblePdcsEarned = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask == 0xfffffff0.toInt()) {
            return PdcCertification(
                type = type,
                maximumAllowed = maximumAllowed,
                pdcsEarned = pdcsEarned,
                eligiblePdcsEarned = eligiblePdcsEarned,
            )
        } else {
            val localConstructor: Constructor<PdcCertification> =
                this.constructorRef ?:
                    PdcCertification::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The set bits in mask select which parameters take their defaults, and the final null
            // fills the constructor-marker parameter.
            return localConstructor.newInstance(
                type,
                maximumAllowed,
                pdcsEarned,
                eligiblePdcsEarned,
                mask,
                null,
            )
        }
    }

    @Suppress("DefaultLocale")
    override fun toJson(writer: JsonWriter, value: PdcCertification?) {
        // A null certification throws instead of writing JSON null; use nullSafe() where nullable
        // values must be written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("maximumAllowed")
        stringAdapter.toJson(writer, value.maximumAllowed)
        writer.name("pdcsEarned")
        stringAdapter.toJson(writer, value.pdcsEarned)
        writer.name("eligiblePdcsEarned")
        stringAdapter.toJson(writer, value.eligiblePdcsEarned)
        writer.endObject()
    }
}
