/*
 * Supplies the server side of an editable blending-rule table: one method returns the rows (the
 * rules of one blending table, filtered by a validity window and by supplier, plug, material and
 * min/max rate filters), and the others build the column definitions, render each cell, write
 * edited cells back and colour a completeness icon per row. Row maps carry BlendingTableObjId and
 * BlendingRuleObjId, and each dynamic Min or Max column carries the id of its plug or process in
 * its settings. A cell is therefore found through the DELBR_IsCombinating relationship between the
 * row's rule and the column's plug or process. Rates are stored on that relationship as fractions
 * and are shown or entered as percentages, multiplied or divided by 100. Column and cell methods
 * expect rows shaped like those getAllBlendingRulesForSuppliers builds.
 */
import com.dassault_systemes.VPLMJCommonUIServices.VPLMJCommonUIServices;
import com.matrixone.apps.BlendingTable.BlendingRuleObject;
import com.matrixone.apps.BlendingTable.BlendingTableObject;
import com.matrixone.apps.BlendingTable.BlendingTableServices;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.eMatrixDateFormat;
import com.matrixone.apps.domain.util.i18nNow;
import com.matrixone.apps.framework.ui.UINavigatorUtil;
import com.matrixone.apps.framework.ui.UIUtil;
import com.matrixone.vplm.m1mapping.MappingManager;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Instances hold no fields, so each call depends only on its Context and its unpacked arguments.
 */
public class emxBTSearchAllBlendingRulesBase_mxJPO {

	/**
	 * Does nothing with its arguments.
	 */
	public emxBTSearchAllBlendingRulesBase_mxJPO(Context context,
			String[] args) {

	}

