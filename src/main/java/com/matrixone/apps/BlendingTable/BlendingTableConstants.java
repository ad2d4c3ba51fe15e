package com.matrixone.apps.BlendingTable;

/**
 * Names of the relationships of the Blending Table data model.
 */
public class BlendingTableConstants {

	/** Blending table -> its blending material (at most one). */
	public static final String RELATIONSHIP_DELBT_IsBlending = "DELBT_IsBlending";

	/** Blending table -> each supplier: a plug or a supplied material (process). */
	public static final String RELATIONSHIP_DELBT_IsSuppliedBy = "DELBT_IsSuppliedBy";

	/** Blending table -> each customer plug. */
	public static final String RELATIONSHIP_DELBT_IsSupplying = "DELBT_IsSupplying";

	/** Blending table -> each of its blending rules. */
	public static final String RELATIONSHIP_DELBT_HasBlendingRule = "DELBT_HasBlendingRule";

	/** System -> each plug it owns. */
	public static final String RELATIONSHIP_DELLmiSystemHasPlug = "DELLmiSystemHasPlug";

	/** Plug -> the process it carries. */
	public static final String RELATIONSHIP_DELLmiPlugHasProcess = "DELLmiPlugHasProcess";

	/** Process -> each capable resource. */
	public static final String RELATIONSHIP_DELFmiProcessHasCapableResource = "DELFmiProcessHasCapableResource";
}
