/*
 * Checks APIJomresManager against a server started fresh for each test, so no configuration or
 * mapping exists until a test saves one. The configuration and mapping helpers build the request
 * objects. A null client secret is how a partial configuration is made.
 */
package com.solvelio.javaapi;

import com.thundashop.core.jomres.JomresConfiguration;
import com.thundashop.core.jomres.JomresLog;
import com.thundashop.core.jomres.JomresRoomData;
import com.thundashop.core.jomres.dto.FetchBookingResponse;
import com.thundashop.core.jomres.dto.JomresProperty;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JomresManagerTest extends StandInTest {

    private APIJomresManager jomres() {
        return new APIJomresManager(transporter);
    }

    @Test
    public void theConfigurationIsGivenBackAndConnects() throws Exception {
        assertTrue(jomres().changeConfiguration("hotel", configuration("https://channel.test", "client", "secret")));
        assertEquals("client", jomres().getConfigurationData("hotel").clientId);
        // With URL, client id and secret all set, the connection test succeeds.
        assertTrue(jomres().testConnection("hotel"));
    }

    @Test
    public void propertiesAreListedAndTheMappingIsGivenBack() throws Exception {
        List<JomresProperty> properties = jomres().getJomresChannelProperties("hotel");
        // The channel lists properties 3001 and 3002.
        assertEquals(List.of(3001, 3002), properties.stream().map(p -> p.propertyUid).toList());
        assertTrue(jomres().saveMapping("hotel", List.of(mapping("Single", 3001), mapping("Suite", 3002))));
        List<JomresRoomData> mapped = jomres().getMappingData("hotel");
        // The mapping comes back in the order it was saved.
        assertEquals(List.of("Single:3001", "Suite:3002"), mapped.stream().map(m -> m.roomType + ":" + m.propertyUid).toList());
    }

    @Test
    public void synchronisingFetchesTheMappedBookingsAndLogsOldestFirst() throws Exception {
        // Only Suite is mapped, to 3002, so fetchBookings returns booking 9002 alone.
        jomres().saveMapping("hotel", List.of(mapping("Suite", 3002)));
        assertTrue(jomres().updateAvailability("hotel"));
        List<FetchBookingResponse> bookings = jomres().fetchBookings("hotel");
        assertEquals(List.of(9002), bookings.stream().map(b -> b.bookingId).toList());
        // Two entries, oldest first: the availability update, then the fetch.
        List<JomresLog> log = jomres().getLogEntries("hotel");
        assertEquals(2, log.size());
        assertTrue(log.get(0).message.startsWith("Availability") && log.get(1).message.startsWith("Fetched"));
    }

    @Test
    public void noConnectionWithoutAFullConfigurationAndNoUpdateWithoutAMapping() throws Exception {
        // No configuration gives false. A configuration lacking its secret still gives false. With
        // no mapping there is nothing to update or fetch.
        assertFalse(jomres().testConnection("hotel"));
        jomres().changeConfiguration("hotel", configuration("https://channel.test", "client", null));
        assertFalse(jomres().testConnection("hotel"));
        assertFalse(jomres().updateAvailability("hotel"));
        assertTrue(jomres().fetchBookings("hotel").isEmpty());
    }

    private static JomresConfiguration configuration(String url, String clientId, String clientSecret) {
        JomresConfiguration configuration = new JomresConfiguration();
        configuration.url = url;
        configuration.clientId = clientId;
        configuration.clientSecret = clientSecret;
        return configuration;
    }

    private static JomresRoomData mapping(String roomType, int propertyUid) {
        JomresRoomData mapping = new JomresRoomData();
        mapping.roomType = roomType;
        mapping.propertyUid = propertyUid;
        return mapping;
    }
}
