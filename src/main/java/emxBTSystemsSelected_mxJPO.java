import matrix.db.Context;

/** This class is a JPO class
 *  which will be use for
 *  connecting and disconnecting plugs
 *  of a Blending Table
 *
 */
public class emxBTSystemsSelected_mxJPO extends emxBTSystemsSelectedBase_mxJPO{
	/**
	 * Create Constructor
	 * @param context
	 * @throws Exception
	 */
	public emxBTSystemsSelected_mxJPO(Context context,String[] args) throws Exception{
		// All methods are inherited unchanged from emxBTSystemsSelectedBase_mxJPO.
		super(context,args);
	}

}
