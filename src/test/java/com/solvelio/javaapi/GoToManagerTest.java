/*
 * Exercises APIGoToManager against a server started fresh for each test, so reservation ids
 * restart at R1 and every room type starts free: Single 2, Double 2, Suite 1, as the allotment
 * test shows. Bookings use day offsets from today. Reply data is untyped, so the helpers read it
 * as lists and maps. Numbers come back from Gson as doubles, hence 1.0 rather than 1.
 */
package com.solvelio.javaapi;

import com.thundashop.core.availability.dto.AvailabilityRequest;
import com.thundashop.core.gotohub.dto.GoToApiResponse;
import com.thundashop.core.gotohub.dto.GoToConfiguration;
import com.thundashop.core.gotohub.dto.GotoBookingRequest;
import com.thundashop.core.gotohub.dto.GotoConfirmBookingRequest;
import com.thundashop.core.pmsmanager.PmsBookingRooms;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class GoToManagerTest extends StandInTest {

    private APIGoToManager goTo() {
        return new APIGoToManager(transporter);
    }

    @Test
    public void theSavedConfigurationIsGivenBack() throws Exception {
        GoToConfiguration configuration = new GoToConfiguration();
        configuration.hotelCode = "FJH";
        assertTrue(goTo().saveConfiguration("hotel", configuration));
        assertEquals("FJH", goTo().getConfiguration("hotel").hotelCode);
    }

    @Test
    public void hotelInformationAndRoomTypes() throws Exception {
        assertEquals("Fjordhavn Hotel", goTo().getHotelInformation("hotel").data);
        // The data arrives as a list of maps, one per room type, in the order Single, Double,
        // Suite.
        List<Map<String, Object>> roomTypes = (List<Map<String, Object>>) goTo().getRoomTypeDetails("hotel").data;
        assertEquals(List.of("Single", "Double", "Suite"), roomTypes.stream().map(t -> t.get("name")).toList());
    }

    @Test
    public void allotmentIsLoweredByOverlappingBookings() throws Exception {
        // Worked numbers: the Single booked from day 0 to day 1 overlaps tonight, so tonight's
        // Single falls from 2 to 1, while the Suite booked from day 3 to day 5 leaves tonight at
        // 1. Over day 4 to day 6 the Suite booking overlaps on day 4, so Suite falls to 0 and
        // Single is back to 2.
        goTo().saveBooking("hotel", booking("Single", 0, 1));
        goTo().saveBooking("hotel", booking("Suite", 3, 5));
        assertEquals(Map.of("Single", 1.0, "Double", 2.0, "Suite", 1.0), allotments(goTo().getPriceAndAllotment("hotel")));
        assertEquals(Map.of("Single", 2.0, "Double", 2.0, "Suite", 0.0),
                allotments(goTo().getPriceAndAllotmentWithDate("hotel", day(4), day(6))));
        Map<String, Object> single = ((List<Map<String, Object>>) goTo().getPriceAndAllotment("hotel").data).get(0);
        assertEquals(890.0, single.get("price"));
    }

    @Test
    public void bookingsAreConfirmedCancelledAndCancelledWhenUnpaid() throws Exception {
        // Ids are issued in save order: R1, R2, R3.
        assertEquals("R1", goTo().saveBooking("hotel", booking("Double", 3, 5)).data);
        assertEquals("R2", goTo().saveBooking("hotel", booking("Double", 3, 5)).data);
        assertEquals("R3", goTo().saveBooking("hotel", booking("Single", 3, 5)).data);
        // R1 is confirmed, R2 is left unconfirmed, and R3 is confirmed with activities and then
        // cancelled.
        assertEquals("confirmed", status(goTo().confirmBooking("hotel", "R1")));
        GotoConfirmBookingRequest withActivities = new GotoConfirmBookingRequest();
        withActivities.activities = List.of("FS-1");
        GoToApiResponse confirmed = goTo().confirmBookingWithActivities("hotel", "R3", withActivities);
        assertEquals(List.of("FS-1"), ((Map<String, Object>) confirmed.data).get("activities"));
        assertEquals("cancelled", status(goTo().cancelBooking("hotel", "R3")));

        // Over day 3 to day 5, confirmed R1 still holds one of two Doubles, this call releases
        // unconfirmed R2, and cancelled R3 frees its Single, giving Single 2, Double 1, Suite 1.
        goTo().cancelUnpaidBookings("hotel");
        assertEquals(Map.of("Single", 2.0, "Double", 1.0, "Suite", 1.0),
                allotments(goTo().getPriceAndAllotmentWithDate("hotel", day(3), day(5))));
    }

    @Test
    public void unknownRoomTypesFullRoomTypesAndUnknownReservationsAreRefused() throws Exception {
        // Penthouse is not one of the room types here.
        assertRefused(goTo().saveBooking("hotel", booking("Penthouse", 3, 5)));
        assertTrue(goTo().saveBooking("hotel", booking("Suite", 3, 5)).success);
        // Day 4 overlaps the booked Suite and only one Suite exists, so this booking is refused.
        assertRefused(goTo().saveBooking("hotel", booking("Suite", 4, 6)));
        // R9 was never issued in this test.
        assertRefused(goTo().confirmBooking("hotel", "R9"));
        assertRefused(goTo().confirmBookingWithActivities("hotel", "R9", new GotoConfirmBookingRequest()));
        assertRefused(goTo().cancelBooking("hotel", "R9"));
    }

    @Test
    public void aCancelledRoomIsMailedToTheOutbox() throws Exception {
        PmsBookingRooms room = new PmsBookingRooms();
        room.pmsBookingRoomId = "room-7";
        room.guestName = "Ada Lind";
        goTo().sendEmailForCancelledRooms("hotel", "R1", "booking-channel", room);
        assertEquals(1, server.outbox.size());
        String line = server.outbox.get(0);
        assertTrue(line.contains("room-7") && line.contains("R1") && line.contains("booking-channel"));
    }

    @Test
    public void checkAvailabilityLeavesOutAFullRoomType() throws Exception {
        // A Suite booked through GoTo also lowers checkAvailability: the request for day 4 to day
        // 6 overlaps it on day 4, so Suite is left out.
        goTo().saveBooking("hotel", booking("Suite", 3, 5));
        AvailabilityRequest request = new AvailabilityRequest();
        request.start = day(4);
        request.end = day(6);
        assertEquals(List.of("Single", "Double"), new APIAvailabilityManager(transporter).checkAvailability("hotel", request).roomTypes);
    }

    private static GotoBookingRequest booking(String roomType, int from, int to) {
        GotoBookingRequest booking = new GotoBookingRequest();
        booking.roomType = roomType;
        booking.start = day(from);
        booking.end = day(to);
        return booking;
    }

    private static Object status(GoToApiResponse response) {
        return ((Map<String, Object>) response.data).get("status");
    }

    /**
     * Collectors.toMap throws IllegalStateException if a room type appears twice in the reply.
     */
    private static Map<Object, Object> allotments(GoToApiResponse response) {
        List<Map<String, Object>> roomTypes = (List<Map<String, Object>>) response.data;
        return roomTypes.stream().collect(java.util.stream.Collectors.toMap(t -> t.get("roomType"), t -> t.get("allotment")));
    }

    /**
     * A refusal means success is false and the message is not null.
     */
    private static void assertRefused(GoToApiResponse response) {
        assertFalse(response.success);
        assertNotNull(response.message);
    }
}
