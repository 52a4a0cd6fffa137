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
import com.thundashop.core.pmsmanager.PmsBookingRooms;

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
              ]
            }
            """;

    static class Data {
        Hotel hotel;
        List<JomresProperty> jomresProperties;
        List<FetchBookingResponse> jomresBookings;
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
