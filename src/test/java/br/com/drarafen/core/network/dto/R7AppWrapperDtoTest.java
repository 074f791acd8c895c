/*
 * Reads and writes R7AppWrapperDto with Moshi's reflective adapter. The first test shows that the
 * Android fields are read, that the unknown iosUrl key is dropped, and that it is not written
 * back. The second test shows that an app without androidUrl is rejected with JsonDataException.
 */
package br.com.drarafen.core.network.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import org.junit.Test;

public class R7AppWrapperDtoTest {

    private final JsonAdapter<R7AppWrapperDto> adapter = new Moshi.Builder().build().adapter(R7AppWrapperDto.class);

    @Test
    public void appsReadTheirAndroidLinkAndLogo() throws Exception {
        R7AppWrapperDto dto = adapter.fromJson("{\"apps\":[{\"name\":\"Novelas\",\"androidUrl\":\"market://n\","
                + "\"androidLogo\":\"http://localhost/n.png\",\"iosUrl\":\"x\"}]}");

        assertEquals(new R7AppDto("Novelas", "market://n", "http://localhost/n.png"), dto.getApps().get(0));
        assertEquals("{\"apps\":[{\"name\":\"Novelas\",\"androidUrl\":\"market://n\",\"androidLogo\":\"http://localhost/n.png\"}]}",
                adapter.toJson(dto));
    }

    @Test
    public void anAppWithoutAndroidLinkIsRefused() throws Exception {
        try {
            adapter.fromJson("{\"apps\":[{\"name\":\"Novelas\",\"androidLogo\":\"l\"}]}");
            fail();
        } catch (JsonDataException e) {
            // Moshi ends the message with " at " and the JSON path, which is cut off so only the
            // field names are compared; the message names the property url and its JSON name
            // androidUrl.
            assertEquals("Required value 'url' (JSON name 'androidUrl') missing", e.getMessage().replaceAll(" at .*", ""));
        }
    }
}
