/*
 * Reply of APIGoToManager calls: success flag, a message when refused, and untyped data.
 */
package com.thundashop.core.gotohub.dto;

public class GoToApiResponse {
    public boolean success;
    public String message;
    public Object data;
}
