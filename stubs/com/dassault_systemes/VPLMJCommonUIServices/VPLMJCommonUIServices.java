package com.dassault_systemes.VPLMJCommonUIServices;

import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;

import matrix.db.Context;

/** Stand-in for the PLM server's UI services: an object's display name, which here is its name. */
public class VPLMJCommonUIServices {

	/** The object's name; "" when the id names no object. */
	public static String GetDisplayName(Context context, String objectId) throws FrameworkException {
		DomainObject object = new DomainObject(objectId);
		return object.exists(context) ? object.getInfo(context, "name") : "";
	}
}
