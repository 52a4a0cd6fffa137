/*
 * Turns each Java call into a request object that names a method on the interface
 * "core.zauiactivity.IZauiActivityManager", hands it to the shared Transporter and, for non-void
 * methods, turns the returned string back into a typed object with Gson. Every method takes the
 * same path: build a JsonObject2, fill its args map with each parameter encoded separately as
 * JSON, set the method and interface names, call transport.send, then parse the reply. The only
 * shared state is the transport field. The methods keep nothing between calls and enforce no order
 * among themselves, so any sequencing, such as reserving before confirming, is left to the caller.
 */
package com.solvelio.javaapi;

import com.solvelio.common.Transporter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.thundashop.core.cartmanager.data.CartItem;
import com.thundashop.core.common.JsonObject2;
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

import java.lang.reflect.Type;
import java.util.List;

/**
 * Each public method sets the request's method string to its own Java name, and together with
 * interfaceName that string is what identifies the operation inside the request.
 */
public class APIZauiActivityManager {
    /**
     * Every method sends through this field. It is public and non-final, so replacing it redirects
     * all later calls made through this instance.
     */
    public Transporter transport;

    /**
     * The transporter is stored as given, with no null check, so a null transporter only shows up
     * as a NullPointerException at the first send.
     */
    public APIZauiActivityManager(Transporter transport) {
        super();
        this.transport = transport;
    }

