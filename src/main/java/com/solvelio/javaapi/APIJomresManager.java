/*
 * Exposes a remote channel interface as typed local methods: configuration reads and changes,
 * fetched bookings, channel properties, log entries, room mapping reads and saves, a connection
 * test and an availability update. Each method fills a fresh JsonObject2 with multiLevelName, its
 * arguments encoded one by one to JSON strings, and the method and interface names. It sends the
 * message through the shared transporter and parses the reply with Gson into the declared type.
 * The list methods declare a raw List but parse into a typed list, so callers receive elements of
 * the typed class and must cast them. The boolean methods unbox the parsed Boolean inside the try
 * block.
 */
package com.solvelio.javaapi;

import com.solvelio.common.Transporter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.thundashop.core.common.JsonObject2;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;

public class APIJomresManager {

    /**
     * Shared by every method of this class. It is never replaced here, but because it is public, a
     * caller may change it between calls.
     */
    public Transporter transport;

    public APIJomresManager(Transporter trans) {
        this.transport = trans;
    }

    /**
     * The new configuration is encoded whole into one JSON string under newConfiguration. A reply
     * of true returns true, while an empty reply parses to null and fails on unboxing, which is
     * logged and rethrown.
     */
    public boolean changeConfiguration(String multiLevelName, com.thundashop.core.jomres.JomresConfiguration newConfiguration)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.args.put("newConfiguration", new Gson().toJson(newConfiguration));
        gs_json_object_data.method = "changeConfiguration";
        gs_json_object_data.interfaceName = "core.jomres.IJomresManager";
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
     * The declared return type is a raw List, but the reply is parsed into a list of
     * FetchBookingResponse. A reply of [] gives an empty list, and a reply of null gives null.
     */
    public List fetchBookings(String multiLevelName)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.method = "fetchBookings";
        gs_json_object_data.interfaceName = "core.jomres.IJomresManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            // The TypeToken keeps the element type. Without it, Gson would fill the list with
            // generic maps instead of response objects.
            Type type = new TypeToken<List<com.thundashop.core.jomres.dto.FetchBookingResponse>>() {}.getType();
            List<com.thundashop.core.jomres.dto.FetchBookingResponse> object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * Returns the same configuration type that changeConfiguration sends, parsed directly from the
     * reply.
     */
    public com.thundashop.core.jomres.JomresConfiguration getConfigurationData(String multiLevelName)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.method = "getConfigurationData";
        gs_json_object_data.interfaceName = "core.jomres.IJomresManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<com.thundashop.core.jomres.JomresConfiguration>() {}.getType();
            com.thundashop.core.jomres.JomresConfiguration object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * The elements are parsed as JomresProperty; because the return type is raw, callers must cast
     * each element.
     */
    public List getJomresChannelProperties(String multiLevelName)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.method = "getJomresChannelProperties";
        gs_json_object_data.interfaceName = "core.jomres.IJomresManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<List<com.thundashop.core.jomres.dto.JomresProperty>>() {}.getType();
            List<com.thundashop.core.jomres.dto.JomresProperty> object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * The elements are parsed as JomresLog; an empty reply yields null, not an empty list, so
     * callers should check for null before iterating.
     */
    public List getLogEntries(String multiLevelName)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.method = "getLogEntries";
        gs_json_object_data.interfaceName = "core.jomres.IJomresManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<List<com.thundashop.core.jomres.JomresLog>>() {}.getType();
            List<com.thundashop.core.jomres.JomresLog> object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * The elements are parsed as JomresRoomData, in the order the reply lists them.
     */
    public List getMappingData(String multiLevelName)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.method = "getMappingData";
        gs_json_object_data.interfaceName = "core.jomres.IJomresManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<List<com.thundashop.core.jomres.JomresRoomData>>() {}.getType();
            List<com.thundashop.core.jomres.JomresRoomData> object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
    /**
     * The raw list goes unchanged to a default Gson, so null fields inside its elements are left
     * out of the sent text, and a null list is sent as the text null.
     */
    public boolean saveMapping(String multiLevelName, List mappingRoomData)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.args.put("mappingRoomData", new Gson().toJson(mappingRoomData));
        gs_json_object_data.method = "saveMapping";
        gs_json_object_data.interfaceName = "core.jomres.IJomresManager";
        // Sending happens outside the try block, so a transport failure skips the reply logging
        // and reaches the caller directly.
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
     * Sends no arguments, and only the parsed reply decides the result. A send failure surfaces as
     * the exception from transport, not as false.
     */
    public boolean testConnection(String multiLevelName)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.method = "testConnection";
        gs_json_object_data.interfaceName = "core.jomres.IJomresManager";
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
     * Starts the remote update with only multiLevelName. A reply of false is returned as false,
     * not thrown, so callers must check the value.
     */
    public boolean updateAvailability(String multiLevelName)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        gs_json_object_data.method = "updateAvailability";
        gs_json_object_data.interfaceName = "core.jomres.IJomresManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<Boolean>() {}.getType();
            Boolean object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            // The raw reply is printed before the rethrow, so the text that failed to parse can be
            // seen in the output next to the stack trace.
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
}
