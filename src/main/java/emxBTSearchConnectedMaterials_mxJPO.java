import matrix.db.Context;

/**
 * This JPO is a built in command using in search for connected materials.
 */
public class emxBTSearchConnectedMaterials_mxJPO extends emxBTSearchConnectedMaterialsBase_mxJPO
{
	/**
	 * Constructor .
	 * 
	 * @param context , the eMatrix context.
	 * @param args , the String[].
	 */
	public emxBTSearchConnectedMaterials_mxJPO(Context context, String[] args)
	{
		// All behaviour comes from the base class.
		super(context, args);

	}
}
