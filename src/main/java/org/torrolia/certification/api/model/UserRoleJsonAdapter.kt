/*
 * Reads and writes UserRole as a JSON object with four PascalCase keys, all decoded and encoded by
 * one String adapter. fromJson matches each key by its index in options, keeps the value, and
 * clears that key's bit in mask0. If all four bits were cleared it calls the plain constructor.
 * Otherwise it calls the default-argument constructor, looked up by reflection once and cached in
 * constructorRef, so missing keys take their defaults.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserRoleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserRole>() {
    /**
     * Index order here must match the branches in fromJson: 0 is Name, 3 is Type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Name", "Description",
        "Id", "Type")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * Set by the first read that lacks some key and reused after that; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UserRole>? = null

    override fun fromJson(reader: JsonReader): UserRole {
        reader.beginObject()
        // Bit n is cleared when the key at option index n appears, whether its value is a string
        // or null.
        var mask0 = -1
        var name: String? = null
        var description: String? = null
        var id: String? = null
        var type: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // An unmatched key gives -1; its name and value are skipped, so extra keys are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 is -1 with the low four bits cleared, meaning all four keys were present.
        // Example: a body with Name and Type only gives 0xfffffff6, so the reflective path runs.
        if (mask0 == 0xfffffff0.toInt()) {
            return UserRole(
                name,
                description,
                id,
                type
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The default-argument constructor takes the four values, then the mask, then a
                // marker; each bit still set makes that parameter take its declared default.
                localConstructor = UserRole::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                name,
                description,
                id,
                type,
                mask0,
                null
            )
        }
    }

    /**
     * All four names are written in fixed order, even for null fields.
     */
    override fun toJson(writer: JsonWriter, value: UserRole?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Name")
        stringAdapter.toJson(writer, value.name)
        writer.name("Description")
        stringAdapter.toJson(writer, value.description)
        writer.name("Id")
        stringAdapter.toJson(writer, value.id)
        writer.name("Type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String {
        // 30 is the exact length of GeneratedJsonAdapter(UserRole).
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("UserRole").append(')') }
    }
}
