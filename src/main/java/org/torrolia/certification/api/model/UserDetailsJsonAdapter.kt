/*
 * Reads and writes UserDetails as a JSON object whose keys are PascalCase names. fromJson walks
 * the object once and matches each key by its index in options. It decodes the strings through one
 * shared String adapter and the roles through a List<UserRole> adapter, and clears one bit of
 * mask0 for each field it sees. If every field was seen it calls the plain constructor. Otherwise
 * it calls the Kotlin default-argument constructor through reflection, cached in constructorRef,
 * so absent fields take their declared defaults.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserDetails>() {
    /**
     * The order of these names fixes the index selectName returns, so it must match the branches
     * in fromJson: 0 is PrimaryEmailAddress through 4 for UserRoles.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("PrimaryEmailAddress",
        "FriendlyName", "UserName", "Id", "UserRoles")

    /**
     * One String adapter decodes and encodes all four string fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "primaryEmailAddress")

    private val userRolesAdapter: JsonAdapter<List<UserRole>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UserRole::class.java), emptySet(),
        "userRoles")

    /**
     * Filled lazily by the first read that lacks some field; concurrent first reads may each look
     * the constructor up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<UserDetails>? = null

    override fun fromJson(reader: JsonReader): UserDetails {
        reader.beginObject()
        // Starts with all bits set; bit n is cleared when the key at option index n is read, even
        // if its value is JSON null.
        var mask0 = -1
        var primaryEmailAddress: String? = null
        var friendlyName: String? = null
        var userName: String? = null
        var id: String? = null
        var userRoles: List<UserRole>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the value read earlier.
                    primaryEmailAddress = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    friendlyName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    userName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    userRoles = userRolesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Keys not in options make selectName return -1, so the unknown name and its
                    // whole value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, meaning all five keys were present.
        // Example: a body with only Id leaves mask0 at 0xfffffff7, so the else branch runs.
        if (mask0 == 0xffffffe0.toInt()) {
            return UserDetails(
                primaryEmailAddress,
                friendlyName,
                userName,
                id,
                userRoles
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The default-argument constructor takes the five values, then the mask, then a
                // marker; each bit still set makes that parameter take its declared default.
                localConstructor = UserDetails::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                primaryEmailAddress,
                friendlyName,
                userName,
                id,
                userRoles,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all five names in this fixed order, null fields included, whichever keys the object
     * was read from.
     */
    override fun toJson(writer: JsonWriter, value: UserDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("PrimaryEmailAddress")
        stringAdapter.toJson(writer, value.primaryEmailAddress)
        writer.name("FriendlyName")
        stringAdapter.toJson(writer, value.friendlyName)
        writer.name("UserName")
        stringAdapter.toJson(writer, value.userName)
        writer.name("Id")
        stringAdapter.toJson(writer, value.id)
        writer.name("UserRoles")
        userRolesAdapter.toJson(writer, value.userRoles)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is the exact length of GeneratedJsonAdapter(UserDetails), so the builder never grows.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("UserDetails").append(')') }
    }
}
