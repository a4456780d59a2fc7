package jet.server.jrc;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.jrs.RemoteParameterRecorder;
import jet.server.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The class implements RemoteParameterRecorder interface.
 * It provides the methods for store history of report parameter selection
 *
 */

public class JRRemoteParameterRecorder extends UnicastRemoteObject implements RemoteParameterRecorder{
  private String baseDir = null;
  private Hashtable documentCache = null;
  public JRRemoteParameterRecorder(String baseDir) throws RemoteException{
    super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
    this.baseDir = baseDir;
    documentCache = new Hashtable();
  }

  private String userRecordPath(String userId){
    // baseDir is concatenated without a separator, so it must already end with one. Each user's
    // history lives at baseDir/userId/history-parameter.xml.
    String path = baseDir + userId + File.separator + "history-parameter.xml";
    String dir = (baseDir == null || baseDir.length() == 0) ? "." : baseDir;
    try {
      String base = new File(dir).getCanonicalPath();
      if(!base.endsWith(File.separator))
        base = base + File.separator;
      // Rejects user ids whose canonical path leaves baseDir, such as ones containing "..". An
      // IOException while resolving is reported the same way, as IllegalArgumentException.
      if(!new File(path).getCanonicalPath().startsWith(base))
        throw new IllegalArgumentException("Invalid user id: " + userId);
    } catch(IOException e) {
      throw new IllegalArgumentException("Invalid user id: " + userId);
    }
    return path;
  }

  /**
   *  Get all reports parameter selection history records for specified user
   *  @param userId, String specified user id
   *  @return Document, xml document object which represents all report parameter
   *          selection history records for that user.
   */
   public Document getUserParameterRecords(String userId){

     Document userParams = null;
     // A document loaded from disk is cached only when loading succeeds. After that, cached copies
     // are always used in place of the file.
     if(documentCache.containsKey(userId))
       userParams = (Document)documentCache.get(userId);
     else{
       userParams = XMLUtil.loadDocument(this.userRecordPath(userId));
       if(userParams != null)
         documentCache.put(userId, userParams);

     }
     return userParams;
   }

   /**
    *  Decrease all report parameter selection history records for
    *  the specified user on the parameter value list level
    *
    *  @param userId, String specified user id
    *  @param decreaseSize, integer number of items to be kept in history
    *  parameter records on the parameter name level
    */
   public synchronized void decreaseUserParameterRecordSize(String userId, int decreaseSize){
     Document document = null;
     if(documentCache.containsKey(userId))
       document = (Document)documentCache.get(userId);
     else {
       document = XMLUtil.loadDocument(this.userRecordPath(userId));
     }
     if(document == null)
       return;
     Element rootElement = document.getDocumentElement();
     Element[] paramNamesElements = XMLUtil.getChildElements(rootElement);
     Element[] paramValuesElements = null;
     int revmoveSize = 0;
     for(int i=0; i<paramNamesElements.length; i++){
       paramValuesElements = XMLUtil.getChildElements(paramNamesElements[i]);
       if(paramValuesElements.length > decreaseSize){
         // Keeps the first decreaseSize values under each parameter name. For example, with 5
         // values and decreaseSize 3, the node names of the 4th and 5th values are passed for
         // removal.
         revmoveSize = paramValuesElements.length - decreaseSize;
         String[] paramValueArray = new String[revmoveSize];
         for(int j=0; j<revmoveSize; j++){
             paramValueArray[j] = paramValuesElements[decreaseSize + j].getNodeName();
         }
         XMLUtil.removeElement(paramNamesElements[i], paramValueArray);
       }
     }

     // The trimmed document is cached and written back even when nothing was removed.
     documentCache.put(userId, document);
     XMLUtil.saveDocument(document, this.userRecordPath(userId));
   }

