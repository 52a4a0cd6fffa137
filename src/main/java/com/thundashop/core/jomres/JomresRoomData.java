/*
 * Maps one room type to a channel property uid for saveMapping.
 */
package com.thundashop.core.jomres;

public class JomresRoomData {
    public String roomType;
    public int propertyUid;
}
