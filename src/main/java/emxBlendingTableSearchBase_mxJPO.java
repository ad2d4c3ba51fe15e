/*
 * Finds every VPLMtyp/VPMReference object and returns the ids of those that fail the private
 * validity check, which reads each one's V_discipline attribute. A reference passes only when that
 * attribute is empty. A reference whose attribute read fails also counts as failing, so it is
 * excluded. Exceptions from the query are rethrown as FrameworkException with only the message.
 */
import com.matrixone.apps.domain.DomainConstants;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class emxBlendingTableSearchBase_mxJPO {
    public emxBlendingTableSearchBase_mxJPO(Context context, String[]args)throws Exception{
    }

    // Collects the ids of product references that are not valid for a blending table, so the search can exclude them
    public StringList excludeProductOIDObjsForSearch(Context context,String[]args)throws Exception
    {
        try
        {
        	String strType = "VPLMtyp/VPMReference";
        	StringList objectSelList = new StringList(2);
        	StringList slExtdList = new StringList();
        	objectSelList.add(DomainConstants.SELECT_ID);
        	// Only the id is selected, since the check reopens each object by id.
        	MapList mlProdRefs = DomainObject.findObjects(context,strType,"*",null,objectSelList);
            String sProdRefOID = "";
            for(int i=0;i< mlProdRefs.size();i++)
        	{
            	Map mpProdRef = (Map)mlProdRefs.get(i);
            	sProdRefOID = (String)mpProdRef.get(DomainConstants.SELECT_ID);
            	// Ids for which the check returns false are kept, so the list holds exclusions.
            	if (!CheckIsValidProductRefForBT(context,args,sProdRefOID))     
            	{ 
                	slExtdList.add(sProdRefOID);
            	}   	
        	}
            return slExtdList;
        }
        catch (Exception exp)
        {
            throw new FrameworkException(exp.getMessage());
        }
    }
    private boolean CheckIsValidProductRefForBT (Context context, String[] args,String sProdRefOID)
    {
    	// Starts false, so a null id or any caught error excludes the reference.
    	boolean validParent = false;
    	if (sProdRefOID != null) 
    	{
    		try {
    				DomainObject doObj = new DomainObject(sProdRefOID);

                    if(doObj == null)
                    {
                        return false;
                    }
                    String discipline	=doObj.getAttributeValue(context,"VPLMatt/PLMEntity/V_discipline");
                    // Any nonempty discipline leaves the reference excluded.
                    if(discipline.isEmpty()){
                        validParent = true;
                    }
            } catch (Exception exp) {
                    // The error is printed rather than rethrown, so the scan continues with the
                    // next id.
                    exp.printStackTrace();
            }
        }
    	return validParent;
    }

}
