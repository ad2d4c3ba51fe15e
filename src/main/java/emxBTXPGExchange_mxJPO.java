/*
 * Reads target xPDM site IDs from a properties file on the classpath and sends one object to the
 * chosen sites through a utility class that is loaded by reflection. getDeclaredTargetXpdmSites
 * supplies the list of sites. sendRequest takes the sites chosen in requestMap, turns paramMap's
 * objectId into a PLM id and invokes sendVPMEvent with the "PPRMirror" scheme. isXPGAvailable
 * reports whether that utility class can be loaded at all. None of the three methods throws to its
 * caller on a failure. The first two report it with an MQL "error" command, and isXPGAvailable
 * returns false.
 */
import com.matrixone.apps.BlendingTable.BlendingTableServices;
import com.matrixone.apps.domain.util.MessageUtil;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.domain.util.i18nNow;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * This class defines all the methods used for Sending data to XPG
 * @exclude
 */
public class emxBTXPGExchange_mxJPO {

    /**
     * Constructor
     * @param context
     * @param args
     * @throws Exception
     */
    public emxBTXPGExchange_mxJPO(Context context, String[] args) throws Exception{}

       /**
        * Search XPG sites 
        * @param context
        * @param args
        * @return
        * @throws Exception
        */
       public StringList getDeclaredTargetXpdmSites(
                 matrix.db.Context context, String[] args) throws Exception
       {
              // The localized message is fetched before the try block so that the catch block can
              // report it.
              String strErrorMessage = i18nNow.getI18nString("emxBlendingTableCentral.Alert.Exception", "emxBlendingTableSuiteStringResource",
                           MessageUtil.getLocale(context).toString());

              // Site IDs are added only after the file has been read and split, so any failure
              // returns an empty list.
              StringList XPGSiteIDs = new StringList();
              String l_Line = "";

              try {
                           // Reading the Properties File
                           URL url = emxBTXPGExchange_mxJPO.class.getResource("/XPG/XPGAdapterConfig.properties");

                           // getResource returns null when the properties file is not on the
                           // classpath.
                           if(url == null)
                                        throw new Exception("XPGAdapterConfig.properties file is not present in the PATH");

                           // The URL path is used unchanged as a file name, so the properties must
                           // be readable as a file on disk.
                           String filePath = url.getPath();

                           if(filePath == null)
                           {
                                        throw new Exception("XPGAdapterConfig.properties file is not present in the PATH");
                           }
                           else
                           {
                           final File file = new File(filePath);
                           FileInputStream fis = new FileInputStream(file);

                           Properties xpgProperties = new Properties();
                           // The finally block closes the stream even when load throws.
                           try {
                                        xpgProperties.load(fis);
                           } finally {
                                        fis.close();
                           }

                           //XPG Site IDs
                           l_Line = (xpgProperties.getProperty("xPDMSiteIDs")).toString();
                           // The value is split on commas without trimming, e.g. "A, B" yields "A"
                           // and " B". If the xPDMSiteIDs key is missing, getProperty returns
                           // null, the toString call on the previous line throws and control goes
                           // to the catch block.
                           String[] l_vec = l_Line.split(",");

                           int i = 0;
                           while(i < l_vec.length){
                                        XPGSiteIDs.addElement(l_vec[i]);
                                        i++;
                           }
                           }

              }catch(Exception e) {
                           // Only the generic localized message is reported, not the cause.
                           MqlUtil.mqlCommand(context, "error $1", new String[] {strErrorMessage});
              }

              return XPGSiteIDs;

       }
       
       /**
        * Send notification to XPG sites 
        * @param context
        * @param args
        * @return
        * @throws Exception
        */
       
