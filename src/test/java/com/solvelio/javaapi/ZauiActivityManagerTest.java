/*
 * Checks APIZauiActivityManager against a server started fresh for each test, so nothing is
 * fetched, held or attached when each test starts. Suppliers 11 and 12 and products FS-1, FS-2 and
 * MG-1 come from the server's catalogue. Every reservation uses the same day, ten days ahead.
 * Reserving one product twice therefore clashes, and a cancellation shows when a later reserve of
 * that product succeeds.
 */
package com.solvelio.javaapi;

import com.thundashop.core.cartmanager.data.CartItem;
import com.thundashop.core.pmsbookingprocess.GuestAddonsSummary;
import com.thundashop.core.pmsmanager.PmsBooking;
import com.thundashop.zauiactivity.dto.AddZauiActivityToWebBookingDto;
import com.thundashop.zauiactivity.dto.BookingZauiActivityItem;
import com.thundashop.zauiactivity.dto.OctoBooking;
import com.thundashop.zauiactivity.dto.OctoBookingConfirmRequest;
import com.thundashop.zauiactivity.dto.OctoBookingReserveRequest;
import com.thundashop.zauiactivity.dto.OctoProduct;
import com.thundashop.zauiactivity.dto.OctoProductAvailability;
import com.thundashop.zauiactivity.dto.OctoProductAvailabilityRequestDto;
import com.thundashop.zauiactivity.dto.OctoSupplier;
import com.thundashop.zauiactivity.dto.ZauiActivity;
import com.thundashop.zauiactivity.dto.ZauiActivityConfig;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ZauiActivityManagerTest extends StandInTest {

    /**
     * Computed once when the class loads, as yyyy-MM-dd text, and shared by all the tests.
     */
    private static final String DAY = LocalDate.now().plusDays(10).toString();

    private APIZauiActivityManager zaui() {
        return new APIZauiActivityManager(transporter);
    }

    @Test
    public void theStoredConfigIsGivenBack() throws Exception {
        ZauiActivityConfig config = new ZauiActivityConfig();
        config.apiKey = "key-1";
        assertEquals("key-1", zaui().updateActivityConfig(config).apiKey);
        assertEquals("key-1", zaui().getActivityConfig().apiKey);
    }

    @Test
    public void theCatalogueListsSuppliersProductsAndFetchedActivities() throws Exception {
        List<OctoSupplier> suppliers = zaui().getAllSuppliers();
        assertEquals(List.of(11, 12), suppliers.stream().map(s -> s.id).toList());
        // FS-1 and FS-2 belong to supplier 11.
        List<OctoProduct> products = zaui().getOctoProducts(11);
        assertEquals(List.of("FS-1", "FS-2"), products.stream().map(p -> p.id).toList());
        // Activities exist only after this fetch; MG-1 comes from supplier 12.
        zaui().fetchZauiActivities();
        List<ZauiActivity> activities = zaui().getZauiActivities();
        assertEquals(List.of("FS-1", "FS-2", "MG-1"), activities.stream().map(a -> a.productId).toList());
        assertEquals(Integer.valueOf(12), zaui().getZauiActivity("MG-1").supplierId);
    }

    @Test
    public void aReservedDayIsHeldThenConfirmed() throws Exception {
        OctoBooking held = zaui().reserveBooking(11, reserve("FS-1"));
        assertEquals("ON_HOLD", held.status);
        OctoProductAvailabilityRequestDto request = new OctoProductAvailabilityRequestDto();
        request.productId = "FS-1";
        // The window from DAY minus one to DAY plus one is inclusive and gives three entries; only
        // the held middle day reads unavailable.
        request.localDateStart = LocalDate.parse(DAY).minusDays(1).toString();
        request.localDateEnd = LocalDate.parse(DAY).plusDays(1).toString();
        List<OctoProductAvailability> days = zaui().getZauiActivityAvailability(11, request);
        assertEquals(List.of(true, false, true), days.stream().map(d -> d.available).toList());

        OctoBookingConfirmRequest confirm = new OctoBookingConfirmRequest();
        confirm.resellerReference = "pms-1";
        // Confirming turns ON_HOLD into CONFIRMED and stores the reseller reference.
        OctoBooking confirmed = zaui().confirmBooking(11, held.id, confirm);
        assertEquals("CONFIRMED", confirmed.status);
        assertEquals("pms-1", confirmed.resellerReference);
    }

    @Test
    public void activitiesAreAddedRemovedAndCancelledOnAPmsBooking() throws Exception {
        OctoBooking safari = zaui().reserveBooking(11, reserve("FS-1"));
        zaui().addActivityToBooking(item("FS-1", safari.id, 500), "pms-1");
        AddZauiActivityToWebBookingDto hike = new AddZauiActivityToWebBookingDto();
        hike.pmsBookingId = "pms-1";
        hike.productId = "MG-1";
        hike.price = 300;
        // Addons keep the order they were added in, and total sums the prices: 500 + 300 = 800.
        GuestAddonsSummary summary = zaui().addActivityToWebBooking(hike);
        assertEquals(List.of("FS-1", "MG-1"), summary.addons);
        assertEquals(800, summary.total, 0);
        assertEquals(List.of("FS-1"), zaui().removeActivityFromBooking("MG-1", "pms-1").addons);

        // After the safari is cancelled, removing the already removed MG-1 just reads back the
        // summary, which is now empty.
        zaui().cancelActivity("pms-1", safari.id);
        assertEquals(List.of(), zaui().removeActivityFromBooking("MG-1", "pms-1").addons);
        OctoBooking kayak = zaui().reserveBooking(11, reserve("FS-2"));
        zaui().addActivityToBooking(item("FS-2", kayak.id, 400), "pms-2");
        PmsBooking booking = new PmsBooking();
        booking.id = "pms-2";
        // Only the id is needed, and every activity on pms-2 is removed.
        zaui().cancelAllActivitiesFromBooking(booking);
        assertEquals(List.of(), zaui().removeActivityFromBooking("FS-2", "pms-2").addons);
        // Both products can be reserved on DAY again, so both cancellations released their held
        // day; because of &&, FS-2 is tried only when the FS-1 reserve succeeds.
        assertTrue(zaui().reserveBooking(11, reserve("FS-1")) != null && zaui().reserveBooking(11, reserve("FS-2")) != null);
    }

    @Test
    public void aKnownProductGivesItsCartItem() throws Exception {
        List<CartItem> items = zaui().getZauiActivityCartItems("MG-1", "addon-1", 300);
        assertEquals(1, items.size());
        assertEquals("addon-1", items.get(0).addonId);
        assertEquals(300, items.get(0).price, 0);
    }

    @Test
    public void unknownOrTakenThingsGiveNullOrNothing() throws Exception {
        // Unknown supplier 99 gives an empty list; before fetchZauiActivities there are no
        // activities and FS-1 is null.
        assertEquals(List.of(), zaui().getOctoProducts(99));
        assertEquals(List.of(), zaui().getZauiActivities());
        assertNull(zaui().getZauiActivity("FS-1"));
        zaui().reserveBooking(11, reserve("FS-1"));
        // A day already held returns null.
        assertNull(zaui().reserveBooking(11, reserve("FS-1")));
        // FS-2 is listed under supplier 11, so reserving it under 12 returns null.
        assertNull(zaui().reserveBooking(12, reserve("FS-2")));
        // Unknown booking Z99 cannot be confirmed.
        assertNull(zaui().confirmBooking(11, "Z99", new OctoBookingConfirmRequest()));
        assertEquals(List.of(), zaui().getZauiActivityCartItems("XX-1", "addon-1", 300));
    }

    private static OctoBookingReserveRequest reserve(String productId) {
        OctoBookingReserveRequest request = new OctoBookingReserveRequest();
        request.productId = productId;
        request.localDate = DAY;
        return request;
    }

    private static BookingZauiActivityItem item(String productId, String octoBookingId, double price) {
        BookingZauiActivityItem item = new BookingZauiActivityItem();
        item.productId = productId;
        item.octoBookingId = octoBookingId;
        item.price = price;
        return item;
    }
}
