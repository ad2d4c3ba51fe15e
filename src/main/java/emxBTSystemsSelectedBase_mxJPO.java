import com.matrixone.apps.BlendingTable.BlendingTableObject;
import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

/** This class is a JPO class
 *  which will be use for
 *  connecting and disconnecting plugs
 *  of a Blending Table
 *
 */
public class emxBTSystemsSelectedBase_mxJPO {
	/**
	 * Create Constructor
	 * @param context
	 * @throws Exception
	 */
	public emxBTSystemsSelectedBase_mxJPO(Context context,String[] args) throws Exception{}

	/**
	 * Add Relationships between Blending Table and Plugs
	 * @param context The context
	 * @param args    args[0] - The map programMap
	 * @return String
	 * @throws Exception if the arguments are missing or a connection fails
	 */
	public String createRelationsShips(Context context, String[] args) throws Exception {	
		// Connects each selected object to the Blending Table, as supplier when IsSupplier is
		// "true" in any case and as customer otherwise. The method returns "". Failures,
		// including missing arguments, are printed and thrown to the caller.
		try {

			HashMap programMap   = (HashMap)JPO.unpackArgs(args);
			MapList masterList = (MapList) programMap.get("userSelectedObjects");
			String BlendedTableObjId =   (String) programMap.get("blendedTableObjId");
			String strIsSupplier = (String) programMap.get("IsSupplier")   ;

			int iIsSupplier=0;
			if (strIsSupplier.equalsIgnoreCase("TRUE"))
			{
				iIsSupplier=1;
			}
			
			Iterator attrItr = masterList.iterator();

			Map mapAttId = null;
			if  (masterList.size()> 0){

				// The table object is built only when at least one object is selected.
				BlendingTableObject objBlendingTable = new BlendingTableObject  (BlendedTableObjId );
				while (attrItr.hasNext()) {
					mapAttId  = (Map) attrItr.next();
					// Rows here use the key "selectObjId", while removeRelationsShips reads
					// "selectPlugObjId".
					String selectObjId = (String) mapAttId.get("selectObjId");
					if (iIsSupplier == 1)
					{
						objBlendingTable.ConnectSupplier ( context, selectObjId) ;
					}else 
					{
						objBlendingTable.ConnectCustomer ( context, selectObjId) ;
					}	
					
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return "";
	}

	/**
	 * Remove Relationships between Blending Table and Plugs
	 * @param context The context
	 * @param args    args[0] - The map programMap
	 * @return String
	 * @throws Exception if the arguments are missing or a removal fails
	 */	
	public String removeRelationsShips(Context context, String[] args) throws Exception {
		// Mirrors createRelationsShips but removes links, keyed on "selectPlugObjId". Failures are
		// printed and thrown to the caller; the method returns "".
		try {
			HashMap programMap   = (HashMap)JPO.unpackArgs(args);
			MapList masterList = (MapList) programMap.get("userSelectedObjects");
			String BlendedTableObjId =   (String) programMap.get("blendedTableObjId");
			Iterator remItr = masterList.iterator();
			String strIsSupplier = (String) programMap.get("IsSupplier")   ;

			int iIsSupplier=0;
			if (strIsSupplier.equalsIgnoreCase("TRUE"))
			{
				iIsSupplier=1;
			}
			
			Map mapTemp = null;
			if  (masterList.size()> 0){
				BlendingTableObject objBlendingTable = new BlendingTableObject  (BlendedTableObjId );
				while (remItr.hasNext()) {
					mapTemp  = (Map) remItr.next();
					String strSelectPlugID = (String) mapTemp.get("selectPlugObjId");

					if (iIsSupplier == 1)
					{
						objBlendingTable.RemoveSupplier ( context, strSelectPlugID) ;
					}else 
					{
						objBlendingTable.RemoveCustomer ( context, strSelectPlugID) ;
					}	

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return "";
	}

}
