/*
 * Exposes the base class's unconnected-process search and column methods unchanged, adding
 * nothing.
 */
import matrix.db.Context;

public class emxBTSearchAllValidMaterials_mxJPO extends emxBTSearchAllValidMaterialsBase_mxJPO
{
	
	/** Constructor. */
	public emxBTSearchAllValidMaterials_mxJPO(Context context, String[] args) throws Exception
	{
		super(context, args);
	}
	
}
