import com.matrixone.apps.BlendingTable.BlendingTableObject;
import com.matrixone.apps.BlendingTable.BlendingTableServices;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Gives filter lists of plugs, systems and supplied items for one blending table, each as a list
 * of {id} maps.
 */
public class emxBTBlendingRulesFilterBase_mxJPO {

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
	public emxBTBlendingRulesFilterBase_mxJPO(Context context, String[] args)
			throws Exception
	{

	}

	
	/**
	 * get Plugs - Header
	 * 
	 * @param context
	 *            Context - context for persistence
	 * @param args
	 *            - HashMap containing the following entries among the others.
	 *            objectId - BT object Id
	 *            
	 * @return MapList - ids of the connected plugs
	 * @throws Exception
	 */

	public MapList GetPlugsFilters(matrix.db.Context context, String[] args) throws Exception
	{
		MapList mlPlugInfoConnected        = new MapList();
		
		HashMap requestMap                  = (HashMap) JPO.unpackArgs(args);
		String strBTObjId                   = (String)  requestMap.get("objectId");	
		
		// Keeps the order of first appearance while dropping repeats. A null plugId is kept once,
		// like any other value.
		StringList slPlugsIds               = new StringList();

		if (UIUtil.isNotNullAndNotEmpty(strBTObjId))
		{
			BlendingTableObject objBT = new BlendingTableObject(strBTObjId);
			
			if(objBT != null)
			{	
				// GetConnectedPlugs is called with true here; the same call is used for systems
				// below.
				MapList mlConnected = objBT.GetConnectedPlugs(context,true);
				if(mlConnected != null)
				{
					Iterator connectedPlugItr    =  mlConnected.iterator();
					
					if(mlConnected.size() > 0)
					{
						while(connectedPlugItr.hasNext())
						{
							Map mapConnected  =  (Map) connectedPlugItr.next();
							String plugId          =  (String) mapConnected.get("plugId");
							
							if(!slPlugsIds.contains(plugId))
							{
								slPlugsIds.add(plugId);
							}
						}
					}
				}
			}
		}
		
		// An empty or missing objectId gives an empty list rather than an error.
		for(int i=0;i< slPlugsIds.size();i++)
		{
			Map mapPlug = new HashMap();
			mapPlug.put("id", slPlugsIds.get(i));
			mlPlugInfoConnected.add(mapPlug);
		}
		return mlPlugInfoConnected;
	}
	
	
	/**
	 * get Suppliers - systems of the connected plugs
	 * 
	 * @param context
	 *            Context - context for persistence
	 * @param args
	 *            - HashMap containing the following entries among the others.
	 *            objectId - BT object Id
	 *            
	 * @return MapList - ids of the systems owning the connected plugs
	 * @throws Exception
	 */

	public MapList GetSuppliersFilters(matrix.db.Context context, String[] args) throws Exception
	{
		MapList mlSystemInfoConnected       = new MapList();
		
		HashMap requestMap                  = (HashMap) JPO.unpackArgs(args);
		String strBTObjId                   = (String)  requestMap.get("objectId");	
		
		StringList slSystemIds              = new StringList();

		if (UIUtil.isNotNullAndNotEmpty(strBTObjId))
		{
			BlendingTableObject objBT = new BlendingTableObject(strBTObjId);
			
			if(objBT != null)
			{	
				MapList mlConnected = objBT.GetConnectedPlugs(context,true);
				if(mlConnected != null)
				{
					Iterator connectedPlugItr    =  mlConnected.iterator();
					
					if(mlConnected.size() > 0)
					{
						while(connectedPlugItr.hasNext())
						{
							Map mapConnected  =  (Map) connectedPlugItr.next();
							String plugId          =  (String) mapConnected.get("plugId");

							// Plugs without a system (null map) add nothing; plugs that share a
							// system add that system once.
							Map mapSystem = BlendingTableServices.GetConnectedSystemInfoPlugId(context,plugId);
							if (mapSystem != null)
							{
							   String systemId = (String) mapSystem.get("systemId");
                               
							   if (!slSystemIds.contains(systemId))
							   {
								   slSystemIds.add(systemId);
							   }
							}
						}
					}
				}
			}
		}
		
		for(int i=0;i< slSystemIds.size();i++)
		{
			Map mapSystem = new HashMap();
			mapSystem.put("id", slSystemIds.get(i));
			mlSystemInfoConnected.add(mapSystem);
		}
		return mlSystemInfoConnected;
	}
	
	
	/**
	 * get Supplied Filters
	 * 
	 * @param context
	 *            Context - context for persistence
	 * @param args
	 *            - HashMap containing the following entries among the others.
	 *            objectId - BT object Id
	 *            
	 * @return MapList - ids of the supplied materials, processes for plugs
	 * @throws Exception
	 */

	public MapList GetSuppliedMaterialFilters(Context context, String[] args) throws Exception
	{		
		MapList mlSuppliedInfoConnected     = new MapList();		
		HashMap requestMap                  = (HashMap) JPO.unpackArgs(args);
		String strBTObjId                   = (String)  requestMap.get("objectId");	
		StringList slSuppliedIds            = new StringList();

		if (UIUtil.isNotNullAndNotEmpty(strBTObjId))
		{
			BlendingTableObject objBT = new BlendingTableObject(strBTObjId);
			
			if(objBT != null)
			{	
				// This list mixes plugs and materials, which are told apart by type below.
				MapList mlConnected = objBT.GetAllConnectedPlugsAndMaterials(context);

				if(mlConnected != null && mlConnected.size() > 0)
				{
					Iterator connectedPlugItr    =  mlConnected.iterator();
					while(connectedPlugItr.hasNext())
					{
						Map mapConnected  =  (Map) connectedPlugItr.next();						
						String Id              =  (String) mapConnected.get("objectId");
						// A plug is replaced by its process id, so the list holds processes and
						// materials. If there is no process map, the plug id itself stays.
						if(BlendingTableServices.IsObjectOfPlugType(context, Id))
						{
							Map mapProcess = BlendingTableServices.GetProcessNameNdCapableResFromPlugId(context, Id);
							if(mapProcess != null)
							{
								Id = (String) mapProcess.get("processObjId");
							}
						}
						
						// Removes duplicates after the mapping, so two plugs with the same process
						// appear once.
						if (!slSuppliedIds.contains(Id))
						{
							slSuppliedIds.add(Id);
						}								
					}					
				}
			}
		}
		
		for(int i=0;i< slSuppliedIds.size();i++)
		{
			Map mapSupplied = new HashMap();
			mapSupplied.put("id", slSuppliedIds.get(i));
			mlSuppliedInfoConnected.add(mapSupplied);
		}
		return mlSuppliedInfoConnected;
	}

}
