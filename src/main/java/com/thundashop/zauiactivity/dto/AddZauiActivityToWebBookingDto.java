/*
 * Adds one activity product at a price to a PMS booking.
 */
package com.thundashop.zauiactivity.dto;

public class AddZauiActivityToWebBookingDto {
    public String pmsBookingId;
    public String productId;
    public double price;
}
