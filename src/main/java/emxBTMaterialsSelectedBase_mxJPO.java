import com.matrixone.apps.BlendingTable.BlendingTableObject;
import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

/**
 * Connects or removes suppliers on a blending table from the user's selection.
 */
public class emxBTMaterialsSelectedBase_mxJPO {

	/** Constructor. */
	public emxBTMaterialsSelectedBase_mxJPO(Context context, String[] args) {
		// Empty constructor
	}

	
	/**
	 * This method use for connect the selected Object to Main Object
	 * 
	 * @param context
	 *            Context - context for persistence
	 * @param args
	 *            - String Array, contains map of userSelectedObjects , ObjectId
	 *            
	 * @return String - return empty string
	 * @throws Exception if the arguments are missing or a connection fails
	 */
	public String createRelationsShips(Context context, String[] args) throws Exception {

		try {
			HashMap progMap = (HashMap) JPO.unpackArgs(args);

			MapList mlistUserSelectedObject = (MapList) progMap.get("userSelectedObjects");
			String BlendedTableObjId = (String) progMap.get("blendedTableObjId");


			// A null userSelectedObjects throws here; nothing is connected and the error reaches
			// the caller.
			Iterator itrUserselectedObjects = mlistUserSelectedObject.iterator();

			if (mlistUserSelectedObject.size() > 0) {

				BlendingTableObject btObject = new BlendingTableObject(BlendedTableObjId);

				//Doing Looping
				while (itrUserselectedObjects.hasNext()) {
					Map mapSelectedProcess = (Map) itrUserselectedObjects.next();
					
					String ProcessObjId  = (String) mapSelectedProcess.get("selectObjId");
					
					// Items are connected one by one, so a failure partway leaves the earlier
					// connections in place.
					btObject.ConnectSupplier(context, ProcessObjId);
					
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			throw exp;
		}
		return "";
	}

	/**
	 * This method use for remove the selected Object from Main Object
	 * 
	 * @param context
	 *            Context - context for persistence
	 * @param args
	 *            - String Array, contains map of userSelectedObjects , ObjectId
	 * @throws Exception if the arguments are missing or a removal fails
	 */
	public void removeRelationsShips(Context context, String[] args) throws Exception {

		try {
			HashMap progMap = (HashMap) JPO.unpackArgs(args);

			MapList mlistUserSelectedObject = (MapList) progMap.get("userSelectedObjects");
			String BlendedTableObjId = (String) progMap.get("blendedTableObjId");

			Iterator itrUserselectedObjects = mlistUserSelectedObject.iterator();

			if (mlistUserSelectedObject.size() > 0) {
				BlendingTableObject btObject = new BlendingTableObject(BlendedTableObjId);
				if(btObject != null )
				{
					//Doing Looping
					while (itrUserselectedObjects.hasNext()) {
						Map mapSelectedProcess = (Map) itrUserselectedObjects.next();
						
						// The removal key is "selectProcessObjId", which differs from
						// "selectObjId" used when connecting.
						String strProcessObjId  = (String) mapSelectedProcess.get("selectProcessObjId");
						btObject.RemoveSupplier(context, strProcessObjId);
					}
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			throw exp;
		}
		
	}


}
