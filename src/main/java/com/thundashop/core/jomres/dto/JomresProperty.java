/*
 * A property listed by getJomresChannelProperties: its uid and its name.
 */
package com.thundashop.core.jomres.dto;

public class JomresProperty {
    public int propertyUid;
    public String name;
}