   /**
    *  Append selected parameter to parameter selection history records for
    *  specified user
    *
    *  @param userId, String specified user's id
    *  @param selectedParam, Document specified user selected parameter records
    */
   public synchronized void appendUsedParameter(String userId, Document selectedParam){
     Document userParams = null;
     if(selectedParam == null)
       return;
     if(documentCache.containsKey(userId))
       userParams = (Document)documentCache.get(userId);
     else{
       userParams = XMLUtil.loadDocument(this.userRecordPath(userId));
     }

     if(userParams != null){
       String          identifier = "report";
       Element userParamElement = userParams.getDocumentElement();
       Element selectedParamElement = selectedParam.getDocumentElement();
       Element[] reportElements = XMLUtil.getChildElements(selectedParamElement);
       Element reportParamElement = null;
       Element[] paramValElements = null;
       String reportName = null;
       // Reports are matched on their "report" attribute, and elements without one are skipped.
       // Values for a known report are added to it; an unknown report element is added whole.
       for(int i=0; i < reportElements.length; i++){
         reportName = XMLUtil.getAttribute(reportElements[i], identifier);
         if(reportName != null){
           reportParamElement = XMLUtil.getElementByAttr(userParamElement, identifier , reportName);
           if(reportParamElement != null){
             paramValElements = XMLUtil.getChildElements(reportElements[i]);
             for(int k = 0; k < paramValElements.length; k++)
               XMLUtil.insertElement(reportParamElement, paramValElements[k]);
           }else
             XMLUtil.insertElement(userParamElement, reportElements[i]);
         }
       }// end for(int i=0 .... )
     }else{
       // With no stored history, the selected parameters themselves become the user's history
       // document.
       userParams = selectedParam;
     }// end if(userParams != null)

     documentCache.put(userId, userParams);
     XMLUtil.saveDocument(userParams, this.userRecordPath(userId));
   }// end  public void appendUsedParameter(selectedParam)

   /**
    *  Modify parameter selection history records by specified parameters.
    *  each existed parameter value will be replaced by its new value,
    *  if there is no existed parameter value, the new value will be appended
    *
    *  @param userId, String specified user's id
    *  @param selectedParam, Document specified user selected parameter records
    */
   public synchronized void  modifyUsedParameter(String userId, Document selectedParam){
     Document userParams = null;
     if(selectedParam == null)
       return;
     if(documentCache.containsKey(userId))
       userParams = (Document)documentCache.get(userId);
     else{
       userParams = XMLUtil.loadDocument(this.userRecordPath(userId));
     }

     if(userParams != null){
       Element userParamElement = userParams.getDocumentElement();
       Element selectedParamElement = selectedParam.getDocumentElement();
       Element[] reportElements = XMLUtil.getChildElements(selectedParamElement);
       Element reportParamElement = null;
       Element[] paramValElements = null;
       Element tempElement = null;
       String reportName = null;
       String identifier = "report";
       for(int i=0; i < reportElements.length; i++){
         reportName = XMLUtil.getAttribute(reportElements[i], identifier);
         if(reportName != null){
           reportParamElement = XMLUtil.getElementByAttr(userParamElement, identifier , reportName);
           if(reportParamElement != null){
             paramValElements = XMLUtil.getChildElements(reportElements[i]);
             for(int k = 0; k < paramValElements.length; k++){
               // The old value is looked up before the new one is inserted, so the lookup finds
               // the existing element and not the replacement. The old element is removed
               // afterwards.
               tempElement = XMLUtil.getElementByName(reportParamElement, paramValElements[k].getNodeName());

               // remove the existing parameter value if any and replace it
               // with new one
               XMLUtil.insertElement(reportParamElement, paramValElements[k]);
               if(tempElement != null)
                 reportParamElement.removeChild(tempElement);
             }// end for(int k=0 ....
           }else
             XMLUtil.insertElement(userParamElement, reportElements[i]);
         }// end if(reportName != ....
       }//end for(int i=0 ....
     }// end if(userParams != ....
     else
       userParams = selectedParam;
     documentCache.put(userId, userParams);
     XMLUtil. saveDocument(userParams, this.userRecordPath(userId));
   }// end  public void  modifyUsedParameter(selectedParam)

