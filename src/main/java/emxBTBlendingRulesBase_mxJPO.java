import com.matrixone.apps.BlendingTable.BlendingTableObject;

import java.util.HashMap;

import matrix.db.Context;
import matrix.db.JPO;

/**
 * Program for blending table rule actions.
 */
public class emxBTBlendingRulesBase_mxJPO {

	/**
	 * Constructor
	 * 
	 * @param context
	 *            context
	 * @param args
	 *            arguments
	 * @throws Exception
	 *             Exception ,if operation fails
	 */
	public emxBTBlendingRulesBase_mxJPO(Context context, String[] args)
			throws Exception
	{

	}

	/**
	 * add blending rule connection to the BT
	 * 
	 * @param context
	 *            Context - context for persistence
	 * @param args
	 *            - HashMap containing the following entries among the others.
	 *            requestMap objectId - BT object Id
	 *            paramMap objectId - object Id to connect
	 * @throws Exception
	 */
	public void ConnectToSuppliers(Context context, String[] args) throws Exception
	{
		// Expects requestMap.objectId to be the blending table and paramMap.objectId to be what
		// gets connected. A missing map or a failed connection throws to the caller.
		try
		{

			HashMap programMap           = (HashMap) JPO.unpackArgs(args);
			HashMap paramMap             = (HashMap) programMap.get("paramMap");
			HashMap requestMap           = (HashMap) programMap.get("requestMap");

			String objectId              = (String) requestMap.get("objectId");
			String newObjectId        = (String) paramMap.get("objectId");
			BlendingTableObject objBT    = new BlendingTableObject(objectId);

			// This check always passes, because a constructor result is never null.
			if(objBT != null)
			{
				objBT.ConnectBlendingRules(context, newObjectId);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}


	}



}
