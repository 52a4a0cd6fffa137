/*
 * One bookable product of a supplier: its id and its title.
 */
package com.thundashop.zauiactivity.dto;

public class OctoProduct {
    public String id;
    public String title;
}
