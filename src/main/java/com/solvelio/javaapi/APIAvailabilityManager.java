/*
 * Calls the remote availability check and returns its answer as a response object. The request is
 * encoded on its own to a JSON string and stored in the message's argument map, next to the
 * interface and method names. The message goes out through the shared transporter, and the reply
 * text is parsed back with a Gson set to write nulls.
 */
package com.solvelio.javaapi;

import com.solvelio.common.Transporter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.thundashop.core.common.JsonObject2;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

public class APIAvailabilityManager {

    public Transporter transport;

    public APIAvailabilityManager(Transporter trans) {
        this.transport = trans;
    }

    public com.thundashop.core.availability.dto.AvailabilityResponse checkAvailability(String multiLevelName, com.thundashop.core.availability.dto.AvailabilityRequest arg)  throws Exception {
        JsonObject2 gs_json_object_data = new JsonObject2();
        gs_json_object_data.args = new LinkedHashMap();
        gs_json_object_data.multiLevelName = multiLevelName;
        // A null request is still sent, as the four-letter JSON text null.
        gs_json_object_data.args.put("arg", new Gson().toJson(arg));
        gs_json_object_data.method = "checkAvailability";
        gs_json_object_data.interfaceName = "core.availability.IAvailabilityManager";
        String result = transport.send(gs_json_object_data);
         Gson gson = new GsonBuilder().serializeNulls().create();
        try
        {
            Type type = new TypeToken<com.thundashop.core.availability.dto.AvailabilityResponse>() {}.getType();
            com.thundashop.core.availability.dto.AvailabilityResponse object = gson.fromJson(result, type);
            return object;
        } catch (Exception ex)
        {
            System.out.println("Got content: " + result);
            ex.printStackTrace();
            throw ex;
        }
    }
}
