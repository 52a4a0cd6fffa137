/*
 * Checks APIAvailabilityManager against a server started for each test, and how a manager call
 * reacts to a refused, mis-shaped or empty reply. Two tests swap Transporter.send through
 * anonymous subclasses. One renames the method and still sends the call, while the other never
 * touches the network and returns fixed text.
 */
package com.solvelio.javaapi;

import com.google.gson.JsonSyntaxException;
import com.solvelio.common.Transporter;
import com.thundashop.core.availability.dto.AvailabilityRequest;
import com.thundashop.core.availability.dto.AvailabilityResponse;
import com.thundashop.core.common.JsonObject2;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class AvailabilityManagerTest extends StandInTest {

    @Test
    public void checkAvailabilityGivesTheDatesAndTheHotelsRoomTypes() throws Exception {
        // The reply echoes day 3 and day 5; the Dates compare equal because day() gives local
        // midnight.
        AvailabilityResponse response = new APIAvailabilityManager(transporter).checkAvailability("hotel", request());
        assertEquals(day(3), response.start);
        assertEquals(day(5), response.end);
        assertEquals(List.of("Single", "Double", "Suite"), response.roomTypes);
    }

    @Test
    public void aCallTheServerRefusesThrowsFromTheManager() {
        // The renamed call still reaches the server, which answers 404; Transporter.send throws
        // with that status in its message, and the manager lets the exception through.
        Transporter unknownMethod = new Transporter(address) {
            @Override
            public String send(JsonObject2 data) throws Exception {
                data.method = "noSuchMethod";
                return super.send(data);
            }
        };
        Exception refused = assertThrows(Exception.class,
                () -> new APIAvailabilityManager(unknownMethod).checkAvailability("hotel", request()));
        assertTrue(refused.getMessage().contains("404"));
    }

    @Test
    public void aReplyOfAnotherTypeIsPrintedAndRethrown() {
        // System.out is swapped for a buffer to catch what the manager prints, and restored in
        // finally so a failed assertion cannot leave later tests writing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // A JSON array where an object is expected makes Gson throw JsonSyntaxException.
            assertThrows(JsonSyntaxException.class,
                    () -> new APIAvailabilityManager(replying("[\"Single\"]")).checkAvailability("hotel", request()));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Got content: [\"Single\"]"));
    }

    @Test
    public void anEmptyReplyIsNullForAnObjectAndThrowsForABoolean() throws Exception {
        // Empty text reads as null for an object reply, while testConnection, whose result is a
        // boolean, throws NullPointerException instead.
        assertNull(new APIAvailabilityManager(replying("")).checkAvailability("hotel", request()));
        assertThrows(NullPointerException.class, () -> new APIJomresManager(replying("")).testConnection("hotel"));
    }

    private static AvailabilityRequest request() {
        AvailabilityRequest request = new AvailabilityRequest();
        request.start = day(3);
        request.end = day(5);
        return request;
    }

    /** A transporter whose every reply is the given text. */
    private static Transporter replying(String text) {
        return new Transporter("http://localhost/") {
            @Override
            public String send(JsonObject2 data) {
                return text;
            }
        };
    }
}
