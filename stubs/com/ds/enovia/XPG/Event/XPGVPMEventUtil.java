package com.ds.enovia.XPG.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the exchange server's event utility, which emxBTXPGExchange_mxJPO loads by name:
 * it records each event it sends instead of sending it to the sites.
 */
public class XPGVPMEventUtil {

	/** The events sent, each as {scheme, PLM ids joined with commas, user, sites}. */
	public static final List<String[]> EVENTS = new ArrayList<>();

	/** Sends the event when at least one site is named; answers whether it was sent. */
	public static Boolean sendVPMEvent(String scheme, String[] plmIds, String user, String sites, Properties properties) {
		if (sites.trim().isEmpty()) {
			return false;
		}
		EVENTS.add(new String[] { scheme, String.join(",", plmIds), user, sites });
		return true;
	}
}
