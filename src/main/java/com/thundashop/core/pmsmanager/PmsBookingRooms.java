/*
 * One booked room: its id and the guest's name.
 */
package com.thundashop.core.pmsmanager;

public class PmsBookingRooms {
    public String pmsBookingRoomId;
    public String guestName;
}
