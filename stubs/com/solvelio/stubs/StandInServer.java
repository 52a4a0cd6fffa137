/*
 * A stand-in for the hotel booking server that the managers call, for running the example and the
 * tests on this machine. It is not that server: it keeps one small hotel, its Jomres channel and a
 * Zaui activity catalogue in memory (the text block below) and answers each call by a plain rule
 * computed from the request and what earlier calls stored.
 */
package com.solvelio.stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.thundashop.core.availability.dto.AvailabilityRequest;
import com.thundashop.core.availability.dto.AvailabilityResponse;
import com.thundashop.core.cartmanager.data.CartItem;
import com.thundashop.core.common.JsonObject2;
import com.thundashop.core.gotohub.dto.GoToApiResponse;
import com.thundashop.core.gotohub.dto.GoToConfiguration;
import com.thundashop.core.gotohub.dto.GotoBookingRequest;
import com.thundashop.core.gotohub.dto.GotoConfirmBookingRequest;
import com.thundashop.core.jomres.JomresConfiguration;
import com.thundashop.core.jomres.JomresLog;
import com.thundashop.core.jomres.JomresRoomData;
import com.thundashop.core.jomres.dto.FetchBookingResponse;
import com.thundashop.core.jomres.dto.JomresProperty;
import com.thundashop.core.pmsbookingprocess.GuestAddonsSummary;
import com.thundashop.core.pmsmanager.PmsBooking;
import com.thundashop.core.pmsmanager.PmsBookingRooms;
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

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class StandInServer {

    private static final String DATA = """
            {
              "hotel": {
                "name": "Fjordhavn Hotel",
                "roomTypes": [
                  {"name": "Single", "rooms": 2, "price": 890.0},
                  {"name": "Double", "rooms": 2, "price": 1290.0},
                  {"name": "Suite", "rooms": 1, "price": 2490.0}
                ]
              },
              "jomresProperties": [
                {"propertyUid": 3001, "name": "Fjordhavn Main Building"},
                {"propertyUid": 3002, "name": "Fjordhavn Annex"}
              ],
              "jomresBookings": [
                {"bookingId": 9001, "propertyUid": 3001, "guestName": "Ada Lind"},
                {"bookingId": 9002, "propertyUid": 3002, "guestName": "Bo Strand"},
                {"bookingId": 9003, "propertyUid": 3001, "guestName": "Cai Berg"}
              ],
              "suppliers": [
                {"id": 11, "name": "Fjord Safari", "products": [
                  {"id": "FS-1", "title": "RIB fjord safari"},
                  {"id": "FS-2", "title": "Sea kayak tour"}
                ]},
                {"id": 12, "name": "Mountain Guides", "products": [
                  {"id": "MG-1", "title": "Glacier hike"}
                ]}
              ]
            }
            """;

    static class Data {
        Hotel hotel;
        List<JomresProperty> jomresProperties;
        List<FetchBookingResponse> jomresBookings;
        List<Supplier> suppliers;
    }

    static class Supplier {
        Integer id;
        String name;
        List<OctoProduct> products;
    }

    static class Hotel {
        String name;
        List<RoomType> roomTypes;
    }

    static class RoomType {
        String name;
        int rooms;
        double price;
    }

    /** A booking of one room, as GoTo saves it: unconfirmed, confirmed or cancelled. */
    static class Booking {
        String id;
        GotoBookingRequest request;
        String status;
        List<String> activities;
    }

    /** One room type's price and allotment for a period. */
    static class RoomAllotment {
        String roomType;
        double price;
        int allotment;
    }

    /** What the stand-in keeps for one multiLevelName. */
    static class State {
        final List<Booking> bookings = new ArrayList<>();
        GoToConfiguration goToConfiguration;
        JomresConfiguration jomresConfiguration;
        List<JomresRoomData> mapping;
        final List<JomresLog> log = new ArrayList<>();
        ZauiActivityConfig activityConfig;
        List<ZauiActivity> activities = new ArrayList<>();
        final List<OctoBooking> octoBookings = new ArrayList<>();
        /** The activity items of each PMS booking, by its id. */
        final Map<String, List<BookingZauiActivityItem>> activityItems = new HashMap<>();
    }

    /** Thrown for an interface or method that the stand-in does not serve: answered with 404. */
    static class NotFound extends RuntimeException {
    }

    private final Gson gson = new Gson();
    private final Data data = gson.fromJson(DATA, Data.class);
    private final Map<String, State> states = new HashMap<>();
    public HttpServer http;
    /** The mails about cancelled rooms, one line each. */
    public final List<String> outbox = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in booking server on http://localhost:" + server.http.getAddress().getPort() + "/");
    }

    /** Starts serving on localhost; port 0 takes a free one, read from http.getAddress(). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer();
        server.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            JsonObject2 call = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject2.class);
            System.out.println(call.interfaceName + " " + call.method + " " + call.args);
            Object answer = answer(call, states.computeIfAbsent(call.multiLevelName, name -> new State()));
            reply = answer == null ? "" : gson.toJson(answer);
        } catch (NotFound e) {
            status = 404;
            reply = "Not served here";
        } catch (Exception e) {
            status = 500;
            reply = e.toString();
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(JsonObject2 call, State state) {
        return switch (call.interfaceName) {
            case "core.availability.IAvailabilityManager" -> availability(call, state);
            case "core.gotohub.IGoToManager" -> goTo(call, state);
            case "core.jomres.IJomresManager" -> jomres(call, state);
            case "core.zauiactivity.IZauiActivityManager" -> zaui(call, state);
            default -> throw new NotFound();
        };
    }

    private Object availability(JsonObject2 call, State state) {
        return switch (call.method) {
            case "checkAvailability" -> checkAvailability(state, arg(call, "arg", AvailabilityRequest.class));
            default -> throw new NotFound();
        };
    }

    private Object goTo(JsonObject2 call, State state) {
        return switch (call.method) {
            case "saveConfiguration" -> {
                state.goToConfiguration = arg(call, "configuration", GoToConfiguration.class);
                yield true;
            }
            case "getConfiguration" -> state.goToConfiguration;
            case "getHotelInformation" -> goToResponse(true, null, data.hotel.name);
            case "getRoomTypeDetails" -> goToResponse(true, null, data.hotel.roomTypes);
            case "getPriceAndAllotmentWithDate" ->
                    priceAndAllotment(state, arg(call, "from", Date.class), arg(call, "to", Date.class));
            case "getPriceAndAllotment" -> priceAndAllotment(state, today(0), today(1));
            case "saveBooking" -> saveBooking(state, arg(call, "booking", GotoBookingRequest.class));
            case "confirmBooking" -> setStatus(state, arg(call, "reservationId", String.class), "confirmed", null);
            case "confirmBookingWithActivities" -> setStatus(state, arg(call, "reservationId", String.class), "confirmed",
                    arg(call, "confirmBookingReq", GotoConfirmBookingRequest.class));
            case "cancelBooking" -> setStatus(state, arg(call, "reservationId", String.class), "cancelled", null);
            case "cancelUnpaidBookings" -> {
                state.bookings.stream().filter(b -> b.status.equals("unconfirmed")).forEach(b -> b.status = "cancelled");
                yield null;
            }
            case "sendEmailForCancelledRooms" -> {
                PmsBookingRooms room = arg(call, "room", PmsBookingRooms.class);
                String line = "Room " + room.pmsBookingRoomId + " (" + room.guestName + ") of reservation "
                        + arg(call, "reservationId", String.class) + " was cancelled on " + arg(call, "channel", String.class);
                outbox.add(line);
                System.out.println("Outbox: " + line);
                yield null;
            }
            default -> throw new NotFound();
        };
    }

    private Object jomres(JsonObject2 call, State state) {
        return switch (call.method) {
            case "changeConfiguration" -> {
                state.jomresConfiguration = arg(call, "newConfiguration", JomresConfiguration.class);
                yield true;
            }
            case "getConfigurationData" -> state.jomresConfiguration;
            case "testConnection" -> state.jomresConfiguration != null && isSet(state.jomresConfiguration.url)
                    && isSet(state.jomresConfiguration.clientId) && isSet(state.jomresConfiguration.clientSecret);
            case "getJomresChannelProperties" -> data.jomresProperties;
            case "saveMapping" -> {
                state.mapping = arg(call, "mappingRoomData", new TypeToken<List<JomresRoomData>>() {}.getType());
                yield true;
            }
            case "getMappingData" -> state.mapping;
            case "updateAvailability" -> {
                if (state.mapping == null || state.mapping.isEmpty()) {
                    yield false;
                }
                log(state, "Availability sent for " + state.mapping.size() + " mapped room types");
                yield true;
            }
            case "fetchBookings" -> {
                List<FetchBookingResponse> bookings = data.jomresBookings.stream()
                        .filter(b -> state.mapping != null && state.mapping.stream().anyMatch(m -> m.propertyUid == b.propertyUid))
                        .collect(Collectors.toList());
                log(state, "Fetched " + bookings.size() + " bookings of mapped properties");
                yield bookings;
            }
            case "getLogEntries" -> state.log;
            default -> throw new NotFound();
        };
    }

    private static boolean isSet(String value) {
        return value != null && !value.isBlank();
    }

    private static void log(State state, String message) {
        JomresLog entry = new JomresLog();
        entry.date = new Date();
        entry.message = message;
        state.log.add(entry);
    }

    private Object zaui(JsonObject2 call, State state) {
        return switch (call.method) {
            case "updateActivityConfig" -> state.activityConfig = arg(call, "newActivityConfig", ZauiActivityConfig.class);
            case "getActivityConfig" -> state.activityConfig;
            case "getAllSuppliers" -> data.suppliers.stream().map(supplier -> {
                OctoSupplier octoSupplier = new OctoSupplier();
                octoSupplier.id = supplier.id;
                octoSupplier.name = supplier.name;
                return octoSupplier;
            }).collect(Collectors.toList());
            case "getOctoProducts" -> products(arg(call, "supplierId", Integer.class));
            case "fetchZauiActivities" -> {
                state.activities = new ArrayList<>();
                for (Supplier supplier : data.suppliers) {
                    for (OctoProduct product : supplier.products) {
                        ZauiActivity activity = new ZauiActivity();
                        activity.productId = product.id;
                        activity.supplierId = supplier.id;
                        activity.title = product.title;
                        state.activities.add(activity);
                    }
                }
                yield null;
            }
            case "getZauiActivities" -> state.activities;
            case "getZauiActivity" -> {
                String productId = arg(call, "productId", String.class);
                yield state.activities.stream().filter(a -> a.productId.equals(productId)).findFirst().orElse(null);
            }
            case "getZauiActivityAvailability" -> {
                OctoProductAvailabilityRequestDto request = arg(call, "availabilityRequest", OctoProductAvailabilityRequestDto.class);
                List<OctoProductAvailability> days = new ArrayList<>();
                LocalDate end = LocalDate.parse(request.localDateEnd);
                for (LocalDate day = LocalDate.parse(request.localDateStart); !day.isAfter(end); day = day.plusDays(1)) {
                    OctoProductAvailability availability = new OctoProductAvailability();
                    availability.localDate = day.toString();
                    availability.available = !held(state, request.productId, availability.localDate);
                    days.add(availability);
                }
                yield days;
            }
            case "reserveBooking" -> {
                OctoBookingReserveRequest request = arg(call, "bookingReserveRequest", OctoBookingReserveRequest.class);
                boolean offered = products(arg(call, "supplierId", Integer.class)).stream().anyMatch(p -> p.id.equals(request.productId));
                if (!offered || held(state, request.productId, request.localDate)) {
                    yield null;
                }
                OctoBooking booking = new OctoBooking();
                booking.id = "Z" + (state.octoBookings.size() + 1);
                booking.productId = request.productId;
                booking.localDate = request.localDate;
                booking.status = "ON_HOLD";
                state.octoBookings.add(booking);
                yield booking;
            }
            case "confirmBooking" -> {
                OctoBooking booking = octoBooking(state, arg(call, "bookingId", String.class));
                OctoBookingConfirmRequest request = arg(call, "octoBookingConfirmRequest", OctoBookingConfirmRequest.class);
                if (booking != null) {
                    booking.status = "CONFIRMED";
                    booking.resellerReference = request.resellerReference;
                }
                yield booking;
            }
            case "addActivityToBooking" -> {
                items(state, arg(call, "pmsBookingId", String.class)).add(arg(call, "activityItem", BookingZauiActivityItem.class));
                yield null;
            }
            case "addActivityToWebBooking" -> {
                AddZauiActivityToWebBookingDto activity = arg(call, "activity", AddZauiActivityToWebBookingDto.class);
                BookingZauiActivityItem item = new BookingZauiActivityItem();
                item.productId = activity.productId;
                item.price = activity.price;
                items(state, activity.pmsBookingId).add(item);
                yield summary(state, activity.pmsBookingId);
            }
            case "removeActivityFromBooking" -> {
                String pmsBookingId = arg(call, "pmsBookingId", String.class);
                String productId = arg(call, "activity", String.class);
                items(state, pmsBookingId).removeIf(item -> Objects.equals(item.productId, productId));
                yield summary(state, pmsBookingId);
            }
            case "cancelActivity" -> {
                String pmsBookingId = arg(call, "pmsBookingId", String.class);
                String octoBookingId = arg(call, "octoBookingId", String.class);
                cancelOctoBooking(state, octoBookingId);
                items(state, pmsBookingId).removeIf(item -> Objects.equals(item.octoBookingId, octoBookingId));
                yield null;
            }
            case "cancelAllActivitiesFromBooking" -> {
                PmsBooking booking = arg(call, "booking", PmsBooking.class);
                List<BookingZauiActivityItem> items = items(state, booking.id);
                items.forEach(item -> cancelOctoBooking(state, item.octoBookingId));
                items.clear();
                yield null;
            }
            case "getZauiActivityCartItems" -> {
                String productId = arg(call, "productId", String.class);
                if (data.suppliers.stream().flatMap(supplier -> supplier.products.stream()).noneMatch(p -> p.id.equals(productId))) {
                    yield List.of();
                }
                CartItem item = new CartItem();
                item.productId = productId;
                item.addonId = arg(call, "addonId", String.class);
                item.price = arg(call, "price", Double.class);
                yield List.of(item);
            }
            default -> throw new NotFound();
        };
    }

    /** A supplier's products, none for an unknown supplier. */
    private List<OctoProduct> products(Integer supplierId) {
        return data.suppliers.stream().filter(s -> s.id.equals(supplierId)).findFirst().map(s -> s.products).orElse(List.of());
    }

    private static OctoBooking octoBooking(State state, String id) {
        return state.octoBookings.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null);
    }

    /** Whether a booking not cancelled holds the product on that day. */
    private static boolean held(State state, String productId, String localDate) {
        return state.octoBookings.stream().anyMatch(b -> !b.status.equals("CANCELLED")
                && b.productId.equals(productId) && b.localDate.equals(localDate));
    }

    private static void cancelOctoBooking(State state, String id) {
        OctoBooking booking = octoBooking(state, id);
        if (booking != null) {
            booking.status = "CANCELLED";
        }
    }

    private static List<BookingZauiActivityItem> items(State state, String pmsBookingId) {
        return state.activityItems.computeIfAbsent(pmsBookingId, id -> new ArrayList<>());
    }

    private static GuestAddonsSummary summary(State state, String pmsBookingId) {
        GuestAddonsSummary summary = new GuestAddonsSummary();
        summary.pmsBookingId = pmsBookingId;
        summary.addons = items(state, pmsBookingId).stream().map(item -> item.productId).collect(Collectors.toList());
        summary.total = items(state, pmsBookingId).stream().mapToDouble(item -> item.price).sum();
        return summary;
    }

    private <T> T arg(JsonObject2 call, String name, Type type) {
        return gson.fromJson(call.args.get(name), type);
    }

    private AvailabilityResponse checkAvailability(State state, AvailabilityRequest request) {
        AvailabilityResponse response = new AvailabilityResponse();
        response.start = request.start;
        response.end = request.end;
        response.roomTypes = data.hotel.roomTypes.stream()
                .filter(type -> allotment(state, type, request.start, request.end) > 0)
                .map(type -> type.name)
                .collect(Collectors.toList());
        return response;
    }

    private GoToApiResponse priceAndAllotment(State state, Date from, Date to) {
        List<RoomAllotment> allotments = new ArrayList<>();
        for (RoomType type : data.hotel.roomTypes) {
            RoomAllotment allotment = new RoomAllotment();
            allotment.roomType = type.name;
            allotment.price = type.price;
            allotment.allotment = allotment(state, type, from, to);
            allotments.add(allotment);
        }
        return goToResponse(true, null, allotments);
    }

    private GoToApiResponse saveBooking(State state, GotoBookingRequest request) {
        RoomType type = data.hotel.roomTypes.stream().filter(t -> t.name.equals(request.roomType)).findFirst().orElse(null);
        if (type == null) {
            return goToResponse(false, "Unknown room type " + request.roomType, null);
        }
        if (allotment(state, type, request.start, request.end) <= 0) {
            return goToResponse(false, "No " + type.name + " room is free for those dates", null);
        }
        Booking booking = new Booking();
        booking.id = "R" + (state.bookings.size() + 1);
        booking.request = request;
        booking.status = "unconfirmed";
        state.bookings.add(booking);
        return goToResponse(true, null, booking.id);
    }

    /** Gives the booking in its new status; keeps the activities of a confirm request. */
    private GoToApiResponse setStatus(State state, String reservationId, String status, GotoConfirmBookingRequest request) {
        Booking booking = state.bookings.stream().filter(b -> b.id.equals(reservationId)).findFirst().orElse(null);
        if (booking == null) {
            return goToResponse(false, "Unknown reservation " + reservationId, null);
        }
        booking.status = status;
        if (request != null) {
            booking.activities = request.activities;
        }
        return goToResponse(true, null, booking);
    }

    private static GoToApiResponse goToResponse(boolean success, String message, Object data) {
        GoToApiResponse response = new GoToApiResponse();
        response.success = success;
        response.message = message;
        response.data = data;
        return response;
    }

    /** Midnight, the given number of days from today. */
    private static Date today(int plusDays) {
        return Date.from(LocalDate.now().plusDays(plusDays).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** The room count less the bookings of that type, not cancelled, that overlap [start, end). */
    private int allotment(State state, RoomType type, Date start, Date end) {
        long taken = state.bookings.stream()
                .filter(b -> !b.status.equals("cancelled") && b.request.roomType.equals(type.name))
                .filter(b -> b.request.start.before(end) && start.before(b.request.end))
                .count();
        return type.rooms - (int) taken;
    }
}
