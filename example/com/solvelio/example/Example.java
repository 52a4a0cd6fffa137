package com.solvelio.example;

import com.google.gson.Gson;
import com.solvelio.common.Transporter;
import com.solvelio.javaapi.APIAvailabilityManager;
import com.solvelio.javaapi.APIGoToManager;
import com.solvelio.javaapi.APIJomresManager;
import com.solvelio.javaapi.APIZauiActivityManager;
import com.thundashop.core.availability.dto.AvailabilityRequest;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * Calls each manager against the server whose address is the first argument, and prints each
 * reply as JSON.
 */
public class Example {

    private static final String STORE = "example";
    private static final Gson GSON = new Gson();

    public static void main(String[] args) throws Exception {
        Transporter transporter = new Transporter(args.length > 0 ? args[0] : "http://localhost:8080/");
        APIAvailabilityManager availability = new APIAvailabilityManager(transporter);
        APIGoToManager goTo = new APIGoToManager(transporter);
        APIJomresManager jomres = new APIJomresManager(transporter);
        APIZauiActivityManager zaui = new APIZauiActivityManager(transporter);

        AvailabilityRequest tonight = new AvailabilityRequest();
        tonight.start = day(0);
        tonight.end = day(1);
        print("checkAvailability tonight", availability.checkAvailability(STORE, tonight));
        AvailabilityRequest week = new AvailabilityRequest();
        week.start = day(7);
        week.end = day(14);
        print("checkAvailability next week", availability.checkAvailability(STORE, week));
    }

    /** Midnight, the given number of days from today. */
    private static Date day(int fromToday) {
        return Date.from(LocalDate.now().plusDays(fromToday).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static void print(String what, Object reply) {
        System.out.println(what + ": " + GSON.toJson(reply));
    }
}
