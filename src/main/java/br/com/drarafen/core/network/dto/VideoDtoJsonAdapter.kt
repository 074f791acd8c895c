/*
 * Converts VideoDto to and from JSON with Moshi, mapping snake_case keys onto the DTO's
 * properties. fromJson reads keys in any order into local variables. It tracks in a bit mask which
 * of the two rating keys appeared. It then builds the DTO through the plain constructor, or, when
 * a rating key is absent, through Kotlin's synthetic default-argument constructor, found by
 * reflection and cached in constructorRef. toJson writes each property back under the key it was
 * read from, so the order of names in options must stay aligned with the numbered branches in
 * fromJson.
 */
package br.com.drarafen.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class VideoDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoDto>() {
    /**
     * JsonReader.Options pre-encodes the key names so selectName can match each incoming key
     * against this list without building a String for it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "title",
            "description",
            "cms_url",
            "url",
            "media_url_hls",
            "thumb",
            "cover_image",
            "headline",
            "canonical_section_name_t",
            "first_published_at",
            "age_rating",
            "age_rating_description",
        )

    /**
     * This requests the same String type as nullableStringAdapter; non-null values for id and
     * title are enforced by the elvis checks in fromJson, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, setOf(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, setOf(), "description")

    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, setOf(), "firstPublishedAt")

    private val stringListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            setOf(),
            "ratingDescription",
        )

    @Volatile
    private var constructorRef: Constructor<VideoDto>? = null

    override fun fromJson(reader: JsonReader): VideoDto {
        reader.beginObject()
        // Starts with every bit set; clearing bit 11 (0x800) or bit 12 (0x1000) records that
        // age_rating or age_rating_description was present, so the synthetic constructor uses the
        // read value instead of the parameter's default. With both present the mask is -1 - 2048 -
        // 4096 = -6145, the value tested after the loop.
        var mask = -1
        var id: String? = null
        var title: String? = null
        var description: String? = null
        var url: String? = null
        var alternativeUrl: String? = null
        var mediaUrlHls: String? = null
        var thumb: String? = null
        var alternativeThumb: String? = null
        var headline: String? = null
        var alternativeHeadline: String? = null
        var firstPublishedAt: Date? = null
        var ratingAge: String? = null
        var ratingDescription: List<String>? = null

        while (reader.hasNext()) {
            // selectName returns the key's position in options, so 0 is id and 12 is
            // age_rating_description; if a key repeats, the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested objects and
                    // arrays included.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for id, title or first_published_at fails here with
                // unexpectedNull, while a key that never appears is only reported after the loop
                // as missingProperty.
                0 -> id =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                // The JSON key cms_url fills url, and the key url fills alternativeUrl; likewise
                // cover_image goes to alternativeThumb and canonical_section_name_t to
                // alternativeHeadline.
                3 -> url = nullableStringAdapter.fromJson(reader)
                4 -> alternativeUrl = nullableStringAdapter.fromJson(reader)
                5 -> mediaUrlHls = nullableStringAdapter.fromJson(reader)
                6 -> thumb = nullableStringAdapter.fromJson(reader)
                7 -> alternativeThumb = nullableStringAdapter.fromJson(reader)
                8 -> headline = nullableStringAdapter.fromJson(reader)
                9 -> alternativeHeadline = nullableStringAdapter.fromJson(reader)
                10 -> firstPublishedAt =
                    dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("firstPublishedAt", "first_published_at", reader)
                11 -> {
                    ratingAge = nullableStringAdapter.fromJson(reader)
                    // Optional: if null, keep as null; if missing, consider default
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    ratingDescription = stringListAdapter.fromJson(reader)
                    // Optional: if null, keep as null; if missing, consider default
                    mask = mask and 0x1000.inv()
                }
            }
        }
        // The required-field checks run only after the closing brace is consumed, so a missing id
        // is reported once the whole object has been read.
        reader.endObject()

        // Todos os campos com valor padrão foram lidos: construção tipada do DTO
        return if (mask == -6145) {
            // Both rating keys were seen, so no default is needed and the plain constructor is
            // called directly, without reflection.
            VideoDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                url = url,
                alternativeUrl = alternativeUrl,
                mediaUrlHls = mediaUrlHls,
                thumb = thumb,
                alternativeThumb = alternativeThumb,
                headline = headline,
                alternativeHeadline = alternativeHeadline,
                firstPublishedAt = firstPublishedAt ?: throw Util.missingProperty("firstPublishedAt", "first_published_at", reader),
                ratingAge = ratingAge,
                ratingDescription = ratingDescription,
            )
        } else {
            // Algum campo com valor padrão faltou → usa o construtor sintético com máscara
            val ctor =
                constructorRef ?: VideoDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Date::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }

            // Primeiro todos os campos, depois o inteiro de máscara e o marcador
            ctor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                description,
                url,
                alternativeUrl,
                mediaUrlHls,
                thumb,
                alternativeThumb,
                headline,
                alternativeHeadline,
                firstPublishedAt ?: throw Util.missingProperty("firstPublishedAt", "first_published_at", reader),
                ratingAge,
                ratingDescription,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: VideoDto?,
    ) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Keys are written in the same order and with the same crossed mapping that fromJson
        // reads, so a value written here parses back into the same properties.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("cms_url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.alternativeUrl)
        writer.name("media_url_hls")
        nullableStringAdapter.toJson(writer, value.mediaUrlHls)
        writer.name("thumb")
        nullableStringAdapter.toJson(writer, value.thumb)
        writer.name("cover_image")
        nullableStringAdapter.toJson(writer, value.alternativeThumb)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value.headline)
        writer.name("canonical_section_name_t")
        nullableStringAdapter.toJson(writer, value.alternativeHeadline)
        writer.name("first_published_at")
        dateAdapter.toJson(writer, value.firstPublishedAt)
        writer.name("age_rating")
        nullableStringAdapter.toJson(writer, value.ratingAge)
        writer.name("age_rating_description")
        stringListAdapter.toJson(writer, value.ratingDescription)
        writer.endObject()
    }

    /**
     * The capacity 30 equals the length of the finished text GeneratedJsonAdapter(VideoDto), which
     * is 21 + 8 + 1 characters.
     */
    override fun toString(): String = StringBuilder(30).append("GeneratedJsonAdapter(").append("VideoDto").append(')').toString()
}
