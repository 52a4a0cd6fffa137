/*
 * Reply of checkAvailability: the dates asked about and the room types still free.
 */
package com.thundashop.core.availability.dto;

import java.util.Date;
import java.util.List;

public class AvailabilityResponse {
    public Date start;
    public Date end;
    public List<String> roomTypes;
}
