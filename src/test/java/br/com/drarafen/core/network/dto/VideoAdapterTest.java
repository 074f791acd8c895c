/*
 * Parses JSON into a VideoDto with Moshi and then maps it to a Video through
 * VideoAdapter.videoFromJson. The tests pin down which field wins when two carry the same value,
 * and which defaults are used when neither is present.
 */
package br.com.drarafen.core.network.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import org.junit.Test;

import java.util.Date;

import model.Video;

public class VideoAdapterTest {

    /**
     * first_published_at arrives as epoch milliseconds, so 1000 becomes new Date(1000); the DTO
     * adapter needs this because the Moshi built here has no Date adapter of its own.
     */
    private static final JsonAdapter<Date> MILLIS = new JsonAdapter<Date>() {
        @Override
        public Date fromJson(JsonReader reader) throws java.io.IOException {
            return new Date(reader.nextLong());
        }

        @Override
        public void toJson(JsonWriter writer, Date value) throws java.io.IOException {
            writer.value(value.getTime());
        }
    };

    private final JsonAdapter<VideoDto> dtos = new Moshi.Builder().add(Date.class, MILLIS).build().adapter(VideoDto.class);

    private Video read(String json) throws Exception {
        return new VideoAdapter().videoFromJson(dtos.fromJson(json));
    }

    /**
     * With no cms_url, url is used; cover_image fills thumb and canonical_section_name_t fills
     * headline; a missing description becomes ""; the rating description list
     * ["Violência","Drogas"] is joined with ", ".
     */
    @Test
    public void missingFieldsFallBackToTheirAlternativesThenDefaults() throws Exception {
        Video video = read("{\"id\":\"7\",\"title\":\"Jornal\",\"url\":\"http://localhost/v/7\","
                + "\"cover_image\":\"http://localhost/7.jpg\",\"canonical_section_name_t\":\"Jornalismo\","
                + "\"first_published_at\":1000,\"age_rating\":\"12\",\"age_rating_description\":[\"Violência\",\"Drogas\"]}");

        assertEquals("http://localhost/v/7", video.getUrl());
        assertEquals("", video.getDescription());
        assertEquals("http://localhost/7.jpg", video.getThumb());
        assertEquals("Jornalismo", video.getHeadline());
        assertEquals("Violência, Drogas", video.getRatingDescription());
    }

    @Test
    public void ownFieldsWinAndAbsentOnesGetDefaults() throws Exception {
        Video video = read("{\"id\":\"8\",\"title\":\"Novela\",\"cms_url\":\"http://localhost/c/8\","
                + "\"url\":\"http://localhost/v/8\",\"thumb\":\"http://localhost/8.jpg\",\"headline\":\"Capítulo\","
                + "\"first_published_at\":2000}");

        // cms_url takes precedence over url when both are present.
        assertEquals("http://localhost/c/8", video.getUrl());
        assertEquals("http://localhost/8.jpg", video.getThumb());
        assertEquals("Capítulo", video.getHeadline());
        // With no age_rating_description the rating description stays null rather than "".
        assertNull(video.getRatingDescription());

        Video bare = read("{\"id\":\"9\",\"title\":\"Ao vivo\",\"first_published_at\":3000}");
        // With none of the alternatives present, url and headline fall back to "" and thumb falls
        // back to the fixed logo URL.
        assertEquals("", bare.getUrl());
        assertEquals("http://images.example/files/app_logo.png", bare.getThumb());
        assertEquals("", bare.getHeadline());
    }
}
