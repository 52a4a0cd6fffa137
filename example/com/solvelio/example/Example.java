/*
 * Runs one scripted pass over the availability, GoTo, Jomres and Zaui activity managers, which
 * share one Transporter and so one server. Each reply goes through print, which writes it as JSON
 * and hands it back. That lets ids from one call feed later ones, such as the Suite and Double
 * reservation ids and the reserved safari booking. The order is fixed because later calls read
 * state that earlier ones left on the server. Nothing is caught, so the first call that throws
 * ends the run.
 */
package com.solvelio.example;

import com.google.gson.Gson;
import com.solvelio.common.Transporter;
import com.solvelio.javaapi.APIAvailabilityManager;
import com.solvelio.javaapi.APIGoToManager;
import com.solvelio.javaapi.APIJomresManager;
import com.solvelio.javaapi.APIZauiActivityManager;
import com.thundashop.core.availability.dto.AvailabilityRequest;
import com.thundashop.core.gotohub.dto.GoToConfiguration;
import com.thundashop.core.gotohub.dto.GotoBookingRequest;
import com.thundashop.core.gotohub.dto.GotoConfirmBookingRequest;
import com.thundashop.core.jomres.JomresConfiguration;
import com.thundashop.core.jomres.JomresRoomData;
import com.thundashop.core.pmsmanager.PmsBooking;
import com.thundashop.core.pmsmanager.PmsBookingRooms;
import com.thundashop.zauiactivity.dto.AddZauiActivityToWebBookingDto;
import com.thundashop.zauiactivity.dto.BookingZauiActivityItem;
import com.thundashop.zauiactivity.dto.OctoBooking;
import com.thundashop.zauiactivity.dto.OctoBookingConfirmRequest;
import com.thundashop.zauiactivity.dto.OctoBookingReserveRequest;
import com.thundashop.zauiactivity.dto.OctoProductAvailabilityRequestDto;
import com.thundashop.zauiactivity.dto.ZauiActivityConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

/**
 * Calls each manager against the server whose address is the first argument, and prints each
 * reply as JSON.
 */
public class Example {

    /**
     * Store name passed first to every availability, GoTo and Jomres call; the Zaui calls take no
     * store.
     */
    private static final String STORE = "example";
    private static final Gson GSON = new Gson();