	/**
	 * Reads objectId (the blending table) and the optional DELBT_BRStartDateFilter and
	 * DELBT_BREndDateFilter from the unpacked args, then turns each rule of that table into a row
	 * map. A rule is kept only if it passes the date check chosen below and then
	 * isValidRuleToBeAdded. Any exception ends the loop and is printed, and the rows gathered so
	 * far are returned.
	 */
	public MapList getAllBlendingRulesForSuppliers(Context context, String[] args) {
		MapList mapList = new MapList();
		try {
			HashMap programParameters = (HashMap) JPO.unpackArgs(args);

			String objectId = (String) programParameters.get("objectId");

			String DELBT_BRStartDate = (String) programParameters.get("DELBT_BRStartDateFilter");
			String DELBT_BREndDate = (String) programParameters.get("DELBT_BREndDateFilter");

			BlendingTableObject bto = new BlendingTableObject(objectId);
			if (bto != null) {
				// A null or empty rule list yields an empty result.
				MapList listOfAllBlendingRules = bto.GetBlendingRules(context);
				if (listOfAllBlendingRules != null && listOfAllBlendingRules.size() > 0) {
					for (Iterator iterator = listOfAllBlendingRules.iterator(); iterator.hasNext();) {
						Map<String, String> blendingRule = (Map<String, String>) iterator.next();

						String blendingRuleIdInMap = blendingRule.get("BlendingRuleId");

						// Entries without a BlendingRuleId are skipped.
						if (UIUtil.isNotNullAndNotEmpty(blendingRuleIdInMap)) {
							BlendingRuleObject br = new BlendingRuleObject(blendingRuleIdInMap);
							if (br != null) {
								// The rule id goes under both BlendingRuleObjId, which the cell
								// and colour methods read, and id.
								HashMap ruleInfoMap = new HashMap();
								ruleInfoMap.put("BlendingTableObjId", objectId);
								ruleInfoMap.put("BlendingRuleObjId", blendingRuleIdInMap);
								ruleInfoMap.put("id", blendingRuleIdInMap);

								String brStartDate = br.GetStartDate(context);
								String brEndDate = br.GetEndDate(context);

								// With both date filters set, && binds tighter than ||, so a rule
								// passes if it starts strictly before the start filter and ends
								// strictly after the end filter, or if its start and end fall on
								// the same calendar days as the two filters. Example with filters
								// 10 Mar and 20 Mar: 1 Mar to 31 Mar passes by the first test, 10
								// Mar to 20 Mar passes by the second, and 12 Mar to 31 Mar fails
								// both.
								if (UIUtil.isNotNullAndNotEmpty(DELBT_BRStartDate)
										&& UIUtil.isNotNullAndNotEmpty(DELBT_BREndDate)) {

									java.util.Date establishmentDate = eMatrixDateFormat.getJavaDate(DELBT_BRStartDate);
									java.util.Date comparisonDate = eMatrixDateFormat.getJavaDate(DELBT_BREndDate);

									// In this branch a rule lacking its own start or end date is
									// never added.
									if (UIUtil.isNotNullAndNotEmpty(brStartDate)
											&& UIUtil.isNotNullAndNotEmpty(brEndDate)) {
										java.util.Date brStartDateInJavaFormat = eMatrixDateFormat.getJavaDate(brStartDate);
										java.util.Date brEndDateInJavaFormat = eMatrixDateFormat.getJavaDate(brEndDate);

										Calendar calBrStartDate = Calendar.getInstance();
										calBrStartDate.setTime(brStartDateInJavaFormat);
										Calendar calBrEndDate = Calendar.getInstance();
										calBrEndDate.setTime(brEndDateInJavaFormat);
										Calendar calEstablishmentDate = Calendar.getInstance();
										calEstablishmentDate.setTime(establishmentDate);
										Calendar calComparisonDate = Calendar.getInstance();
										calComparisonDate.setTime(comparisonDate);

										if (brStartDateInJavaFormat.before(establishmentDate)
												&& brEndDateInJavaFormat.after(comparisonDate)
												|| (isSameDay(calBrStartDate, calEstablishmentDate)
														&& isSameDay(calBrEndDate, calComparisonDate))) {

											if (isValidRuleToBeAdded(context, programParameters, blendingRuleIdInMap)) {
												mapList.add(ruleInfoMap);
											}
										}
									}
									// Skips the common add at the end of the loop, since inclusion
									// for this branch was already decided above.
									continue;
								} else if (UIUtil.isNotNullAndNotEmpty(DELBT_BRStartDate)
										&& UIUtil.isNotNullAndNotEmpty(brStartDate)) {
									// Only the start filter applies here, because the end filter
									// is empty or the first branch would have run, and the rule
									// has a start date. Rules starting before the filter are
									// dropped by full timestamp, with no same-day allowance. A
									// rule with no start date gets no date check at all and goes
									// straight to the filter check.
									java.util.Date establishmentDate = eMatrixDateFormat.getJavaDate(DELBT_BRStartDate);

									java.util.Date brStartDateInJavaFormat = eMatrixDateFormat.getJavaDate(brStartDate);
									if (brStartDateInJavaFormat.before(establishmentDate)) {
										continue;
									}
								} else if (UIUtil.isNotNullAndNotEmpty(DELBT_BREndDate)
										&& UIUtil.isNotNullAndNotEmpty(brEndDate)) {

									// Only the end filter is set and the rule has an end date. The
									// rule is dropped when it ends on a later day than the filter,
									// so an end on the same day is kept whatever its time. Example
									// with filter 20 Mar: a rule ending 20 Mar passes, one ending
									// 21 Mar is skipped.
									java.util.Date brEndDateInJavaFormat = eMatrixDateFormat.getJavaDate(brEndDate);
									java.util.Date comparisonDate = eMatrixDateFormat.getJavaDate(DELBT_BREndDate);

									Calendar calBrEndDate = Calendar.getInstance();
									calBrEndDate.setTime(brEndDateInJavaFormat);

									Calendar calComparisonDate = Calendar.getInstance();
									calComparisonDate.setTime(comparisonDate);

									if (!isSameDay(calBrEndDate, calComparisonDate)
											&& calBrEndDate.after(calComparisonDate)) {
										continue;
									}
								}

								// Reached when no date filter applies or when the one-sided check
								// above let the rule through.
								if (isValidRuleToBeAdded(context, programParameters, blendingRuleIdInMap)) {
									mapList.add(ruleInfoMap);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapList;
	}

	/**
	 * Compares era, year and day of year, so two instants match whenever they fall on the same
	 * calendar day in each Calendar's time zone, which is the default zone for every Calendar
	 * built in this class. Time of day is ignored. Null arguments throw IllegalArgumentException.
	 */
	public boolean isSameDay(Calendar cal1, Calendar cal2) {
		if (cal1 == null || cal2 == null) {
			throw new IllegalArgumentException("The dates must not be null");
		}
		return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA))
				&& (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
				&& (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * Builds the two fixed validity columns, Start Date and End Date, bound to the rule attributes
	 * DELBR_StartDate and DELBR_EndDate and grouped under one localized header. Each is an
	 * editable date column whose edits go to UpdateStartDate or UpdateEndDate of this program. If
	 * the header lookup fails, the exception is printed and the columns added so far are returned.
	 */
	public MapList GetValidityPeriods(Context context, String[] args) {
		MapList mListPeriod = new MapList();
		try {
			Map validityPeriodCol = new HashMap();
			HashMap validityPeriodStartDatSettings = new HashMap();
			validityPeriodCol.put("name", "Start Date");
			validityPeriodCol.put("label", "Start Date");
			validityPeriodCol.put("expression_businessobject", "attribute[DELBR_StartDate]");
			validityPeriodStartDatSettings.put("Registered Suite", "BlendingTable");
			validityPeriodStartDatSettings.put("Auto Filter", "true");
			validityPeriodStartDatSettings.put("Group Header",
					i18nNow.getI18nString("emxBlendingTableCentral.Table.ColumnName.ValidityPeriod",
							"emxBlendingTableSuiteStringResource", context.getSession().getLanguage()));
			validityPeriodStartDatSettings.put("Editable", "true");

			validityPeriodStartDatSettings.put("format", "date");
			validityPeriodStartDatSettings.put("Width", "75");

			// Update Program and Update Function name the method that receives this column's
			// edited value, here UpdateStartDate.
			validityPeriodStartDatSettings.put("Update Program", "emxBTSearchAllBlendingRules");
			validityPeriodStartDatSettings.put("Update Function", "UpdateStartDate");

			validityPeriodStartDatSettings.put("Validate", "ValidateStartDate");

			validityPeriodCol.put("settings", validityPeriodStartDatSettings);
			mListPeriod.add(validityPeriodCol);

			Map validityPeriodEndDateCol = new HashMap();
			HashMap validityPeriodEndDatSettings = new HashMap();
			validityPeriodEndDateCol.put("name", "End Date");
			validityPeriodEndDateCol.put("label", "End Date");
			validityPeriodEndDateCol.put("expression_businessobject", "attribute[DELBR_EndDate]");
			validityPeriodEndDatSettings.put("Registered Suite", "BlendingTable");
			validityPeriodEndDatSettings.put("Auto Filter", "true");
			validityPeriodEndDatSettings.put("Group Header",
					i18nNow.getI18nString("emxBlendingTableCentral.Table.ColumnName.ValidityPeriod",
							"emxBlendingTableSuiteStringResource", context.getSession().getLanguage()));
			validityPeriodEndDatSettings.put("Editable", "true");

			validityPeriodEndDatSettings.put("format", "date");
			validityPeriodEndDatSettings.put("Width", "75");

			// Edits of the end date column are routed to UpdateEndDate.
			validityPeriodEndDatSettings.put("Update Program", "emxBTSearchAllBlendingRules");
			validityPeriodEndDatSettings.put("Update Function", "UpdateEndDate");

			validityPeriodEndDatSettings.put("Validate", "ValidateEndDate");

			validityPeriodEndDateCol.put("settings", validityPeriodEndDatSettings);
			mListPeriod.add(validityPeriodEndDateCol);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mListPeriod;
	}

	/**
	 * Builds a Min and a Max column for each plug or material connected to the table named by the
	 * first row's "BlendingTableObjId"; both columns of a pair share the index suffix, e.g. Min0 and Max0, then
	 * Min1 and Max1. The plug or process id is stored in the column settings so that getMinValue,
	 * getMaxValue and the update functions can find the relationship. Any exception is swallowed
	 * and the columns built so far are returned.
	 */
	public MapList getSuppliersColumnsInformation(Context context, String[] args) {
		MapList mListSupplier = new MapList();
		int index = 0;
		try {
			HashMap programParameters = (HashMap) JPO.unpackArgs(args);

			// A missing objectList throws inside the try, and the empty catch then returns an
			// empty column list. An empty objectList also yields no columns.
			MapList objectList = (MapList) programParameters.get("objectList");

			if (objectList.size() > 0) {
				Map blendingRuleInfoMap = (Map) objectList.get(0);

				// Reading the first row is enough, because every row built by
				// getAllBlendingRulesForSuppliers carries the same table id.
				String bulendingTableObjectId = (String) blendingRuleInfoMap.get("BlendingTableObjId");
				if (UIUtil.isNotNullAndNotEmpty(bulendingTableObjectId)) {

					BlendingTableObject bto = new BlendingTableObject(bulendingTableObjectId);
					if (bto != null) {
						MapList listOfAllConnectedPlugsOrMaterialIds = bto.GetAllConnectedPlugsAndMaterials(context);
						if (listOfAllConnectedPlugsOrMaterialIds != null) {
							Iterator listOfAllConnectedPlugsOrMaterialIdsItr = listOfAllConnectedPlugsOrMaterialIds.iterator();
							if (listOfAllConnectedPlugsOrMaterialIds.size() > 0) {
								String productPlugId = "";
								while (listOfAllConnectedPlugsOrMaterialIdsItr.hasNext()) {
									String suppliedMaterialColName = "";

									Map plugOrMaterialObj = (Map) listOfAllConnectedPlugsOrMaterialIdsItr.next();
									productPlugId = (String) plugOrMaterialObj.get("objectId");

									// The plug's or process's display name starts the label of
									// both its columns.
									String tempWorkUnitOrProcessName = VPLMJCommonUIServices.GetDisplayName(context,
											productPlugId);

									// This branch decides both the group header and the label
									// text: plugs take their header from the connected system,
									// everything else takes its own display name.
									boolean isPlugType = BlendingTableServices.IsObjectOfPlugType(context, productPlugId);

									String workUnitOrProcessWithResourcesforColumnName = "";

									if (isPlugType) {
										//it is a plug
										// Supplier BFL
										Map systemInfoMap = BlendingTableServices.GetConnectedSystemInfoPlugId(context,
												productPlugId);
										// Without a connected system the plug still gets its Min
										// and Max pair, but with an empty group header and only
										// the "Min : " or "Max : " prefix as label.
										if (systemInfoMap != null) {
											suppliedMaterialColName = VPLMJCommonUIServices.GetDisplayName(context,
													(String) systemInfoMap.get("systemId"));

											HashMap buildingSystemInfoMap = BlendingTableServices.GetProcessNameNdCapableResFromPlugId(context,
													productPlugId);
											String processName = VPLMJCommonUIServices.GetDisplayName(context,
													(String) buildingSystemInfoMap.get("processObjId"));

											String tempResourceName = "";
											String capableResources = (String) buildingSystemInfoMap.get("capableResourcesObjId");

											if (UIUtil.isNotNullAndNotEmpty(capableResources)) {
												// Resource ids are split on runs of '|', and each
												// display name is appended after a comma, so the
												// list begins with a comma: ids "r1|r2" whose names
												// are R1 and R2 give ",R1,R2".
												String[] capableResourcesObjIds = capableResources.split("[|]+");
												for (int i = 0; i < capableResourcesObjIds.length; i++) {
													String resourceName = VPLMJCommonUIServices
															.GetDisplayName(context, capableResourcesObjIds[i]);
													tempResourceName = tempResourceName + "," + resourceName;
												}
											}

											// The label is still empty here, so this leaves just
											// the plug's display name.
											if (UIUtil.isNotNullAndNotEmpty(tempWorkUnitOrProcessName)) {
												workUnitOrProcessWithResourcesforColumnName += workUnitOrProcessWithResourcesforColumnName
														+ tempWorkUnitOrProcessName;
											}

											if (UIUtil.isNotNullAndNotEmpty(processName)) {
												workUnitOrProcessWithResourcesforColumnName += " - "
														+ processName;
											}

											// Example: plug P1, process Mix and resources R1 and
											// R2 give the label "P1 - Mix - ,R1,R2".
											if (UIUtil.isNotNullAndNotEmpty(tempResourceName)) {
												workUnitOrProcessWithResourcesforColumnName += " - "
														+ tempResourceName;
											}

										} // if system info map is not null
									} // if is a plug
									else {
										// not a plug. Building Block BFL
										HashMap processBuildingFunctionalAttributesMap = BlendingTableServices.GetCapableResourcesFromProcessId(
												context, productPlugId);

										// For a process the group header is its own display name,
										// and the resource list is appended without a separator:
										// Mix with resource R1 gives "Mix,R1".
										suppliedMaterialColName = tempWorkUnitOrProcessName;
										String tempResourceName = "";
										String capableResources = (String) processBuildingFunctionalAttributesMap.get("capableResourcesObjId");
										if (UIUtil.isNotNullAndNotEmpty(capableResources)) {
											String[] capableResourcesObjIds = capableResources.split("[|]+");
											for (int i = 0; i < capableResourcesObjIds.length; i++) {
												String resourceName = VPLMJCommonUIServices
														.GetDisplayName(context, capableResourcesObjIds[i]);
												tempResourceName = tempResourceName + "," + resourceName;
											}
										}
										workUnitOrProcessWithResourcesforColumnName = tempWorkUnitOrProcessName;
										if (UIUtil.isNotNullAndNotEmpty(tempResourceName)) {
											workUnitOrProcessWithResourcesforColumnName = workUnitOrProcessWithResourcesforColumnName
													+ tempResourceName;
										}
									}

									Map minColObject = new HashMap();
									HashMap minColSettingsObj = new HashMap();
									// The label joins the localized Min text, " : " and the name
									// built above.
									minColObject.put("name", "Min" + index);
									minColObject.put("label", i18nNow.getI18nString(
											"emxBlendingTableCentral.Table.ColumnName.Min",
											"emxBlendingTableSuiteStringResource",
											context.getSession().getLanguage()) + " : "
											+ workUnitOrProcessWithResourcesforColumnName);

									// As a programHTMLOutput column, its cell texts come from
									// getMinValue of this program, called once with all rows.
									minColSettingsObj.put("Column Type", "programHTMLOutput");
									minColSettingsObj.put("program", "emxBTSearchAllBlendingRules");
									minColSettingsObj.put("function", "getMinValue");

									minColSettingsObj.put("Validate", "ValidateMinimumValue");

									minColSettingsObj.put("Registered Suite", "BlendingTable");
									minColSettingsObj.put("Auto Filter", "true");
									minColSettingsObj.put("Group Header", suppliedMaterialColName);
									minColSettingsObj.put("Editable", "true");
									minColSettingsObj.put("Width", "150");
									minColSettingsObj.put("Export", "true");
									minColSettingsObj.put("Update Program", "emxBTSearchAllBlendingRules");
									minColSettingsObj.put("Update Function", "UpdateMinimumValue");

									minColSettingsObj.put("PlugOrProcessIdInSettingsMap", productPlugId);

									minColSettingsObj.put("format", "numeric");

									minColObject.put("settings", minColSettingsObj);
									mListSupplier.add(minColObject);

									// Mirrors the Min column, but its cells come from getMaxValue
									// and its edits go to UpdateMaximumValue.
									Map maxColObject = new HashMap();
									HashMap maxColSettingsObj = new HashMap();
									maxColObject.put("name", "Max" + index);
									maxColObject.put("label", i18nNow.getI18nString(
											"emxBlendingTableCentral.Table.ColumnName.Max",
											"emxBlendingTableSuiteStringResource",
											context.getSession().getLanguage()) + " : "
											+ workUnitOrProcessWithResourcesforColumnName);

									maxColSettingsObj.put("Column Type", "programHTMLOutput");
									maxColSettingsObj.put("program", "emxBTSearchAllBlendingRules");
									maxColSettingsObj.put("function", "getMaxValue");
									maxColSettingsObj.put("Validate", "ValidateMaximumValue");
									maxColSettingsObj.put("Registered Suite", "BlendingTable");
									maxColSettingsObj.put("Group Header", suppliedMaterialColName);
									
									maxColSettingsObj.put("Editable", "true");
									maxColSettingsObj.put("format", "numeric");
									maxColSettingsObj.put("Width", "150");
									maxColSettingsObj.put("Auto Filter", "true");
									maxColSettingsObj.put("Export", "true");
									maxColSettingsObj.put("Update Program", "emxBTSearchAllBlendingRules");
									maxColSettingsObj.put("Update Function", "UpdateMaximumValue");
									maxColSettingsObj.put("PlugOrProcessIdInSettingsMap", productPlugId);

									maxColObject.put("settings", maxColSettingsObj);
									mListSupplier.add(maxColObject);

									// Incremented once per plug or process, after both of its
									// columns are added.
									index += 1;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}

		return mListSupplier;
	}

	/**
	 * For each row, looks up the DELBR_IsCombinating relationship between the row's rule and the
	 * column's plug or process and shows its DELIC_MinRate as a percentage. Rows without that
	 * relationship add no value to the vector. Any exception is printed and the values built so
	 * far are returned.
	 */
	public Vector getMinValue(Context context, String[] args) {
		Vector vector = new Vector();
		try {
			String Symbol_Percentage = UINavigatorUtil.getI18nString("emxBlendingTableCentral.Symbol.Percentage",
					"emxBlendingTableSuiteStringResource", context.getSession().getLanguage());

			HashMap programParameters = (HashMap) JPO.unpackArgs(args);

			HashMap paramList = (HashMap) programParameters.get("paramList");
			// These come from paramList and are parsed with Double.valueOf, so non-numeric text
			// throws NumberFormatException and the method returns before any cell is built.
			String DELBT_BRMin1TextBox = (String) paramList.get("DELBT_BRMin1TextBox");
			String DELBT_BRMin2TextBox = (String) paramList.get("DELBT_BRMin2TextBox");

			// Default two values depending upon if range is unbounded.
			double lowerBoundariesForRange = Double.NEGATIVE_INFINITY;
			double upperBoundariesForRange = Double.POSITIVE_INFINITY;

			if (UIUtil.isNotNullAndNotEmpty(DELBT_BRMin1TextBox)) {
				lowerBoundariesForRange = Double.valueOf(DELBT_BRMin1TextBox.trim()).doubleValue();
			}

			if (UIUtil.isNotNullAndNotEmpty(DELBT_BRMin2TextBox)) {
				upperBoundariesForRange = Double.valueOf(DELBT_BRMin2TextBox.trim()).doubleValue();
			}

			MapList objectList = (MapList) programParameters.get("objectList");
			Iterator objectListItr = objectList.iterator();
			if (objectList.size() > 0) {
				while (objectListItr.hasNext()) {
					Map blendingRuleMap = (Map) objectListItr.next();
					String brId = (String) blendingRuleMap.get("BlendingRuleObjId");
					// The plug or process id is the same for every row and comes from the column
					// settings written by getSuppliersColumnsInformation.
					String plugOrMaterialId = (String) ((HashMap) ((HashMap) programParameters
							.get("columnMap")).get("settings"))
							.get("PlugOrProcessIdInSettingsMap");
					String relationshipId = BlendingTableServices.GetRelationshipIdBetween(context, brId,
							plugOrMaterialId, "DELBR_IsCombinating");

					if (UIUtil.isNullOrEmpty(relationshipId)) {
						continue;
					}

					DomainRelationship dr = new DomainRelationship(relationshipId);
					if (dr != null) {

						Map relAttributes = dr.getAttributeMap(context);
						// Stored rates are fractions: "0.255" becomes 25.5 and is formatted in the
						// default locale with at most two fraction digits, giving "25.5" followed
						// by the localized percent symbol. A missing DELIC_MinRate attribute makes
						// trim throw, which ends the whole column.
						double relMinValue = Double.valueOf(((String) relAttributes.get("DELIC_MinRate")).trim())
								.doubleValue();
						NumberFormat formatter = NumberFormat.getInstance();
						formatter.setMaximumFractionDigits(2);
						relMinValue = relMinValue * 100;
						String relMinValueAsString = formatter.format(relMinValue);
						double relMinValueAsDouble = Double.valueOf(relMinValueAsString.trim()).doubleValue();

						// A negative stored rate is shown as an empty cell; the update functions
						// store an entered -1 unchanged, so it reads back blank.
						if (relMinValue < 0) {
							vector.add("");

						} else {
							vector.add(relMinValueAsString + " " + Symbol_Percentage);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vector;
	}

	/**
	 * Works like getMinValue but reads DELIC_MaxRate. Here paramList and its DELBT_BRMax1TextBox
	 * and DELBT_BRMax2TextBox are read only when there are rows, so a bad value there cannot fail
	 * an empty table.
	 */
	public Vector getMaxValue(Context context, String[] args) {
		Vector vector = new Vector();
		try {
			String Symbol_Percentage = UINavigatorUtil.getI18nString("emxBlendingTableCentral.Symbol.Percentage",
					"emxBlendingTableSuiteStringResource", context.getSession().getLanguage());
			HashMap programParameters = (HashMap) JPO.unpackArgs(args);

			MapList objectList = (MapList) programParameters.get("objectList");
			Iterator objectListItr = objectList.iterator();
			if (objectList.size() > 0) {
				HashMap paramList = (HashMap) programParameters.get("paramList");
				String DELBT_BRMax1TextBox = (String) paramList.get("DELBT_BRMax1TextBox");
				String DELBT_BRMax2TextBox = (String) paramList.get("DELBT_BRMax2TextBox");

				// Default two values depending upon if range is unbounded.
				double lowerBoundariesForRange = Double.NEGATIVE_INFINITY;
				double upperBoundariesForRange = Double.POSITIVE_INFINITY;

				if (UIUtil.isNotNullAndNotEmpty(DELBT_BRMax1TextBox)) {
					lowerBoundariesForRange = Double.valueOf(DELBT_BRMax1TextBox.trim()).doubleValue();
				}

				if (UIUtil.isNotNullAndNotEmpty(DELBT_BRMax2TextBox)) {
					upperBoundariesForRange = Double.valueOf(DELBT_BRMax2TextBox.trim()).doubleValue();
				}

				while (objectListItr.hasNext()) {
					Map blendingRuleMap = (Map) objectListItr.next();
					String brId = (String) blendingRuleMap.get("BlendingRuleObjId");
					String plugOrMaterialId = (String) ((HashMap) ((HashMap) programParameters
							.get("columnMap")).get("settings"))
							.get("PlugOrProcessIdInSettingsMap");
					String relationshipId = BlendingTableServices.GetRelationshipIdBetween(context, brId,
							plugOrMaterialId, "DELBR_IsCombinating");

					if (UIUtil.isNullOrEmpty(relationshipId)) {
						continue;
					}

					DomainRelationship dr = new DomainRelationship(relationshipId);
					if (dr != null) {
						Map relAttributes = dr.getAttributeMap(context);
						// Example: "0.6" gives 60 and the cell "60" plus the percent symbol, while
						// "-1" gives an empty cell.
						double relMaxValue = Double.valueOf(((String) relAttributes.get("DELIC_MaxRate")).trim()).doubleValue();
						NumberFormat formatter = NumberFormat.getInstance();
						formatter.setMaximumFractionDigits(2);
						relMaxValue = relMaxValue * 100;
						String relMaxValueAsString = formatter.format(relMaxValue);
						double relMaxValueAsDouble = Double.valueOf(relMaxValueAsString.trim()).doubleValue();

						if (relMaxValue < 0) {
							vector.add("");
						} else {
							vector.add(relMaxValueAsString + " " + Symbol_Percentage);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vector;
	}

	/**
	 * Converts the edited date text, using the user's locale and the time zone offset in
	 * requestMap, into the stored date format, then sets it as the start date of the rule whose id
	 * is paramMap's objectId. requestMap must hold a Locale under "locale" and a numeric string
	 * under "timeZone"; a missing timeZone makes Double.valueOf throw. Errors propagate to the
	 * caller.
	 */
	public static boolean UpdateStartDate(Context context, String[] args) throws Exception {
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		HashMap paramMap = (HashMap) programMap.get("paramMap");
		HashMap requestMap = (HashMap) programMap.get("requestMap");

		String objectId = (String) paramMap.get("objectId");
		String newValue = (String) paramMap.get("New Value");

		Locale locale = (Locale) requestMap.get("locale");

		String sStartDate = eMatrixDateFormat.getFormattedInputDate(newValue,
				Double.valueOf((String) requestMap.get("timeZone")).doubleValue(), locale);

		BlendingRuleObject br = new BlendingRuleObject(objectId);
		if (br != null) {
			br.SetStartDate(context, sStartDate);
			return true;
		}

		return false;
	}

	/**
	 * Same conversion as UpdateStartDate, but the result is written as the rule's end date.
	 */
	public static boolean UpdateEndDate(Context context, String[] args) throws Exception {
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		HashMap paramMap = (HashMap) programMap.get("paramMap");
		HashMap requestMap = (HashMap) programMap.get("requestMap");

		String objectId = (String) paramMap.get("objectId");
		String newValue = (String) paramMap.get("New Value");

		Locale locale = (Locale) requestMap.get("locale");

		String sEndDate = eMatrixDateFormat.getFormattedInputDate(newValue,
				Double.valueOf((String) requestMap.get("timeZone")).doubleValue(), locale);

		BlendingRuleObject br = new BlendingRuleObject(objectId);
		if (br != null) {
			br.SetEndDate(context, sEndDate);
			return true;
		}

		return false;
	}

	/**
	 * Writes the edited text unchanged as the description of the rule named by paramMap's
	 * objectId, with no conversion or check.
	 */
	public static boolean UpdateDescription(Context context, String[] args) throws Exception {
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		HashMap paramMap = (HashMap) programMap.get("paramMap");

		String objectId = (String) paramMap.get("objectId");
		String newValue = (String) paramMap.get("New Value");

		BlendingRuleObject br = new BlendingRuleObject(objectId);
		if (br != null) {
			br.setDescription(context, newValue);
			return true;
		}

		return false;
	}

	/**
	 * Takes a percentage typed into a Min column and stores it as a fraction in DELIC_MinRate of
	 * the DELBR_IsCombinating relationship between the row's rule (paramMap's objectId) and the
	 * column's plug or process. Exceptions, such as those from non-numeric input, propagate to the
	 * caller.
	 */
	public static boolean UpdateMinimumValue(Context context, String[] args) throws Exception {
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		HashMap columnMap = (HashMap) programMap.get("columnMap");
		HashMap settings = (HashMap) columnMap.get("settings");
		HashMap paramMap = (HashMap) programMap.get("paramMap");

		String objectId = (String) paramMap.get("objectId");
		String newValue = (String) paramMap.get("New Value");

		// An empty entry is replaced by the localized default value, which must therefore be a
		// numeric string for the parse below.
		if (UIUtil.isNullOrEmpty(newValue)) {
			newValue = UINavigatorUtil.getI18nString("emxBlendingTableCentral.Column.MinMax.NotAllowed.DefaultValue",
					"emxBlendingTableSuiteStringResource", context.getSession().getLanguage());
		}

		double newMinValueAsDouble = Double.valueOf(newValue.trim()).doubleValue();

		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(2);

		String relationshipId = BlendingTableServices.GetRelationshipIdBetween(context, objectId,
				(String) settings.get("PlugOrProcessIdInSettingsMap"), "DELBR_IsCombinating");

		// -1 is kept as is; any other value is divided by 100 and formatted to at most two
		// fraction digits, so 40 becomes "0.4" and 33 becomes "0.33", and 33.3 also becomes
		// "0.33".
		newMinValueAsDouble = (newMinValueAsDouble != -1) ? newMinValueAsDouble / 100 : -1;
		newValue = formatter.format(newMinValueAsDouble);

		DomainRelationship dr = new DomainRelationship(relationshipId);
		if (dr != null) {
			dr.setAttributeValue(context, "DELIC_MinRate", newValue);
			return true;
		}
		return false;
	}

	/**
	 * Same conversion as UpdateMinimumValue, but the result is written to DELIC_MaxRate.
	 */
	public static boolean UpdateMaximumValue(Context context, String[] args) throws Exception {
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		HashMap columnMap = (HashMap) programMap.get("columnMap");
		HashMap settings = (HashMap) columnMap.get("settings");
		HashMap paramMap = (HashMap) programMap.get("paramMap");

		String objectId = (String) paramMap.get("objectId");
		String newValue = (String) paramMap.get("New Value");

		String relationshipId = BlendingTableServices.GetRelationshipIdBetween(context, objectId,
				(String) settings.get("PlugOrProcessIdInSettingsMap"), "DELBR_IsCombinating");

		if (UIUtil.isNullOrEmpty(newValue)) {
			newValue = UINavigatorUtil.getI18nString("emxBlendingTableCentral.Column.MinMax.NotAllowed.DefaultValue",
					"emxBlendingTableSuiteStringResource", context.getSession().getLanguage());
		}

		// Without a relationship between the rule and the column's plug or process, nothing is
		// parsed or written and false is returned.
		if (UIUtil.isNotNullAndNotEmpty(relationshipId)) {
			double newMaxValueAsDouble = Double.valueOf(newValue.trim()).doubleValue();

			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(2);

			newMaxValueAsDouble = (newMaxValueAsDouble != -1) ? newMaxValueAsDouble / 100 : -1;
			newValue = formatter.format(newMaxValueAsDouble);

			DomainRelationship dr = new DomainRelationship(relationshipId);
			if (dr != null) {
				dr.setAttributeValue(context, "DELIC_MaxRate", newValue);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns one status icon per row that has a rule id. The positive DELIC_MaxRate values of all
	 * the rule's supplier relationships are summed as percentages, and the row is green at 100 or
	 * more and red otherwise. Example: max rates 0.6 and 0.5 give 110 and green; 0.6 and -1 give
	 * 60 and red. Empty args throw IllegalArgumentException; other exceptions are printed and the
	 * icons built so far are returned.
	 */
	public Object getCompletenessCheckColorCode(Context context, String[] args) {
		if (args.length == 0) {
			throw new IllegalArgumentException();
		}

		Vector vector = new Vector();

		try {
			HashMap programParameters = (HashMap) JPO.unpackArgs(args);

			MapList objectList = (MapList) programParameters.get("objectList");
			Iterator objectListItr = objectList.iterator();
			if (objectList.size() > 0) {
				while (objectListItr.hasNext()) {
					// The sum restarts for each row.
					double totalSumOfPercentangesOfOutputColumns = 0.0;

					Map blendingRuleMap = (Map) objectListItr.next();
					String brId = (String) blendingRuleMap.get("BlendingRuleObjId");

					// Rows whose rule id is empty add no icon to the vector.
					if (UIUtil.isNotNullAndNotEmpty(brId)) {
						BlendingRuleObject br = new BlendingRuleObject(brId);
						if (br != null) {
							StringList connectedProductPlugRelationshipIds = br.GetConnectedSuppliersRelationIdList(context);
							if (connectedProductPlugRelationshipIds.size() > 0) {
								for (int i = 0; i < connectedProductPlugRelationshipIds.size(); i++) {

									String relationshipId = (String) connectedProductPlugRelationshipIds.get(i);
									if (UIUtil.isNotNullAndNotEmpty(relationshipId)) {
										DomainRelationship productPlugDomainRel = new DomainRelationship(relationshipId);
										if (productPlugDomainRel != null) {
											Map relAttributes = productPlugDomainRel.getAttributeMap(context);
											double relMaxValue = Double.valueOf(((String) relAttributes.get("DELIC_MaxRate")).trim()).doubleValue();

											double addition = 0.0;
											// Zero and negative rates, such as a -1 the update
											// functions may store, add nothing.
											if (relMaxValue > 0) {
												addition = relMaxValue * 100;
											}

											totalSumOfPercentangesOfOutputColumns += addition;
										}
									}
								}
							}
						}

						String pictUrl = "";
						if (totalSumOfPercentangesOfOutputColumns >= 100.0) {
							pictUrl = "<img src=\"../common/images/iconStatusGreen.gif\" border=\"0\" > </img>";
						} else {
							pictUrl = "<img src=\"../common/images/iconStatusRed.gif\" border=\"0\" > </img>";
						}

						vector.add(pictUrl);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	/**
	 * Ignores its arguments and returns an execScript action whose script finds the frame named
	 * DELBT_SearchBlendingRules and reloads its current URL with "&mode=edit" appended. Each call
	 * appends the parameter again to whatever URL the frame holds.
	 */
	public HashMap reloadSuppAllocationForProd(Context context, String[] args) throws Exception {
		HashMap resultMap = new HashMap();
		resultMap.put("Action", "execScript");
		resultMap.put("Message",
				"{ main:function() {var listFrame = findFrame(top,'DELBT_SearchBlendingRules');listFrame.location.href=listFrame.location.href+\"&mode=edit\";}}");
		return resultMap;
	}

	/**
	 * Applies the non-date filters from the unpacked args to one rule. The supplier, plug and
	 * material filters are comma-separated names, resolved to ids, that pick which plugs or
	 * materials are checked. The two min bounds and two max bounds are percentages that each
	 * checked relationship's rates must fall within. The rule is rejected only when some checked
	 * relationship is out of range. Non-numeric bounds throw NumberFormatException.
	 */
	private boolean isValidRuleToBeAdded(Context context, HashMap programParameters, String brId) throws Exception {
		String DELBT_BRSuppliersFilter = (String) programParameters.get("DELBT_BRSuppliersFilter");
		String DELBT_BRPlugsFilter = (String) programParameters.get("DELBT_BRPlugsFilter");
		String DELBT_BRSuppliedMaterialsFilter = (String) programParameters.get("DELBT_BRSuppliedMaterialsFilter");

		String DELBT_BRMin1TextBox = (String) programParameters.get("DELBT_BRMin1TextBox");
		String DELBT_BRMin2TextBox = (String) programParameters.get("DELBT_BRMin2TextBox");

		double lowerBoundariesForRangeForMin = Double.NEGATIVE_INFINITY;
		double upperBoundariesForRangeForMin = Double.POSITIVE_INFINITY;

		if (UIUtil.isNotNullAndNotEmpty(DELBT_BRMin1TextBox)) {
			lowerBoundariesForRangeForMin = Double.valueOf(DELBT_BRMin1TextBox.trim()).doubleValue();
		}

		if (UIUtil.isNotNullAndNotEmpty(DELBT_BRMin2TextBox)) {
			upperBoundariesForRangeForMin = Double.valueOf(DELBT_BRMin2TextBox.trim()).doubleValue();
		}

		String DELBT_BRMax1TextBox = (String) programParameters.get("DELBT_BRMax1TextBox");
		String DELBT_BRMax2TextBox = (String) programParameters.get("DELBT_BRMax2TextBox");

		double lowerBoundariesForRangeForMax = Double.NEGATIVE_INFINITY;
		double upperBoundariesForRangeForMax = Double.POSITIVE_INFINITY;

		if (UIUtil.isNotNullAndNotEmpty(DELBT_BRMax1TextBox)) {
			lowerBoundariesForRangeForMax = Double.valueOf(DELBT_BRMax1TextBox.trim()).doubleValue();
		}

		if (UIUtil.isNotNullAndNotEmpty(DELBT_BRMax2TextBox)) {
			upperBoundariesForRangeForMax = Double.valueOf(DELBT_BRMax2TextBox.trim()).doubleValue();
		}

		//all filter as in the popup combo box results in All or null
		String defaultBRFilterValue = UINavigatorUtil.getI18nString("emxBlendingTableCentral.Command.BRFilterDefaultValue",
				"emxBlendingTableSuiteStringResource", context.getSession().getLanguage());

		// Names are split on runs of commas and then trimmed one by one below, so "A, B,,C" yields
		// A, B and C.
		String regexForSeparation = "[,]+";
		StringList plugsListFromCombo = new StringList();
		StringList suppliersList = new StringList();
		StringList ingredientList = new StringList();
		boolean isAllProductPlugFilter = true;
		boolean isAllSuppliersFilter = true;
		boolean isAllMaterialsFilter = true;

		if (UIUtil.isNotNullAndNotEmpty(DELBT_BRPlugsFilter)
				&& !DELBT_BRPlugsFilter.equalsIgnoreCase(defaultBRFilterValue)) {
			isAllProductPlugFilter = false;
			plugsListFromCombo = new StringList(DELBT_BRPlugsFilter.split(regexForSeparation));
		}

		if (UIUtil.isNotNullAndNotEmpty(DELBT_BRSuppliersFilter)
				&& !DELBT_BRSuppliersFilter.equalsIgnoreCase(defaultBRFilterValue)) {
			isAllSuppliersFilter = false;
			suppliersList = new StringList(DELBT_BRSuppliersFilter.split(regexForSeparation));
		}

		if (UIUtil.isNotNullAndNotEmpty(DELBT_BRSuppliedMaterialsFilter)
				&& !DELBT_BRSuppliedMaterialsFilter.equalsIgnoreCase(defaultBRFilterValue)) {
			isAllMaterialsFilter = false;
			ingredientList = new StringList(DELBT_BRSuppliedMaterialsFilter.split(regexForSeparation));
		}

		// With no bound and no name filter, the rule is accepted without any relationship lookup.
		if (UIUtil.isNullOrEmpty(DELBT_BRMin1TextBox) && UIUtil.isNullOrEmpty(DELBT_BRMin2TextBox)
				&& UIUtil.isNullOrEmpty(DELBT_BRMax1TextBox) && UIUtil.isNullOrEmpty(DELBT_BRMax2TextBox)
				&& isAllProductPlugFilter && isAllSuppliersFilter && isAllMaterialsFilter) {
			return true;
		}

		String objectId = (String) programParameters.get("objectId");
		StringList finalListOfObjectIncludingPlugsMaterials = new StringList();
		// Each supplier name is resolved to an id of the system type, whose name gets the VPLMtyp/
		// prefix when MappingManager.nameMapping() is true. Each plug connected to that supplier
		// joins the candidate list once.
		if (!isAllSuppliersFilter && suppliersList.size() > 0) {
			BlendingTableObject bto = new BlendingTableObject(objectId);
			if (bto != null) {
				for (int i = 0; i < suppliersList.size(); i++) {
					// get the supplier id and the list of production plugs connected to it
					String supplierName = (String) suppliersList.get(i);
					supplierName = supplierName.trim();
					if (UIUtil.isNotNullAndNotEmpty(supplierName)) {
						String supplierId = BlendingTableServices.GetBusinessObjectIdFromName(context, supplierName,
								(MappingManager.nameMapping()) ? "VPLMtyp/DELLmiGeneralSystemReferenceCusto"
										: "DELLmiGeneralSystemReferenceCusto");
						StringList supplierProductPlugList = bto.GetListOfPlugIdsConnectedToSupplier(context, supplierId);

						for (int j = 0; j < supplierProductPlugList.size(); j++) {
							String plugId = (String) supplierProductPlugList.get(j);
							if (!finalListOfObjectIncludingPlugsMaterials.contains(plugId)) {
								finalListOfObjectIncludingPlugsMaterials.add(plugId);
							}
						}
					}
				}
			}
		}

		//Product Plug List

		if (!isAllProductPlugFilter) {
			// Plug names are resolved with the production plug type, and names that resolve to no
			// id are dropped.
			for (int i = 0; i < plugsListFromCombo.size(); i++) {
				String productPlugName = (String) plugsListFromCombo.get(i);
				productPlugName = productPlugName.trim();
				if (UIUtil.isNotNullAndNotEmpty(productPlugName)) {
					String productPlugId = BlendingTableServices.GetBusinessObjectIdFromName(context, productPlugName,
							(MappingManager.nameMapping()) ? "VPLMtyp/DELLmiProductionPlugReferenceCusto"
									: "DELLmiProductionPlugReferenceCusto");

					if (UIUtil.isNotNullAndNotEmpty(productPlugId) && !finalListOfObjectIncludingPlugsMaterials.contains(productPlugId)) {
						finalListOfObjectIncludingPlugsMaterials.add(productPlugId);
					}
				}
			}
		}

		if (!isAllMaterialsFilter && ingredientList.size() > 0) {
			//collect the plugs connected to each selected material, plus the material itself
			BlendingTableObject bto = new BlendingTableObject(objectId);
			if (bto != null) {
				for (int i = 0; i < ingredientList.size(); i++) {
					String materialId = (String) ingredientList.get(i);
					materialId = materialId.trim();
					if (UIUtil.isNotNullAndNotEmpty(materialId)) {
						// The material's own id is added after its connected plugs, so both the
						// plugs fed by a material and the material itself are checked.
						materialId = BlendingTableServices.GetBusinessObjectIdFromName(context, materialId,
								(MappingManager.nameMapping()) ? "VPLMtyp/DELFmiProcessReferenceSample"
										: "DELFmiProcessReferenceSample");
						StringList ingredientProductPlugList = bto.GetListOfPlugIdsConnectedToMaterial(context, materialId);

						for (int j = 0; j < ingredientProductPlugList.size(); j++) {
							String plugId = (String) ingredientProductPlugList.get(j);
							if (!finalListOfObjectIncludingPlugsMaterials.contains(plugId)) {
								finalListOfObjectIncludingPlugsMaterials.add(plugId);
							}
						}

						if (UIUtil.isNotNullAndNotEmpty(materialId) && !finalListOfObjectIncludingPlugsMaterials.contains(materialId)) {
							finalListOfObjectIncludingPlugsMaterials.add(materialId);
						}
					}
				}
			}
		}

		// Candidates with no DELBR_IsCombinating relationship to this rule are ignored. For the
		// rest, both the min and the max rate must lie within their bounds, and the first failure
		// rejects the rule.
		if (finalListOfObjectIncludingPlugsMaterials != null && finalListOfObjectIncludingPlugsMaterials.size() > 0) {
			for (int i = 0; i < finalListOfObjectIncludingPlugsMaterials.size(); i++) {
				String plugOrMaterialId = (String) finalListOfObjectIncludingPlugsMaterials.get(i);

				String relationshipId = BlendingTableServices.GetRelationshipIdBetween(context, brId, plugOrMaterialId,
						"DELBR_IsCombinating");
				if (UIUtil.isNotNullAndNotEmpty(relationshipId)) {

					boolean isMinRuleWithinRange = IsBRWithInGivenRange(context, relationshipId, DELBT_BRMin1TextBox,
							DELBT_BRMin2TextBox, true);

					boolean isMaxRuleWithinRange = IsBRWithInGivenRange(context, relationshipId, DELBT_BRMax1TextBox,
							DELBT_BRMax2TextBox, false);

					if (!isMinRuleWithinRange || !isMaxRuleWithinRange) {
						return false;
					}

				}
			}
		}

		// With all three name filters at their default, this is reached only when some bound was
		// given, since the early return covers the other case. Each plug and material connected to
		// the table is then checked the same way.
		if (isAllProductPlugFilter && isAllSuppliersFilter && isAllMaterialsFilter) {
			BlendingTableObject bto = new BlendingTableObject(objectId);
			if (bto != null) {
				MapList listOfAllConnectedPlugsOrMaterialIds = bto.GetAllConnectedPlugsAndMaterials(context);
				if (listOfAllConnectedPlugsOrMaterialIds != null) {
					Iterator listOfAllConnectedPlugsOrMaterialIdsItr = listOfAllConnectedPlugsOrMaterialIds.iterator();
					if (listOfAllConnectedPlugsOrMaterialIds.size() > 0) {
						while (listOfAllConnectedPlugsOrMaterialIdsItr.hasNext()) {
							Map plugOrMaterialObj = (Map) listOfAllConnectedPlugsOrMaterialIdsItr.next();

							String plugOrMaterialId = (String) plugOrMaterialObj.get("objectId");
							if (UIUtil.isNotNullAndNotEmpty(plugOrMaterialId)) {
								String relationshipId = BlendingTableServices.GetRelationshipIdBetween(context, brId,
										plugOrMaterialId, "DELBR_IsCombinating");
								if (UIUtil.isNotNullAndNotEmpty(relationshipId)) {

									boolean isMinRuleWithinRange = IsBRWithInGivenRange(context, relationshipId, DELBT_BRMin1TextBox,
											DELBT_BRMin2TextBox, true);
									boolean isMaxRuleWithinRange = IsBRWithInGivenRange(context, relationshipId, DELBT_BRMax1TextBox,
											DELBT_BRMax2TextBox, false);
									if (!isMinRuleWithinRange || !isMaxRuleWithinRange) {
										return false;
									}
								}
							}
						}
					}
				}
			}
		}

		// The rule is also accepted when the name filters matched nothing or none of the matched
		// items is connected to the rule.
		return true;

	}

	/**
	 * Returns true when the chosen rate of the relationship, as a percentage, lies within the
	 * inclusive bounds. A missing bound is open, and when both bounds are missing the method
	 * accepts without reading the relationship. min selects DELIC_MinRate, otherwise DELIC_MaxRate
	 * is read.
	 */
	private boolean IsBRWithInGivenRange(Context context, String relationshipId, String lowerBound, String upperBound,
			boolean min) throws FrameworkException {

		double lowerBoundAsDouble = Double.NEGATIVE_INFINITY;
		double upperBoundsAsDoule = Double.POSITIVE_INFINITY;

		if (UIUtil.isNullOrEmpty(lowerBound) && UIUtil.isNullOrEmpty(upperBound)) {
			return true;
		}

		if (UIUtil.isNotNullAndNotEmpty(lowerBound)) {
			lowerBoundAsDouble = Double.valueOf(lowerBound.trim()).doubleValue();
		}
		if (UIUtil.isNotNullAndNotEmpty(upperBound)) {
			upperBoundsAsDoule = Double.valueOf(upperBound.trim()).doubleValue();
		}

		DomainRelationship dr = new DomainRelationship(relationshipId);
		if (dr != null) {
			double percentageValueInDouble = 0.0;
			String minOrMax = "DELIC_MaxRate";

			if (min) {
				minOrMax = "DELIC_MinRate";
			}

			Map relAttributes = dr.getAttributeMap(context);
			double relValue = Double.valueOf(((String) relAttributes.get(minOrMax)).trim()).doubleValue();

			// A negative stored rate, such as the -1 the update functions keep, is compared as 0
			// percent. The localized default must still parse as a number, or Double.valueOf
			// throws.
			if (relValue < 0) {
				double defaultValueInDouble = Double.valueOf(UINavigatorUtil.getI18nString(
						"emxBlendingTableCentral.Column.MinMax.NotAllowed.DefaultValue",
						"emxBlendingTableSuiteStringResource", context.getSession().getLanguage()).trim()).doubleValue();
				if (relValue == defaultValueInDouble) {
					percentageValueInDouble = 0;
				}

			} else {
				// Positive rates are scaled and rounded like the displayed cells, so the bounds
				// apply to the shown value: 0.255 becomes 25.5 and passes bounds 20 to 25.5.
				NumberFormat formatter = NumberFormat.getInstance();
				formatter.setMaximumFractionDigits(2);
				relValue = relValue * 100;
				String relValueAsString = formatter.format(relValue);
				percentageValueInDouble = Double.valueOf(relValueAsString.trim()).doubleValue();
			}

			if (percentageValueInDouble >= lowerBoundAsDouble
					&& percentageValueInDouble <= upperBoundsAsDoule) {
				return true;
			}

		}

		return false;
	}
}
