/*
 * Exposes the base class's search and column methods unchanged, adding nothing.
 */
import matrix.db.Context;

public class emxBTAdvSearch_mxJPO extends emxBTAdvSearchBase_mxJPO
{
	// Constructors
	public emxBTAdvSearch_mxJPO(Context context, String[] args)
			throws Exception {
		super(context, args);
	}
}