   /**
    * Remove report parameter selection records specified by selected parameter element
    *
    * @param userId, String, specified user id
    * @param selectedParam, Document, specified parameter selection recorded in Document format
    */
   public synchronized void  removeUsedParameter(String userId, Document selectedParam) {

    Document userParams = null;
     if(selectedParam == null)
       return;

     if (documentCache.containsKey(userId)) {
       userParams = (Document)documentCache.get(userId);
     } else {
       userParams = XMLUtil.loadDocument(this.userRecordPath(userId));
     }

     if (userParams != null) {
       Element userParamElement = userParams.getDocumentElement();
       Element selectedParamElement = selectedParam.getDocumentElement();
       Element[] reportElements = XMLUtil.getChildElements(selectedParamElement);
       Element reportParamElement = null;
       Element[] paramValElements = null;
       String reportName = null;
       String identifier = "report";

       for (int i = 0; i < reportElements.length; i++) {
         reportName = XMLUtil.getAttribute(reportElements[i], identifier);
         if (reportName != null) {
           reportParamElement = XMLUtil.getElementByAttr(userParamElement, identifier , reportName);

           if (reportParamElement != null) {
             paramValElements = XMLUtil.getChildElements(reportElements[i]);
             String[] names = new String[paramValElements.length];
             for (int j = 0; j < paramValElements.length; j++)
               names[j] = paramValElements[j].getNodeName();
             XMLUtil.removeElement(reportParamElement, names);
             // A report element left with no values is removed. If the root is then empty, the
             // cache entry and the file are deleted instead of saving an empty document.
             if (XMLUtil.getChildElement(reportParamElement) == null)
               XMLUtil.removeElement(userParamElement, reportParamElement);
           }
         }// end if(reportName != ....
       }//end for(int i=0 ....
       if (XMLUtil.getChildElement(userParamElement) == null)
         userParams = null;
     }// end if(userParams != ....
     else
       return;

     if (userParams != null) {
       documentCache.put(userId, userParams);
       XMLUtil. saveDocument(userParams, this.userRecordPath(userId));
     } else {
       documentCache.remove(userId);
       XMLUtil.deleteXMLFile(userRecordPath(userId));
     }
   }

   /**
    *  Delete all report parameter selection records for specified report
    *
    *  @param reportName, String specified report name
    */
  public synchronized void deleteRptParameterRecords(String reportName){
    File parameterRecordsRoot = new File(baseDir);
    if(!parameterRecordsRoot.exists())
      return;

    String userId = null;
    String reportUserAttr = null;
    File[] users = null;
    String identifier = "report";
    Document userRecords = null;
    Element rootElement;
    Element[] reportElements;
    boolean bFlag = false;
    users = parameterRecordsRoot.listFiles();
    // Each subdirectory of baseDir is treated as a user id. Only the first report element whose
    // attribute matches is removed per user, and the document is saved back.
    for(int i=0; i < users.length; i++){
      if(users[i].isDirectory()){
        userId = users[i].getName();
        if(documentCache.containsKey(userId)){
          bFlag = true;
          userRecords = (Document)documentCache.get(userId);
        }
        else{
          userRecords = XMLUtil.loadDocument(userRecordPath(userId));
        }
        if(userRecords != null){
          rootElement = userRecords.getDocumentElement();
          reportElements = XMLUtil.getChildElements(rootElement);
          for(int j = 0; j < reportElements.length; j++){
            reportUserAttr = (String)XMLUtil.getAttribute(reportElements[j], identifier);
            if(reportName.equals(reportUserAttr)){
              rootElement.removeChild(reportElements[j]);
              break;
            }
          }
          if(bFlag)documentCache.put(userId, userRecords);
          XMLUtil.saveDocument(userRecords, userRecordPath(userId));
        }  // end if(userRecords != ...
      } // end if(users[i].isDirectory())
    } // end for(int i=0;
  } // end deleteRptParameterRecords

  public synchronized void  deleteUserParameterRecord(String userId){
    // The cache entry is dropped first so later reads reload from disk and find no history.
    documentCache.remove(userId);
    File userRecordPathFile = new File(userRecordPath(userId));
    if(userRecordPathFile.exists())
      userRecordPathFile.delete();
  }
}
