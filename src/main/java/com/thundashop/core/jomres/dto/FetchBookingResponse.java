/*
 * One booking fetched from a mapped property, with its guest name.
 */
package com.thundashop.core.jomres.dto;

public class FetchBookingResponse {
    public int bookingId;
    public int propertyUid;
    public String guestName;
}
