/*
 * Links a reserved Octo booking and its price to a PMS booking.
 */
package com.thundashop.zauiactivity.dto;

public class BookingZauiActivityItem {
    public String productId;
    public String octoBookingId;
    public double price;
}
