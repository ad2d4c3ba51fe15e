/*
 * Exposes the base class's plug, supplier and supplied-material filter lists unchanged, adding
 * nothing.
 */
import matrix.db.Context;

public class emxBTBlendingRulesFilter_mxJPO extends emxBTBlendingRulesFilterBase_mxJPO
{
	// Constructors
	public emxBTBlendingRulesFilter_mxJPO(Context context, String[] args)
			throws Exception {
		super(context, args);
	}
}
