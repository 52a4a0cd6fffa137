/*
 * Gives local callers one method per remote operation of the hub booking interface, covering
 * booking confirmation, cancellation and saving, configuration reads and writes, and hotel, room
 * and price lookups. Every method fills a fresh message with the multiLevelName passed in, each
 * argument encoded separately to a JSON string under its parameter name, the method name and the
 * interface name. It then sends the message through the one transporter held in transport and
 * parses the reply text into the declared return type. The methods that return void skip parsing
 * entirely. The class keeps no state apart from the transporter, so it sets no order for calls.
 */
package com.solvelio.javaapi;

import com.solvelio.common.Transporter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.thundashop.core.common.JsonObject2;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

public class APIGoToManager {

    /**
     * Every method sends through this one reference. Because it is public, it can be swapped
     * between calls. If it is null, a method fails at send with a NullPointerException.
     */
    public Transporter transport;

    /**
     * Keeps the given transporter reference as is; nothing is checked or opened here.
     */
    public APIGoToManager(Transporter trans) {
        this.transport = trans;
    }

    /**
     * The reservationId is sent as a JSON string, so an id abc travels as the five-character text
     * "abc" with its quotes, and a null id travels as the text null.
     */
    public com.thundashop.core.gotohub.dto.GoToApiResponse cancelBooking(String multiLevelName, String reservationId)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.args.put("reservationId", new Gson().toJson(reservationId));
        gs_json_object_data.method = "cancelBooking";
        gs_json_object_data.interfaceName = "core.gotohub.IGoToManager";
        // An exception thrown by send happens before the try block, so it reaches the caller
        // without the reply logging below.
        String result = transport.send(gs_json_object_data);
         // Reading the reply is not changed by serializeNulls, which only affects writing; any
         // Gson would parse the same result.
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            // The anonymous TypeToken subclass captures the target type at run time. Here that
            // type is a plain class, so it acts like passing GoToApiResponse.class.
            Type type = new TypeToken<com.thundashop.core.gotohub.dto.GoToApiResponse>() {}.getType();
            // An empty reply, or the literal reply null, gives a null response object rather than
            // an exception.
            com.thundashop.core.gotohub.dto.GoToApiResponse object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            // On a parse failure, the raw reply is printed to standard output and the stack trace
            // to standard error. The same exception is then rethrown, so the caller still sees it.
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * Only multiLevelName and an empty argument map are sent. The reply string is discarded, so
     * only an exception from send can reach the caller.
     */
    public void cancelUnpaidBookings(String multiLevelName)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.method = "cancelUnpaidBookings";
        gs_json_object_data.interfaceName = "core.gotohub.IGoToManager";
        transport.send(gs_json_object_data);
    }
    /**
     * Sends the same wire shape as cancelBooking, a single reservationId argument; only the method
     * name differs.
     */
    public com.thundashop.core.gotohub.dto.GoToApiResponse confirmBooking(String multiLevelName, String reservationId)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.args.put("reservationId", new Gson().toJson(reservationId));
        gs_json_object_data.method = "confirmBooking";
        gs_json_object_data.interfaceName = "core.gotohub.IGoToManager";
        // The reply is read even when the confirmation fails remotely, so the caller must inspect
        // the returned object to learn the outcome.
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<com.thundashop.core.gotohub.dto.GoToApiResponse>() {}.getType();
            com.thundashop.core.gotohub.dto.GoToApiResponse object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * The arguments are put in parameter order, reservationId then confirmBookingReq, and the
     * LinkedHashMap keeps that insertion order for whatever reads the map.
     */
    public com.thundashop.core.gotohub.dto.GoToApiResponse confirmBookingWithActivities(String multiLevelName, String reservationId, com.thundashop.core.gotohub.dto.GotoConfirmBookingRequest confirmBookingReq)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.args.put("reservationId", new Gson().toJson(reservationId));
        // The request object is encoded by a default Gson, which leaves out its null fields,
        // unlike the reply parser, which is set to write them.
        gs_json_object_data.args.put("confirmBookingReq", new Gson().toJson(confirmBookingReq));
        gs_json_object_data.method = "confirmBookingWithActivities";
        gs_json_object_data.interfaceName = "core.gotohub.IGoToManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<com.thundashop.core.gotohub.dto.GoToApiResponse>() {}.getType();
            com.thundashop.core.gotohub.dto.GoToApiResponse object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * Parses the reply into the configuration object itself rather than a GoToApiResponse wrapper,
     * so its type token differs from those of the sibling methods.
     */
    public com.thundashop.core.gotohub.dto.GoToConfiguration getConfiguration(String multiLevelName)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.method = "getConfiguration";
        gs_json_object_data.interfaceName = "core.gotohub.IGoToManager";
        // The message carries an empty argument map, not a null one, because the map is always
        // created before sending.
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<com.thundashop.core.gotohub.dto.GoToConfiguration>() {}.getType();
            com.thundashop.core.gotohub.dto.GoToConfiguration object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * Takes no arguments besides multiLevelName; the hotel data comes back wrapped in the common
     * response type.
     */
    public com.thundashop.core.gotohub.dto.GoToApiResponse getHotelInformation(String multiLevelName)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.method = "getHotelInformation";
        gs_json_object_data.interfaceName = "core.gotohub.IGoToManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<com.thundashop.core.gotohub.dto.GoToApiResponse>() {}.getType();
            com.thundashop.core.gotohub.dto.GoToApiResponse object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * Has no date bounds, unlike getPriceAndAllotmentWithDate, which sends from and to as extra
     * arguments.
     */
    public com.thundashop.core.gotohub.dto.GoToApiResponse getPriceAndAllotment(String multiLevelName)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.method = "getPriceAndAllotment";
        gs_json_object_data.interfaceName = "core.gotohub.IGoToManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<com.thundashop.core.gotohub.dto.GoToApiResponse>() {}.getType();
            com.thundashop.core.gotohub.dto.GoToApiResponse object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * Each Date is encoded by a default Gson, so its text follows Gson's default date handling. A
     * null from or to is sent as the text null.
     */
    public com.thundashop.core.gotohub.dto.GoToApiResponse getPriceAndAllotmentWithDate(String multiLevelName, java.util.Date from, java.util.Date to)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.args.put("from", new Gson().toJson(from));
        gs_json_object_data.args.put("to", new Gson().toJson(to));
        gs_json_object_data.method = "getPriceAndAllotmentWithDate";
        gs_json_object_data.interfaceName = "core.gotohub.IGoToManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<com.thundashop.core.gotohub.dto.GoToApiResponse>() {}.getType();
            com.thundashop.core.gotohub.dto.GoToApiResponse object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * Uses the same no-argument message shape as getHotelInformation; only the method name
     * changes.
     */
    public com.thundashop.core.gotohub.dto.GoToApiResponse getRoomTypeDetails(String multiLevelName)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.method = "getRoomTypeDetails";
        gs_json_object_data.interfaceName = "core.gotohub.IGoToManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<com.thundashop.core.gotohub.dto.GoToApiResponse>() {}.getType();
            com.thundashop.core.gotohub.dto.GoToApiResponse object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * The whole booking request is flattened into one JSON string under the key booking, and any
     * of its fields that are null are dropped from that text.
     */
    public com.thundashop.core.gotohub.dto.GoToApiResponse saveBooking(String multiLevelName, com.thundashop.core.gotohub.dto.GotoBookingRequest booking)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.args.put("booking", new Gson().toJson(booking));
        gs_json_object_data.method = "saveBooking";
        gs_json_object_data.interfaceName = "core.gotohub.IGoToManager";
        // The reply is parsed only after send returns, so a slow save blocks this thread for as
        // long as the transporter waits.
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<com.thundashop.core.gotohub.dto.GoToApiResponse>() {}.getType();
            com.thundashop.core.gotohub.dto.GoToApiResponse object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * The Boolean reply is unboxed by the return inside the try block. An empty or null reply
     * therefore becomes a NullPointerException, which is logged with the reply content and
     * rethrown.
     */
    public boolean saveConfiguration(String multiLevelName, com.thundashop.core.gotohub.dto.GoToConfiguration configuration)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.args.put("configuration", new Gson().toJson(configuration));
        gs_json_object_data.method = "saveConfiguration";
        gs_json_object_data.interfaceName = "core.gotohub.IGoToManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<Boolean>() {}.getType();
            Boolean object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * Three arguments are encoded in order: reservationId, channel, then the whole room object.
     * Null fields inside room are left out of its text.
     */
    public void sendEmailForCancelledRooms(String multiLevelName, String reservationId, String channel, com.thundashop.core.pmsmanager.PmsBookingRooms room)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.args.put("reservationId", new Gson().toJson(reservationId));
        gs_json_object_data.args.put("channel", new Gson().toJson(channel));
        gs_json_object_data.args.put("room", new Gson().toJson(room));
        gs_json_object_data.method = "sendEmailForCancelledRooms";
        gs_json_object_data.interfaceName = "core.gotohub.IGoToManager";
        // The reply is discarded, so the call is complete as soon as send returns without an
        // exception.
        transport.send(gs_json_object_data);
    }
}
