package com.matrixone.apps.BlendingTable;

import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * A blending rule: its validity dates, its description and its links to the suppliers of its
 * blending table (DELBR_IsCombinating, which carry the min and max rates).
 */
public class BlendingRuleObject {

	/**
	 * Only the id is kept, and each call looks the object up again, so nothing is cached between
	 * calls.
	 */
	private final String ruleId;

	public BlendingRuleObject(String ruleId) {
		this.ruleId = ruleId;
	}

	/**
	 * @return the start date in the stored date format, "" when unset
	 */
	public String GetStartDate(Context context) throws FrameworkException {
		return DomainObject.newInstance(context, ruleId).getAttributeValue(context, "DELBR_StartDate");
	}

	/**
	 * @return the end date in the stored date format, "" when unset
	 */
	public String GetEndDate(Context context) throws FrameworkException {
		return DomainObject.newInstance(context, ruleId).getAttributeValue(context, "DELBR_EndDate");
	}

	public void SetStartDate(Context context, String startDate) throws FrameworkException {
		DomainObject.newInstance(context, ruleId).setAttributeValue(context, "DELBR_StartDate", startDate);
	}

	public void SetEndDate(Context context, String endDate) throws FrameworkException {
		DomainObject.newInstance(context, ruleId).setAttributeValue(context, "DELBR_EndDate", endDate);
	}

	public void setDescription(Context context, String description) throws FrameworkException {
		DomainObject.newInstance(context, ruleId).setDescription(context, description);
	}

	/**
	 * @return the ids of the rule's DELBR_IsCombinating relationships, one per supplier
	 */
	public StringList GetConnectedSuppliersRelationIdList(Context context) throws FrameworkException {
		StringList relationIds = new StringList();
		// "*" takes suppliers of any type, plugs and materials alike; true follows the links from
		// the rule to their to ends.
		MapList suppliers = BlendingTableServices.GetRelatedObjects(context, ruleId, "DELBR_IsCombinating", "*", true);
		for (Iterator iterator = suppliers.iterator(); iterator.hasNext();) {
			// id[connection] is the relationship's id, not the supplier's. DomainRelationship
			// needs this id.
			relationIds.add((String) ((Map) iterator.next()).get("id[connection]"));
		}
		return relationIds;
	}
}
