import matrix.db.Context;

/** This class is a JPO class
 *  which will be use for
 *  displaying plug details
 *
 */
public class emxBTSearchConnectedSystems_mxJPO extends emxBTSearchConnectedSystemsBase_mxJPO{
	/**
	 * Create Constructor
	 * @param context
	 * @throws Exception
	 */
	public emxBTSearchConnectedSystems_mxJPO(Context context,String[] args) throws Exception{
		// All methods are inherited unchanged from emxBTSearchConnectedSystemsBase_mxJPO.
		super(context,args);
	}

}
