import com.matrixone.apps.BlendingTable.BlendingTableConstants;
import com.matrixone.apps.BlendingTable.BlendingTableObject;
import com.matrixone.apps.BlendingTable.BlendingTableServices;
import com.matrixone.apps.domain.DomainConstants;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.DomainRelationship;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/** This class is a JPO class
 *  which will be use for
 *  displaying  Blending Table details
 *
 */

public class emxBlendingTableBase_mxJPO {

	/**
	 * Create Constructor
	 * @param context
	 * @throws Exception
	 */

	public emxBlendingTableBase_mxJPO(Context context,String[] args) throws Exception{}

	/**
	 * Replaces the blending material connected
	 * to the Blending Table with the newly
	 * selected object.
	 * @param context The context
	 * @param args    args[0] - The map programMap
	 * @throws Exception
	 */

	public void updateBlendingMaterial(Context context, String [] args) throws Exception{
		try {

			HashMap hmProgram  = (HashMap)JPO.unpackArgs(args);
			HashMap paramMap = (HashMap)hmProgram.get("paramMap");
			String strBlendingReltionship = BlendingTableConstants.RELATIONSHIP_DELBT_IsBlending;
			String strOjbId  = (String)paramMap.get("objectId") ;
			String strNewObjectId = (String)paramMap.get("New OID");
			StringList objSelects = new StringList();
			objSelects.addElement(DomainConstants.SELECT_NAME);
			objSelects.addElement(DomainConstants.SELECT_ID);
			StringList relSelects = new StringList("id[connection]");
			DomainObject BlendingTableObj   = DomainObject.newInstance(context, strOjbId);
			DomainObject newObject        = DomainObject.newInstance(context,strNewObjectId );

			// Follows IsBlending one level from the table, with a limit of 1, so at most one
			// current material is read.
			MapList relatedScopedObjectList = BlendingTableObj.getRelatedObjects(context,
					strBlendingReltionship,
					"*",
					objSelects,
					relSelects,
					true,
					false,
					(short)1,
					DomainConstants.EMPTY_STRING,
					DomainConstants.EMPTY_STRING,
					1);

			String relationshipId = "";
			String objectId = "";
			int nSize = relatedScopedObjectList.size();


			// Get existing blending material id, if exist.
			if  (nSize > 0)
			{
				// There should be only one
				relationshipId  = (String)((Hashtable)relatedScopedObjectList.get(0)).get("id[connection]");
				objectId = (String)((Hashtable)relatedScopedObjectList.get(0)).get("id");
			}

			// Nothing changes when the new id is null, empty, the text "null" in any case, or the
			// current material's id.
			if  (strNewObjectId  != null  &&
					!strNewObjectId .equals(objectId) &&
					strNewObjectId .length() > 0      &&
					!"null".equalsIgnoreCase(strNewObjectId) )
			{
				if (nSize > 0)
				{
					// The old link is removed before connecting, so the table keeps a single
					// blending material.
					DomainRelationship.disconnect(context, relationshipId);
				}
				DomainRelationship.connect(context, BlendingTableObj, strBlendingReltionship, newObject );
			}

		} catch (Exception e)
		{
			// Any failure is rethrown as FrameworkException carrying only the message.
			throw new FrameworkException(e.getMessage());
		}

	}

	/**
	 * This method will be used to clone the Blending table.
	 * @param context The context
	 * @param args    args[0] - The map programMap
	 * @return HashMap
	 * @throws Exception
	 */

	public HashMap checkLicenseAndCloneObject(matrix.db.Context context, String[] args) throws Exception{
		String strID ="";
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		HashMap hmReturn = new HashMap();
		try
		{


			// Runs the clone in an update transaction, which commits as a whole or is aborted on
			// any failure. The failure is then rethrown unchanged.
			ContextUtil.startTransaction(context,true);

			final String KEY_CopyS = "copyObjectId";
			strID = (String) programMap.get(KEY_CopyS);

			final String KEY_Name = "Name";
			String strBTName = (String) programMap.get(KEY_Name);

			// Get Blending Table Services
			BlendingTableObject objBlendingTable =  new BlendingTableObject (strID );

			String strNewId = "";
			if (objBlendingTable != null){
				strNewId = objBlendingTable.Clone (context, strBTName);
			}
			// The returned map holds the new clone's id under "id".
			hmReturn.put ("id",strNewId);

			ContextUtil.commitTransaction(context);

			return hmReturn;
		}
		catch(Exception e)
		{
			ContextUtil.abortTransaction(context);
			throw e;
		}

	}

	/**
	 * Delete the selected Blending Table
	 * @param context The context
	 * @param args    args[0] - The map programMap
	 * @throws Exception
	 */
	public void DeleteBlendingTable(matrix.db.Context context, String[] args) throws Exception{
		try {


			HashMap programMap   = (HashMap)JPO.unpackArgs(args);
			MapList masterList = (MapList) programMap.get("userSelectedObjects");
			Iterator attrItr = masterList.iterator();



			Map mapSelected = null;
			if  (masterList.size()> 0){
				// Rows with a null or empty selectedBTObjId are skipped. The first failure stops
				// the loop, and tables deleted before it stay deleted, since this method opens no
				// transaction.
				while (attrItr.hasNext()) {
					mapSelected  = (Map) attrItr.next();
					String strBTObjId = (String) mapSelected.get("selectedBTObjId");
					if (UIUtil.isNotNullAndNotEmpty(strBTObjId )){
						BlendingTableServices.DeleteBlendingTable (context, strBTObjId );
					}
				}
			}

		} catch (Exception e) {
			throw new FrameworkException(e.getMessage()); 
		}

	}




}
