/*
 * One log entry with its time and text, as getLogEntries returns it.
 */
package com.thundashop.core.jomres;

import java.util.Date;

public class JomresLog {
    public Date date;
    public String message;
}
