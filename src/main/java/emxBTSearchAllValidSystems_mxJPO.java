import matrix.db.Context;

/**
 * This JPO is a built in command using in search for all valid systems.
 */
public class emxBTSearchAllValidSystems_mxJPO extends emxBTSearchAllValidSystemsBase_mxJPO
{
	/**
	 * Constructor .
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 * @throws Exception.
	 */
	public emxBTSearchAllValidSystems_mxJPO(Context context, String[] args) throws Exception
	{

		// All behaviour comes from the base class; this subclass is the name that gets invoked.
		super(context, args);
	}
}