    public static void main(String[] args) throws Exception {
        // Without an argument the address falls back to a local server; whatever is given must be
        // a full URL, since Transporter opens it as one.
        Transporter transporter = new Transporter(args.length > 0 ? args[0] : "http://localhost:8080/");
        APIAvailabilityManager availability = new APIAvailabilityManager(transporter);
        APIGoToManager goTo = new APIGoToManager(transporter);
        APIJomresManager jomres = new APIJomresManager(transporter);
        APIZauiActivityManager zaui = new APIZauiActivityManager(transporter);

        AvailabilityRequest tonight = new AvailabilityRequest();
        tonight.start = day(0);
        tonight.end = day(1);
        print("checkAvailability tonight", availability.checkAvailability(STORE, tonight));
        // Seven nights from day 7 to day 14; this one object supplies the dates of every GoTo
        // booking and allotment query, so the before and after prints compare identical nights.
        AvailabilityRequest week = new AvailabilityRequest();
        week.start = day(7);
        week.end = day(14);
        print("checkAvailability next week", availability.checkAvailability(STORE, week));

        GoToConfiguration configuration = new GoToConfiguration();
        configuration.hotelCode = "FJH";
        print("GoTo saveConfiguration", goTo.saveConfiguration(STORE, configuration));
        print("GoTo getConfiguration", goTo.getConfiguration(STORE));
        print("GoTo getHotelInformation", goTo.getHotelInformation(STORE));
        print("GoTo getRoomTypeDetails", goTo.getRoomTypeDetails(STORE));
        print("GoTo allotment next week before booking", goTo.getPriceAndAllotmentWithDate(STORE, week.start, week.end));
        GotoBookingRequest suite = booking("Suite", week);
        // The data of a successful save is the reservation id, R1 for the first save on a fresh
        // server in GoToManagerTest; it stays an Object and is cast where a String is needed.
        Object suiteId = print("GoTo saveBooking Suite", goTo.saveBooking(STORE, suite)).data;
        GotoBookingRequest doubleRoom = booking("Double", week);
        Object doubleId = print("GoTo saveBooking Double", goTo.saveBooking(STORE, doubleRoom)).data;
        // GoToManagerTest refuses a Suite that overlaps a booked Suite with success false and a
        // message, so this repeat over the same week is expected to fail.
        print("GoTo saveBooking Suite again", goTo.saveBooking(STORE, suite));
        // Never confirmed, so the later cancelUnpaidBookings is what should release it, as an
        // unconfirmed reservation stops holding a room after that call in GoToManagerTest.
        GotoBookingRequest unpaidSingle = booking("Single", week);
        print("GoTo saveBooking Single, left unpaid", goTo.saveBooking(STORE, unpaidSingle));
        GotoConfirmBookingRequest activities = new GotoConfirmBookingRequest();
        activities.activities = List.of("FS-1");
        // Casting null to String gives null, so a null id passes on here rather than failing at
        // the cast.
        print("GoTo confirmBookingWithActivities", goTo.confirmBookingWithActivities(STORE, (String) suiteId, activities));
        print("GoTo cancelBooking", goTo.cancelBooking(STORE, (String) doubleId));
        print("GoTo allotment next week after booking", goTo.getPriceAndAllotmentWithDate(STORE, week.start, week.end));
        // GoToManagerTest expects a room type fully booked over the asked dates to be left out of
        // roomTypes.
        print("checkAvailability next week after booking", availability.checkAvailability(STORE, week));
        print("GoTo getPriceAndAllotment tonight", goTo.getPriceAndAllotment(STORE));
        PmsBookingRooms room = new PmsBookingRooms();
        room.pmsBookingRoomId = "room-2";
        room.guestName = "Ada Lind";
        goTo.sendEmailForCancelledRooms(STORE, (String) doubleId, "gotohub", room);
        goTo.cancelUnpaidBookings(STORE);
        print("GoTo allotment next week after cancelUnpaidBookings", goTo.getPriceAndAllotmentWithDate(STORE, week.start, week.end));
        print("GoTo confirmBooking of an unknown reservation", goTo.confirmBooking(STORE, "R999"));

        // Saved first without a secret, so the first testConnection shows the failing case;
        // JomresManagerTest expects false while the secret is missing.
        JomresConfiguration channel = new JomresConfiguration();
        channel.url = "https://jomres.example.test/";
        channel.clientId = "fjordhavn";
        print("Jomres changeConfiguration without a secret", jomres.changeConfiguration(STORE, channel));
        print("Jomres testConnection", jomres.testConnection(STORE));
        channel.clientSecret = "s3cret";
        print("Jomres changeConfiguration with a secret", jomres.changeConfiguration(STORE, channel));
        print("Jomres testConnection", jomres.testConnection(STORE));
        print("Jomres getConfigurationData", jomres.getConfigurationData(STORE));
        print("Jomres getJomresChannelProperties", jomres.getJomresChannelProperties(STORE));
        // Called before saveMapping on purpose: with no mapping saved, JomresManagerTest expects
        // false.
        print("Jomres updateAvailability without a mapping", jomres.updateAvailability(STORE));
        // With only Suite mapped, to 3002, JomresManagerTest fetches booking 9002 alone; property
        // 3001 stays unmapped.
        JomresRoomData annexSuite = new JomresRoomData();
        annexSuite.roomType = "Suite";
        annexSuite.propertyUid = 3002;
        print("Jomres saveMapping", jomres.saveMapping(STORE, List.of(annexSuite)));
        print("Jomres getMappingData", jomres.getMappingData(STORE));
        print("Jomres updateAvailability", jomres.updateAvailability(STORE));
        print("Jomres fetchBookings", jomres.fetchBookings(STORE));
        print("Jomres getLogEntries", jomres.getLogEntries(STORE));

        ZauiActivityConfig activityConfig = new ZauiActivityConfig();
        activityConfig.apiKey = "zaui-key";
        print("Zaui updateActivityConfig", zaui.updateActivityConfig(activityConfig));
        print("Zaui getActivityConfig", zaui.getActivityConfig());
        print("Zaui getAllSuppliers", zaui.getAllSuppliers());
        print("Zaui getOctoProducts 11", zaui.getOctoProducts(11));
        print("Zaui getOctoProducts 99", zaui.getOctoProducts(99));
        // Needed before getZauiActivities and getZauiActivity, which give an empty list and null
        // until activities are fetched.
        zaui.fetchZauiActivities();
        print("Zaui getZauiActivities", zaui.getZauiActivities());
        print("Zaui getZauiActivity MG-1", zaui.getZauiActivity("MG-1"));
        // Eight days on, as yyyy-MM-dd text from LocalDate.toString, inside the day 7 to day 9
        // window checked below.
        String safariDay = LocalDate.now().plusDays(8).toString();
        OctoBookingReserveRequest reserve = new OctoBookingReserveRequest();
        reserve.productId = "FS-1";
        reserve.localDate = safariDay;
        // Held as ON_HOLD. The confirm, add and cancel steps read safari.id, so this reserve must
        // not return null, which the tests show it doing for a day already taken.
        OctoBooking safari = print("Zaui reserveBooking FS-1", zaui.reserveBooking(11, reserve));
        // A second reserve of the same product on the held day returns null in the tests.
        print("Zaui reserveBooking FS-1 the same day", zaui.reserveBooking(11, reserve));
        // Inclusive window of three days; with day 8 held, the tests give available, unavailable,
        // available.
        OctoProductAvailabilityRequestDto safariDays = new OctoProductAvailabilityRequestDto();
        safariDays.productId = "FS-1";
        safariDays.localDateStart = LocalDate.now().plusDays(7).toString();
        safariDays.localDateEnd = LocalDate.now().plusDays(9).toString();
        print("Zaui getZauiActivityAvailability", zaui.getZauiActivityAvailability(11, safariDays));
        // Turns the hold into CONFIRMED and stores pms-1 as its reseller reference.
        OctoBookingConfirmRequest confirm = new OctoBookingConfirmRequest();
        confirm.resellerReference = "pms-1";
        print("Zaui confirmBooking", zaui.confirmBooking(11, safari.id, confirm));
        BookingZauiActivityItem item = new BookingZauiActivityItem();
        item.productId = safari.productId;
        item.octoBookingId = safari.id;
        item.price = 850;
        zaui.addActivityToBooking(item, "pms-1");
        // By the summing in ZauiActivityManagerTest, the summary lists FS-1 and MG-1 with a total
        // of 850 + 600 = 1450.
        AddZauiActivityToWebBookingDto hike = new AddZauiActivityToWebBookingDto();
        hike.pmsBookingId = "pms-1";
        hike.productId = "MG-1";
        hike.price = 600;
        print("Zaui addActivityToWebBooking", zaui.addActivityToWebBooking(hike));
        print("Zaui removeActivityFromBooking MG-1", zaui.removeActivityFromBooking("MG-1", "pms-1"));
        // In the tests FS-1 can be reserved on its day again after this call, so the next
        // availability print reflects the released day.
        zaui.cancelActivity("pms-1", safari.id);
        print("Zaui getZauiActivityAvailability after cancelActivity", zaui.getZauiActivityAvailability(11, safariDays));
        PmsBooking pmsBooking = new PmsBooking();
        pmsBooking.id = "pms-1";
        zaui.cancelAllActivitiesFromBooking(pmsBooking);
        print("Zaui getZauiActivityCartItems MG-1", zaui.getZauiActivityCartItems("MG-1", "addon-7", 600));
        print("Zaui getZauiActivityCartItems XX-1", zaui.getZauiActivityCartItems("XX-1", "addon-7", 600));
    }

    private static GotoBookingRequest booking(String roomType, AvailabilityRequest period) {
        GotoBookingRequest booking = new GotoBookingRequest();
        booking.roomType = roomType;
        booking.start = period.start;
        booking.end = period.end;
        return booking;
    }

    /** Midnight, the given number of days from today. */
    private static Date day(int fromToday) {
        return Date.from(LocalDate.now().plusDays(fromToday).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Gson writes a null reply as null; the reply is returned unchanged so a call can be wrapped
     * and its result still used.
     */
    private static <T> T print(String what, T reply) {
        System.out.println(what + ": " + GSON.toJson(reply));
        return reply;
    }
}
