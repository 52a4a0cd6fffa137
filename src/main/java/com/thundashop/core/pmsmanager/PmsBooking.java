/*
 * A PMS booking id and its rooms; cancelling its activities needs only the id.
 */
package com.thundashop.core.pmsmanager;

import java.util.List;

public class PmsBooking {
    public String id;
    public List<PmsBookingRooms> rooms;
}