       public int sendRequest(Context context, String[] args) throws Exception{

              // The method returns 1 both on success and after a reported failure.
              int iReturn = 0;
              // Message reported on error; replaced by the outcome message once the request was sent
              String alertMsg = i18nNow.getI18nString("emxBlendingTableCentral.Alert.Exception", "emxBlendingTableSuiteStringResource",
                           MessageUtil.getLocale(context).toString());

              try {

                           // Each mandatory entry that is missing raises an exception, which the
                           // catch block reports with the generic message.
                           HashMap programMap= (HashMap) JPO.unpackArgs(args);

                           HashMap requestMap= (HashMap)programMap.get("requestMap");
                           if(requestMap == null){
                                        throw new Exception("Mandatory 'requestMap' map not found in JPO args.");
                           }

                           HashMap paramMap  = (HashMap)programMap.get("paramMap");
                           if(paramMap == null){
                                        throw new Exception("Mandatory 'paramMap' map not found in JPO args.");
                           }

                           String objectId = (String) paramMap.get("objectId");
                           if(objectId == null){
                                        throw new Exception("Mandatory 'objectId' property not found in map 'paramMap'.");
                           }

                           String[] strTargetXpdmSites = (String[]) requestMap.get("SELECTED_TARGET_XPDM_SITE_LIST");
                           if(strTargetXpdmSites == null){
                                        throw new Exception("Mandatory 'SELECTED_TARGET_XPDM_SITE_LIST' property not found in map 'requestMap'.");
                           }

                           int nParamLen = strTargetXpdmSites.length;
                           // The selected sites are joined with commas, e.g. {"S1","S2"} becomes
                           // "S1,S2", and an empty array gives "".
                           StringBuilder sbTexParams = new StringBuilder() ;
                           for(int i=0; i< nParamLen; i++){
                                        if(0 != i){
                                                     sbTexParams.append(",");
                                        }
                                        sbTexParams.append(strTargetXpdmSites[i]);
                           }

                           // The utility receives the PLM id rather than the objectId from
                           // paramMap.
                           String strObjectId = BlendingTableServices.GetPLMID (context , objectId);
                           String [] lstObjects = new String []{strObjectId};

                           String className = "com.ds.enovia.XPG.Event.XPGVPMEventUtil";
                           // Class.forName throws when the class cannot be loaded instead of
                           // returning null, so that failure reaches the catch block.
                           Class CXPGVPMEventUtil = Class.forName(className);
                           if(null == CXPGVPMEventUtil ){
                                        throw new Exception("Class [" + className + "] not found.");
                           }

                           // These five types must match the signature of sendVPMEvent exactly;
                           // getMethod finds only public methods and throws when none matches.
                           Class paramTypes[] = new Class[5];
                           paramTypes[0] = String.class; //exchange scheme
                           paramTypes[1] = String[].class; //object PLM ids
                           paramTypes[2] = String.class; //context user name
                           paramTypes[3] = String.class; //comma separated target sites
                           paramTypes[4] = Properties.class; //properties

                           String strMethodName ="sendVPMEvent";
                           Method method = CXPGVPMEventUtil.getMethod(strMethodName, paramTypes);
                           if(null == method ){
                                        throw new Exception("Method " + strMethodName + "(...) not found in class:[" + className + "]");
                           }

                           Object [] methodArgs = new Object[5];

                           // The argument order follows paramTypes: scheme, PLM ids, user name,
                           // site list and an empty Properties.
                           methodArgs[0]= "PPRMirror";
                           methodArgs[1] = lstObjects;
                           methodArgs[2] = context.getUser();
                           methodArgs[3] = sbTexParams.toString();
                           methodArgs[4] = new Properties();


                           // The target is null because sendVPMEvent is invoked as a static
                           // method. A null result would fail on unboxing and reach the catch
                           // block.
                           Boolean bRet = (Boolean)method.invoke(null, methodArgs);
                           // On a false result, alertMsg is switched to the RequestNotSent message
                           // before the throw, so the catch block reports that text instead of the
                           // generic one.
                           if(!bRet){
                                        alertMsg = i18nNow.getI18nString("emxBlendingTableCentral.Alert.RequestNotSent", "emxBlendingTableSuiteStringResource",
                                           MessageUtil.getLocale(context).toString());
                                        throw new Exception(alertMsg);
                           }else{
                                        
                                        alertMsg = i18nNow.getI18nString("emxBlendingTableCentral.Alert.RequestSent", "emxBlendingTableSuiteStringResource",
                                           MessageUtil.getLocale(context).toString());
                                        // A successful send is shown to the user as a notice
                                        // rather than an error.
                                        MqlUtil.mqlCommand(context, "notice $1", new String[] {alertMsg});

                           }
                           
                           iReturn = 1;

              }catch (Exception e) {

                // alertMsg holds the generic message, or RequestNotSent when the utility returned
                // false.
                MqlUtil.mqlCommand(context, "error $1", new String[] {alertMsg});
                iReturn = 1;
              }

              return iReturn;
       }
       
       /**
        * Checks whether the XPG event utility class is available
        * @param context
        * @param args
        * @return Boolean
        */
       public Boolean isXPGAvailable(Context context, String[] args){
              try{
                           // The class is only loaded, not used. Any exception, including a
                           // missing class, makes the method return false.
                           Class CXPGVPMEventUtil = Class.forName("com.ds.enovia.XPG.Event.XPGVPMEventUtil");
                           if(null == CXPGVPMEventUtil ){
                                        return false;
                           }
              }catch(Exception e){
                           return false;
              }
              return true;
       }
       

}
