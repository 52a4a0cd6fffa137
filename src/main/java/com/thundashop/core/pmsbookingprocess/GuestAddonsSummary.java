/*
 * Product ids added to one PMS booking and the total of their prices.
 */
package com.thundashop.core.pmsbookingprocess;

import java.util.List;

public class GuestAddonsSummary {
    public String pmsBookingId;
    public List<String> addons;
    public double total;
}
