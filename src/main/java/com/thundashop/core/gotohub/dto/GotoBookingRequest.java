/*
 * A GoTo reservation request for one room type over a date range.
 */
package com.thundashop.core.gotohub.dto;

import java.util.Date;

public class GotoBookingRequest {
    public String roomType;
    public Date start;
    public Date end;
}
