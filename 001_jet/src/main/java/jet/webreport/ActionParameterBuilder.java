/*
 * Builds parameter sets for an action that saves a result as PDF, CSV or XLS.
 * getSaveResultParameter creates a parameter set for the action SaveResultAction and copies into
 * it every entry of the properties file named after the type. Each export method calls it and then
 * sets Save_to_File to true, which overrides any value the file gave for that key.
 */
package jet.webreport;

import java.util.Iterator;
import java.util.Properties;

import jet.webreport.util.Tools;

public final class ActionParameterBuilder {
    public static final String TYPE_PDF = "PDF";
    public static final String TYPE_CSV = "CSV";
    public static final String TYPE_XLS = "XLS";
    /**
     * Appended to the type to form the file name, so type PDF reads PDF.export.properties.
     */
    public static final String PROPERTIES_EXPORT_SURFIX=".export.properties";
    
    public static ActionParameterImpl getParameterExportPDF(){
        ActionParameterImpl param = getSaveResultParameter(TYPE_PDF);
        param.setParameter("Save_to_File", "true");
        return param;
    }
    public static ActionParameterImpl getParameterExportCSV(){
        ActionParameterImpl param = getSaveResultParameter(TYPE_CSV);
        param.setParameter("Save_to_File", "true");
        return param;
    }
    public static ActionParameterImpl getParameterExportXLS(){
        ActionParameterImpl param = getSaveResultParameter(TYPE_XLS);
        param.setParameter("Save_to_File", "true");
        return param;
    }
    
    
    public static ActionParameterImpl getSaveResultParameter(String type){
        ActionParameterImpl param = new ActionParameterImpl("SaveResultAction");
        // copy every entry of "<type>.export.properties" into the action parameters
        Properties storyProps = Tools.getProperties(type+PROPERTIES_EXPORT_SURFIX);
        Iterator iter = storyProps.keySet().iterator();
        String key;
        while(iter.hasNext()){
            // File entries go in through setParameter, so a jrd.action key in the file would
            // replace the action name.
            key = (String)iter.next();
            param.setParameter(key, storyProps.getProperty(key));
        }
        return param;
    }
    
    public static void main(String[] args) {
        System.err.println(getParameterExportPDF().toString());
        System.err.println(getParameterExportCSV().toString());
    }

}
