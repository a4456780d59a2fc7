/*
 * Exposes a bursting schema and its parameter descriptions as server API objects. Descriptions
 * passed to the constructor are wrapped once into a fixed list. Per-recipient lookups by bursting
 * value go through the report info cache for the named report and are wrapped fresh on each call.
 * Recipient information is built on first request and reused.
 */
package jet.server.jrserver;

import java.util.Vector;

import jet.formula.ParamDesc;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.server.api.BurstingRecipientInfo;
import jet.server.api.BurstingSchemaInfo;
import jet.server.api.RptServerException;
import jet.server.log.ServiceLogger;
import jet.server.schedule.jrtasks.ReportInfoCache;

/******************************************************************************
 * JRBurstingSchemaInfo class implementation
 *
 *****************************************************************************/
public class JRBurstingSchemaInfo implements BurstingSchemaInfo{
    private BurstingSchema schema;
    private BurstingRecipientInfo recipientInfo;
    private Vector paramInfos;

    /**
     * JRBurstingSchemaInfo constructor
     */
    public JRBurstingSchemaInfo(BurstingSchema schema, ParamDesc[] descs) {
        this.schema = schema;
        paramInfos = new Vector();
        // A null array leaves the list empty rather than null.
        if(descs!=null){
            for(int i=0; i<descs.length; i++)
                paramInfos.addElement(new JRParamInfo(descs[i]));
        }
    }

    public String getName() {
        return schema.getName();
    }

    //key: bursting query value
    public Vector getParamInfosByValueForRecipient(String keyAppendedRecipient, String key, String rptName) throws RptServerException{
        // A null or empty report name skips the cache and returns the same list built at
        // construction.
        if(rptName == null || rptName.length() == 0)
            return getParamInfosForRecipient();
        else{
            Vector result = null;
            ParamDesc descs[] = null;
            try {
                descs = ReportInfoCache.getReportInfoCache(rptName).getParamDescByValueForRecipient(schema, keyAppendedRecipient, key);
            } catch (Exception e) {
                ServiceLogger.logError( e );
                // Any exception from the cache lookup is logged and rethrown wrapped in
                // RptServerException.
                throw new RptServerException(e);
            }
            if(descs != null){
                result = new Vector(descs.length);
                for(int i=0; i<descs.length; i++)
                    result.addElement((new JRParamInfo(descs[i])));
            }
            // Null when the cache returned no descriptions, so callers must handle null as well as
            // an empty vector.
            return result;
        }
    }

    public Vector getParamInfosForRecipient(){
        return paramInfos;
    }

    public BurstingRecipientInfo getRecipientInfo() {
        // Created lazily from the schema's recipient schema and cached for later calls.
        if(recipientInfo == null)
            recipientInfo = new JRBurstingRecipientInfo(schema.getBurstingRecipientSchema());
        return recipientInfo;
    }
}
