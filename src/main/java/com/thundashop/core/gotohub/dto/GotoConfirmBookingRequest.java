/*
 * Activity product ids to attach when confirming a GoTo reservation.
 */
package com.thundashop.core.gotohub.dto;

import java.util.List;

public class GotoConfirmBookingRequest {
    public List<String> activities;
}
