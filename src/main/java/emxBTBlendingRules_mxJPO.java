/*
 * Exposes the base class's blending-rule connect method unchanged, adding nothing.
 */
import matrix.db.Context;

public class emxBTBlendingRules_mxJPO extends emxBTBlendingRulesBase_mxJPO
{
	// Constructors
	public emxBTBlendingRules_mxJPO(Context context, String[] args)
			throws Exception {
		super(context, args);
	}
}
