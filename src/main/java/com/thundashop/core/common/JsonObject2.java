package com.thundashop.core.common;

import java.util.Map;

/**
 * One call to the server: the interface and method to run, the store it runs for, and each
 * argument as its own JSON text.
 */
public class JsonObject2 {
    public String interfaceName;
    public String method;
    public String multiLevelName;
    public Map<String, String> args;
}
