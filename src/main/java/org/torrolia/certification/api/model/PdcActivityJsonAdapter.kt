/*
 * Converts PdcActivity objects to and from JSON objects with capitalised keys such as ActivityId
 * and Url. fromJson accepts keys in any order, matches them against options, and records in a bit
 * mask which keys were present. It then calls either the primary constructor or a cached
 * reflective Kotlin defaults constructor, so that absent keys get their declared defaults. toJson
 * writes all thirteen keys in a fixed order through the shared string and date adapters.
 */
package org.torrolia.certification.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class PdcActivityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PdcActivity>() {
    /**
     * The position of each name here is the index that selectName returns, and each index is tied
     * to one branch and one mask bit in fromJson. Inserting or reordering a name means renumbering
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ActivityId",
        "ActivityName",
        "StartDate",
        "EndDate",
        "Provider",
        "Pdc",
        "Speaker",
        "ActivityFormat",
        "Description",
        "LocationDescription",
        "StateLocation",
        "CountryLocation",
        "Url",
    )

    /**
     * One nullable String adapter serves all eleven text keys, even though the lookup is labelled
     * "activityId".
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "activityId")

    /**
     * Serves both StartDate and EndDate. It is requested with no qualifier annotations, so it
     * resolves to whatever unqualified Date adapter this Moshi instance provides.
     */
    private val dateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "startDate")

    /**
     * Filled on the first fromJson call that misses a key. It is volatile so other threads see the
     * stored constructor; a race only makes the lookup run more than once.
     */
    @Volatile
    private var constructorRef: Constructor<PdcActivity>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PdcActivity").append(')')
    }

    @Suppress("DefaultLocale")
    override fun fromJson(reader: JsonReader): PdcActivity {
        reader.beginObject()
        var activityId: String? = null
        var activityName: String? = null
        var startDate: Date? = null
        var endDate: Date? = null
        var provider: String? = null
        var pdc: String? = null
        var speaker: String? = null
        var activityFormat: String? = null
        var description: String? = null
        var locationDescription: String? = null
        var stateLocation: String? = null
        var countryLocation: String? = null
        var url: String? = null
        // Starts with all 32 bits set, and each recognised key clears its own bit, from index 0 at
        // bit 0 up to index 12 at bit 12. If a key appears twice, its later value overwrites the
        // earlier one. An explicit JSON null still clears the bit, so that field becomes null
        // rather than taking its default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    activityId = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    activityName = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    startDate = dateAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    endDate = dateAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    provider = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    pdc = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    speaker = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    activityFormat = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    description =
                        stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    locationDescription = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    stateLocation =
                        stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }

                11 -> {
                    countryLocation = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }

                12 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all 13 keys are present, the low 13 bits are clear and the mask equals 0xffffe000.
        // No default is needed, so the plain constructor runs without reflection.
        if (mask == 0xffffe000.toInt()) {
            return PdcActivity(
                activityId = activityId,
                activityName = activityName,
                startDate = startDate,
                endDate = endDate,
                provider = provider,
                pdc = pdc,
                speaker = speaker,
                activityFormat = activityFormat,
                description = description,
                locationDescription = locationDescription,
                stateLocation = stateLocation,
                countryLocation = countryLocation,
                url = url,
            )
        } else {
            // The Kotlin defaults constructor takes the 13 values, then the mask, then a marker. A
            // set bit tells it to discard the passed value and use that parameter's default.
            val localConstructor: Constructor<PdcActivity> = this.constructorRef ?:
                    PdcActivity::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Date::class.java,
                        Date::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Example: JSON with only ActivityId and StartDate gives mask = -1 and 0xfffffffe and
            // 0xfffffffb = 0xfffffffa. Those two fields take the read values, the other eleven
            // take their defaults, and the trailing null fills the marker slot.
            return localConstructor.newInstance(
                activityId,
                activityName,
                startDate,
                endDate,
                provider,
                pdc,
                speaker,
                activityFormat,
                description,
                locationDescription,
                stateLocation,
                countryLocation,
                url,
                mask,
                null,
            )
        }
    }

    @Suppress("DefaultLocale")
    override fun toJson(writer: JsonWriter, value: PdcActivity?) {
        // A null activity is rejected rather than written as JSON null, so callers that must
        // accept null wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and null fields are included.
        writer.beginObject()
        writer.name("ActivityId")
        stringAdapter.toJson(writer, value.activityId)
        writer.name("ActivityName")
        stringAdapter.toJson(writer, value.activityName)
        writer.name("StartDate")
        dateAdapter.toJson(writer, value.startDate)
        writer.name("EndDate")
        dateAdapter.toJson(writer, value.endDate)
        writer.name("Provider")
        stringAdapter.toJson(writer, value.provider)
        writer.name("Pdc")
        stringAdapter.toJson(writer, value.pdc)
        writer.name("Speaker")
        stringAdapter.toJson(writer, value.speaker)
        writer.name("ActivityFormat")
        stringAdapter.toJson(writer, value.activityFormat)
        writer.name("Description")
        stringAdapter.toJson(writer, value.description)
        writer.name("LocationDescription")
        stringAdapter.toJson(writer, value.locationDescription)
        writer.name("StateLocation")
        stringAdapter.toJson(writer, value.stateLocation)
        writer.name("CountryLocation")
        stringAdapter.toJson(writer, value.countryLocation)
        writer.name("Url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
