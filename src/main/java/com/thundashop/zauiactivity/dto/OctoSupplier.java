/*
 * A supplier whose id selects its products and reservations.
 */
package com.thundashop.zauiactivity.dto;

public class OctoSupplier {
    public Integer id;
    public String name;
}
