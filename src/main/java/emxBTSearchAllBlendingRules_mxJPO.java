/*
 * Adds nothing of its own; construction passes both arguments to the base class.
 */
import matrix.db.Context;

public class emxBTSearchAllBlendingRules_mxJPO extends emxBTSearchAllBlendingRulesBase_mxJPO
{
	
	/** Constructor. */
	public emxBTSearchAllBlendingRules_mxJPO(Context context, String[] args) 
	{
		super(context, args);
	}
	
}
