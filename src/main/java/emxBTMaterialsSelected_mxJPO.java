/*
 * Exposes the base class's supplier connect and remove methods unchanged, adding nothing.
 */
import matrix.db.Context;

public class emxBTMaterialsSelected_mxJPO extends emxBTMaterialsSelectedBase_mxJPO
{
	
	/** Constructor. */
	public emxBTMaterialsSelected_mxJPO(Context context, String[] args) 
	{
		super(context, args);
	}
	
}
