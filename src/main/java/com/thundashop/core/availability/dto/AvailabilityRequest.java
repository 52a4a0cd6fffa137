/*
 * Holds the start and end dates that checkAvailability is asked about.
 */
package com.thundashop.core.availability.dto;

import java.util.Date;

public class AvailabilityRequest {
    public Date start;
    public Date end;
}