    /**
     * Sends the activity item and the booking id and discards whatever send returns, so the caller
     * learns of a failure only through an exception thrown by send.
     */
    public void addActivityToBooking(BookingZauiActivityItem activityItem, String pmsBookingId) throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		// A LinkedHashMap keeps the arguments in insertion order, so they appear in the request in
		// the same order as the Java parameters.
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		// Each argument is JSON-encoded on its own and stored as a string. A String id such as abc
		// is stored as "abc" with the quotes included, and a null argument becomes the text null.
		gs_json_object_data.args.put("activityItem", new com.google.gson.Gson().toJson(activityItem));
		gs_json_object_data.args.put("pmsBookingId", new com.google.gson.Gson().toJson(pmsBookingId));
		gs_json_object_data.method = "addActivityToBooking";
		// Every method in this class uses this same interface name; only the method string
		// changes.
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		transport.send(gs_json_object_data);
    }

    /**
     * Returns the GuestAddonsSummary parsed from the reply. A null reply string makes Gson return
     * null rather than throw.
     */
    public GuestAddonsSummary addActivityToWebBooking(AddZauiActivityToWebBookingDto activity) throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.args.put("activity", new com.google.gson.Gson().toJson(activity));
		gs_json_object_data.method = "addActivityToWebBooking";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		// content holds the raw reply text and is declared outside the try so that the catch block
		// can still print it.
		String content = transport.send(gs_json_object_data);
		Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
		try {
			// The anonymous TypeToken subclass captures the full target type for Gson. For a
			// non-generic class like this one, it resolves to the same type as
			// GuestAddonsSummary.class.
			Type type = new TypeToken<GuestAddonsSummary>() {}.getType();
			GuestAddonsSummary retObject = gson.fromJson(content, type);
			return retObject;
		} catch(Exception ex) {
			// On a parse failure the raw reply is printed to standard output and the stack trace
			// to standard error. The same exception is then rethrown unchanged, so callers see the
			// original Gson exception.
			System.out.println("Got content: " + content);
			ex.printStackTrace();
			throw ex;
		}
    }

    /**
     * Both ids are sent as JSON strings. Nothing here checks that they are non-null or refer to
     * anything that exists.
     */
    public void cancelActivity(String pmsBookingId, String octoBookingId) throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.args.put("pmsBookingId", new com.google.gson.Gson().toJson(pmsBookingId));
		gs_json_object_data.args.put("octoBookingId", new com.google.gson.Gson().toJson(octoBookingId));
		gs_json_object_data.method = "cancelActivity";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		transport.send(gs_json_object_data);
    }

    /**
     * The whole PmsBooking is serialized into a single argument, so every field Gson can reach on
     * it is carried in the request.
     */
    public void cancelAllActivitiesFromBooking(PmsBooking booking) throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.args.put("booking", new com.google.gson.Gson().toJson(booking));
		gs_json_object_data.method = "cancelAllActivitiesFromBooking";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		transport.send(gs_json_object_data);
    }

    /**
     * Returns the OctoBooking from the reply. supplierId is an Integer, so 42 is sent as the bare
     * text 42, while a bookingId of b1 is sent quoted as "b1".
     */
    public OctoBooking confirmBooking(Integer supplierId, String bookingId, OctoBookingConfirmRequest octoBookingConfirmRequest) throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.args.put("supplierId", new com.google.gson.Gson().toJson(supplierId));
		gs_json_object_data.args.put("bookingId", new com.google.gson.Gson().toJson(bookingId));
		gs_json_object_data.args.put("octoBookingConfirmRequest", new com.google.gson.Gson().toJson(octoBookingConfirmRequest));
		gs_json_object_data.method = "confirmBooking";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		String content = transport.send(gs_json_object_data);
		Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
		try {
			Type type = new TypeToken<OctoBooking>() {}.getType();
			OctoBooking retObject = gson.fromJson(content, type);
			return retObject;
		} catch(Exception ex) {
			System.out.println("Got content: " + content);
			ex.printStackTrace();
			throw ex;
		}
    }

    /**
     * Takes no arguments and ignores the reply; it only triggers the named operation.
     */
    public void fetchZauiActivities() throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		// The args map is created even though it stays empty, so this request carries an empty map
		// rather than null.
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.method = "fetchZauiActivities";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		transport.send(gs_json_object_data);
    }

    /**
     * Reads the configuration with no arguments. updateActivityConfig further down writes one and
     * returns a config of the same type.
     */
    public ZauiActivityConfig getActivityConfig() throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.method = "getActivityConfig";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		String content = transport.send(gs_json_object_data);
		Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
		try {
			Type type = new TypeToken<ZauiActivityConfig>() {}.getType();
			ZauiActivityConfig retObject = gson.fromJson(content, type);
			return retObject;
		} catch(Exception ex) {
			System.out.println("Got content: " + content);
			ex.printStackTrace();
			throw ex;
		}
    }

    /**
     * Returns a raw List. Because the TypeToken names List<OctoSupplier>, Gson builds OctoSupplier
     * elements, but callers must cast each element themselves.
     */
    public List getAllSuppliers() throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.method = "getAllSuppliers";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		String content = transport.send(gs_json_object_data);
		Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
		try {
			// Without the element type in this token, Gson would fill the list with generic map
			// objects instead of OctoSupplier instances.
			Type type = new TypeToken<List<OctoSupplier>>() {}.getType();
			List retObject = gson.fromJson(content, type);
			return retObject;
		} catch(Exception ex) {
			System.out.println("Got content: " + content);
			ex.printStackTrace();
			throw ex;
		}
    }

    /**
     * Parses the reply as a list of OctoProduct for the given supplier id. A reply of JSON null
     * yields null, not an empty list, so callers iterating the result must check for it.
     */
    public List getOctoProducts(Integer supplierId) throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.args.put("supplierId", new com.google.gson.Gson().toJson(supplierId));
		gs_json_object_data.method = "getOctoProducts";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		String content = transport.send(gs_json_object_data);
		Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
		try {
			Type type = new TypeToken<List<OctoProduct>>() {}.getType();
			List retObject = gson.fromJson(content, type);
			return retObject;
		} catch(Exception ex) {
			System.out.println("Got content: " + content);
			ex.printStackTrace();
			throw ex;
		}
    }

    /**
     * Follows the same pattern as getAllSuppliers, with ZauiActivity elements and no arguments.
     */
    public List getZauiActivities() throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.method = "getZauiActivities";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		String content = transport.send(gs_json_object_data);
		Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
		try {
			Type type = new TypeToken<List<ZauiActivity>>() {}.getType();
			List retObject = gson.fromJson(content, type);
			return retObject;
		} catch(Exception ex) {
			System.out.println("Got content: " + content);
			ex.printStackTrace();
			throw ex;
		}
    }

    /**
     * The productId is sent as a quoted JSON string, and the reply is parsed into a single
     * ZauiActivity, or null if the reply is JSON null.
     */
    public ZauiActivity getZauiActivity(String productId) throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.args.put("productId", new com.google.gson.Gson().toJson(productId));
		gs_json_object_data.method = "getZauiActivity";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		String content = transport.send(gs_json_object_data);
		Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
		try {
			Type type = new TypeToken<ZauiActivity>() {}.getType();
			ZauiActivity retObject = gson.fromJson(content, type);
			return retObject;
		} catch(Exception ex) {
			System.out.println("Got content: " + content);
			ex.printStackTrace();
			throw ex;
		}
    }

    /**
     * Sends the supplier id and the whole availability request object as two separate JSON
     * arguments, then parses a raw List whose elements Gson builds as OctoProductAvailability.
     */
    public List getZauiActivityAvailability(Integer supplierId, OctoProductAvailabilityRequestDto availabilityRequest) throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.args.put("supplierId", new com.google.gson.Gson().toJson(supplierId));
		gs_json_object_data.args.put("availabilityRequest", new com.google.gson.Gson().toJson(availabilityRequest));
		gs_json_object_data.method = "getZauiActivityAvailability";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		String content = transport.send(gs_json_object_data);
		Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
		try {
			Type type = new TypeToken<List<OctoProductAvailability>>() {}.getType();
			List retObject = gson.fromJson(content, type);
			return retObject;
		} catch(Exception ex) {
			System.out.println("Got content: " + content);
			ex.printStackTrace();
			throw ex;
		}
    }

    /**
     * Returns CartItem objects in a raw List for the given product, addon and price. Callers cast
     * the elements as with the other list-returning methods.
     */
    public List getZauiActivityCartItems(String productId, String addonId, double price) throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.args.put("productId", new com.google.gson.Gson().toJson(productId));
		gs_json_object_data.args.put("addonId", new com.google.gson.Gson().toJson(addonId));
		// The primitive double is encoded by Gson as a JSON number, so 100 becomes 100.0 and 19.5
		// stays 19.5. It can never be null here, unlike the boxed Integer ids elsewhere.
		gs_json_object_data.args.put("price", new com.google.gson.Gson().toJson(price));
		gs_json_object_data.method = "getZauiActivityCartItems";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		String content = transport.send(gs_json_object_data);
		Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
		try {
			Type type = new TypeToken<List<CartItem>>() {}.getType();
			List retObject = gson.fromJson(content, type);
			return retObject;
		} catch(Exception ex) {
			System.out.println("Got content: " + content);
			ex.printStackTrace();
			throw ex;
		}
    }

    /**
     * Unlike addActivityToWebBooking, the activity here is a plain String, sent JSON-quoted
     * alongside the booking id. The reply is parsed as a GuestAddonsSummary.
     */
    public GuestAddonsSummary removeActivityFromBooking(String activity, String pmsBookingId) throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.args.put("activity", new com.google.gson.Gson().toJson(activity));
		gs_json_object_data.args.put("pmsBookingId", new com.google.gson.Gson().toJson(pmsBookingId));
		gs_json_object_data.method = "removeActivityFromBooking";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		String content = transport.send(gs_json_object_data);
		Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
		try {
			Type type = new TypeToken<GuestAddonsSummary>() {}.getType();
			GuestAddonsSummary retObject = gson.fromJson(content, type);
			return retObject;
		} catch(Exception ex) {
			System.out.println("Got content: " + content);
			ex.printStackTrace();
			throw ex;
		}
    }

    /**
     * Sends the supplier id and the reserve request and parses the returned OctoBooking. This
     * class does not link the result to confirmBooking; the caller chooses what to pass on.
     */
    public OctoBooking reserveBooking(Integer supplierId, OctoBookingReserveRequest bookingReserveRequest) throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.args.put("supplierId", new com.google.gson.Gson().toJson(supplierId));
		gs_json_object_data.args.put("bookingReserveRequest", new com.google.gson.Gson().toJson(bookingReserveRequest));
		gs_json_object_data.method = "reserveBooking";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		String content = transport.send(gs_json_object_data);
		Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
		try {
			Type type = new TypeToken<OctoBooking>() {}.getType();
			OctoBooking retObject = gson.fromJson(content, type);
			return retObject;
		} catch(Exception ex) {
			System.out.println("Got content: " + content);
			ex.printStackTrace();
			throw ex;
		}
    }

    /**
     * Sends the full new config object and returns the config parsed from the reply. That returned
     * config is a fresh object built by Gson, not the instance passed in.
     */
    public ZauiActivityConfig updateActivityConfig(ZauiActivityConfig newActivityConfig) throws Exception {
		JsonObject2 gs_json_object_data = new JsonObject2();
		gs_json_object_data.args = new java.util.LinkedHashMap<String, String>();
		gs_json_object_data.args.put("newActivityConfig", new com.google.gson.Gson().toJson(newActivityConfig));
		gs_json_object_data.method = "updateActivityConfig";
		gs_json_object_data.interfaceName = "core.zauiactivity.IZauiActivityManager";
		String content = transport.send(gs_json_object_data);
		Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
		try {
			Type type = new TypeToken<ZauiActivityConfig>() {}.getType();
			ZauiActivityConfig retObject = gson.fromJson(content, type);
			return retObject;
		} catch(Exception ex) {
			System.out.println("Got content: " + content);
			ex.printStackTrace();
			throw ex;
		}
    }

}
