/*
 * Product and day, as yyyy-MM-dd text, to reserve.
 */
package com.thundashop.zauiactivity.dto;

public class OctoBookingReserveRequest {
    public String productId;
    public String localDate;
}
