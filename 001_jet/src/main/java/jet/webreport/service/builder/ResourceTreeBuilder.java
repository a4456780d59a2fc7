/*
 * Builds JNode trees that list the data resources a report designer can use: business-logic
 * handles with their categories, dimensions, measures and details, one-letter data-type leaves,
 * and the report's dynamic formulas and measures. Other entry points build a tree of the fields
 * bound to a crosstab or chart, or a tree read through a CatalogAPI. Public builders create a
 * "root" node, and private helpers recurse through business-logic elements or catalog node
 * information. All design-time lookups go through the DesignService taken from the DHTMLService
 * singleton. Most lookup failures are logged and yield an empty root, a partial list or a dropped
 * subtree rather than an exception. The type constants double as key prefixes in
 * getDefaultSetting.
 */
package jet.webreport.service.builder;

import chart.ChartDefinition;

import com.jinfonet.util.JDLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.api.BLNodeInformation;
import jet.api.CatalogAPI;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.FlyFormulaInfo;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Measure;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DToolkit;
import jet.web.dhtml.DataTools;
import jet.webreport.beans.DHTMLFlyResourceScope;
import jet.webreport.service.ComponentKit;
import jet.webreport.service.DataKit;
import jet.webreport.service.FlyResourceScopeImpl;
import jet.webreport.util.JNode;

/**
 * Public entry points are the two buildReportDSTree overloads, buildCubeNode,
 * buildComponentDSTree, buildCatalogDSTree and the static getDefaultSetting; every build call
 * creates a fresh tree.
 */
public final class ResourceTreeBuilder
{
    /**
     * Each constant is passed as the first JNode constructor argument, and getDefaultSetting uses
     * the same strings as prefixes of keys such as "measure.tag" and "measure.contractImg".
     * Renaming a constant therefore means renaming its property keys as well.
     */
    public static final String TYPE_DATASOURCE="datasource";
    public static final String TYPE_COMPONENT="component";
    public static final String TYPE_HANDLE="handle";
    public static final String TYPE_CATEGORY="category";
    public static final String TYPE_DIMENSION="dimension";
    public static final String TYPE_MEASURE="measure";
    public static final String TYPE_DETAIL="detail";
    /**
     * Marks a leaf whose text is a single data-type character from DataTools.getDataType.
     * buildElementNode uses 'u' instead when the SQL type lookup throws.
     */
    public static final String TYPE_SQLTYPE="sql";
    public static final String TYPE_DYNAMIC="dynamic";
    /**
     * For dynamic formulas, buildFormulaNodes picks one of four types from two flags. A syntax
     * error with used gives TYPE_DYNAMIC_FORMULA_USED_ERROR, and neither flag gives
     * TYPE_DYNAMIC_FORMULA.
     */
    public static final String TYPE_DYNAMIC_FORMULA_ROOT="dynamic.formula.root";
    public static final String TYPE_DYNAMIC_FORMULA_ADD="dynamic.formula.add";
    public static final String TYPE_DYNAMIC_FORMULA="dynamic.formula";
    public static final String TYPE_DYNAMIC_FORMULA_ERROR="dynamic.formula.error";
    public static final String TYPE_DYNAMIC_FORMULA_USED="dynamic.formula.used";
    public static final String TYPE_DYNAMIC_FORMULA_USED_ERROR="dynamic.formula.used.error";
    /**
     * Dynamic measures are typed by buildMeasureNodes only from the used flag, giving
     * TYPE_DYNAMIC_MEASURE_USED or TYPE_DYNAMIC_MEASURE.
     */
    public static final String TYPE_DYNAMIC_MEASURE_ROOT="dynamic.measure.root";
    public static final String TYPE_DYNAMIC_MEASURE_ADD="dynamic.measure.add";
    public static final String TYPE_DYNAMIC_MEASURE="dynamic.measure";
    public static final String TYPE_DYNAMIC_MEASURE_ERROR="dynamic.measure.error";
    public static final String TYPE_DYNAMIC_MEASURE_USED="dynamic.measure.used";
    public static final String TYPE_DYNAMIC_MEASURE_USED_ERROR="dynamic.measure.used.error";
    
    /**
     * Field initializers run in declaration order before either constructor body, so dhtmlService
     * is set before designService is read from its ds field.
     */
    private DHTMLService dhtmlService = DHTMLService.getInstance();
    private DesignService designService = dhtmlService.ds;
    /**
     * Set only by the one-argument constructor. buildComponentDSTree reads it when a current
     * component name is given, so that path needs an instance built with a sheet.
     */
    private DHTMLRptSheet rptSheet;

    
    public ResourceTreeBuilder(DHTMLRptSheet rptSheet)
    {
        this();
        this.rptSheet = rptSheet;
    }
    
    public ResourceTreeBuilder()
    {
    }

    /**
     * 创建树节点对象
     * @param rsId
     *            ReportSet Name
     * @param reportName
     *            Current Report Name
     * @param compoInstName
     *            Current Component Name
     * @return JNode
     */
    public JNode buildReportDSTree(String rsId, String reportName, String compoInstName)
    {
        // The root is returned even when the lookup below fails, so callers get an empty tree
        // rather than null.
        JNode root = new JNode("root");
        Map dsMap = new HashMap();
        List fInfoV;
        try
        {
            // Besides returning the data source names, the call is expected to fill dsMap. The
            // loop below reads each name's entry as a Vector of handle names.
            fInfoV = designService.getAllBLNames(rsId, dsMap);
        }
        catch (Exception ex)
        {
            if (JDLog.isError(2))
            {
                JDLog.error(2, ex);
            }
            return root;
        }
        Iterator iter = fInfoV.iterator();
        while (iter.hasNext())
        {
            String bizKey = (String) iter.next();
            // A data source node uses its name as both text and value and has no tip.
            JNode dataSrc = new JNode(ResourceTreeBuilder.TYPE_DATASOURCE, bizKey , bizKey, null);
            root.addChild(dataSrc);
            Vector handles = (Vector) dsMap.get(bizKey);
            // A data source with no handle entry still appears, as a node without children.
            if (handles == null)
            {
                continue;
            }
            for (int i = 0, n = handles.size(); i < n; i++)
            {
                String handleName = (String) handles.get(i);
                // buildHandleNode returns null when the business logic can't be loaded, and that
                // handle is then left out.
                JNode lastNode = buildHandleNode(rsId, reportName, compoInstName, handleName);
                if (lastNode != null)
                {
                    dataSrc.addChild(lastNode);
                }
            }
        }
        return root;
    }

    /**
     * 创建树节点对象
     * @param rsId
     *            ReportSet Name
     * @param reportName
     *            Current Report Name
     * @param compoInstName
     *            Current Component Name
     * @param handleName
     *            Current Component Related Handle Name
     * @return JNode
     * 
     */
    public JNode buildReportDSTree(String rsId, String reportName, String compoInstName, String handleName)
    {
        JNode root = new JNode("root");
        // Without a handle name, the tree holds every handle used by the component's data sets,
        // with no data source level above them.
        if (handleName == null)
        {
            Vector handles = getRcNamesForUsedDataSets(rsId, reportName, compoInstName);
            for (int i = 0, n = handles.size(); i < n; i++)
            {
                String rcName = (String) handles.get(i);
                JNode node = buildHandleNode(rsId, reportName, compoInstName, rcName);
                if (node != null)
                {
                    root.addChild(node);
                }
            }
            
            return root;
        }
        JNode node = buildHandleNode(rsId, reportName, compoInstName, handleName);
        if (node != null)
        {
            root.addChild(node);
        }
        return root;
    }

    /**
     * Gathers handle names across all report engine keys of the component. A lookup failure for
     * one key is logged and the loop moves on to the next key.
     */
    private Vector getRcNamesForUsedDataSets(String rsId, String reportName, String compoInstName)
    {
        Vector retV = new Vector();
        String[] keys = DataKit.getReportEngineKeys(designService, rsId, reportName, compoInstName);
        for (int i = 0, n = keys.length; i < n; i++)
        {
            try
            {
                Vector v = designService.getRCNameForUsedDataSet(rsId, reportName, keys[i]);
                // Only a fully contained list is skipped, so partly overlapping lists can add
                // duplicates. Example: retV [A, B] and v [B, C] give [A, B, B, C], and
                // buildReportDSTree then builds B's handle node twice.
                if (!retV.containsAll(v))
                {
                    retV.addAll(v);
                }
            }
            catch (Exception ex)
            {
                if( JDLog.isError(2))
                    JDLog.error(2,ex);
            }
        }
        return retV;
    }

    /**
     * Returns null if the business logic lookup throws. Otherwise the handle node's children are
     * its recognized elements, in order, followed by one Dynamic Resource node.
     */
    private JNode buildHandleNode(String rsId, String reportName, String compoInstName, String handleName)
    {
        JBusinessLogic po;
        try
        {
            po = designService.getBusinessLogicFromName(rsId, reportName, handleName, compoInstName);
        }
        catch (Exception ex)
        {
            if (JDLog.isError(2))
            {
                JDLog.error(2, ex);
            }
            return null;
        }
        String name = po.getName();
        String displayName = po.getDisplayName();
        // The display name falls back to the internal name when it is null or empty.
        if (displayName == null || displayName.length() == 0)
            displayName = name;
        String tip = po.getComment();
        JNode handle = new JNode(ResourceTreeBuilder.TYPE_HANDLE, displayName, handleName, tip);
        BLNode[] childNodes = po.getBLChildren();
        for (int i = 0; i < childNodes.length; i++)
        {
            // Element types that buildElementNode does not handle return null and are skipped
            // together with their subtrees.
            JNode node = buildElementNode(rsId, reportName, compoInstName, handleName, childNodes[i]);
            if (node != null)
            {
                handle.addChild(node);
            }
        }

        //add Dynamic Resource
        DHTMLFlyResourceScope scope = new DHTMLFlyResourceScope();
        scope.setReportName(reportName);
        scope.setBLName(handleName);
        
        // hasAdd is true on this path, so both the formula and measure lists start with an "add"
        // entry.
        JNode dynamic = buildDynamicResourceNode(rsId, reportName, scope);
        handle.addChild(dynamic);

        return handle;
    }

    /**
     * Works like buildHandleNode but without a component name. The formula and measure roots hang
     * directly under the handle, with no Dynamic Resource wrapper and no "add" entries. Returns
     * null if the business logic lookup throws.
     */
    public JNode buildCubeNode(String rsId, String reportName, String handleName, HashMap attMap)
    {
        boolean isBuildFormula = true, isBuildMeasure = true;

        //get attributes
        if(attMap != null)
        {
            // Only the exact string "false" turns a list off. "FALSE", a missing key or a
            // Boolean.FALSE value all keep it, because equals is case-sensitive and
            // type-sensitive.
            if (attMap.get("DY_FORMULA") != null && attMap.get("DY_FORMULA").equals("false"))
                isBuildFormula = false;
            if (attMap.get("DY_MEASURE") != null && attMap.get("DY_MEASURE").equals("false"))
                isBuildMeasure = false;
        }

        JBusinessLogic po;
        try
        {
            // No component instance name is passed here, unlike in buildHandleNode.
            po = designService.getBusinessLogicFromName(rsId, reportName, handleName, null);
        }
        catch (Exception ex)
        {
            if (JDLog.isError(2))
            {
                JDLog.error(2, ex);
            }
            return null;
        }
        String name = po.getName();
        String displayName = po.getDisplayName();
        if (displayName == null || displayName.length() == 0)
            displayName = name;
        String tip = po.getComment();
        JNode handle = new JNode(ResourceTreeBuilder.TYPE_HANDLE, displayName, handleName, tip);
        BLNode[] childNodes = po.getBLChildren();
        for (int i = 0; i < childNodes.length; i++)
        {
            JNode node = buildElementNode(rsId, reportName, null, handleName, childNodes[i]);
            if (node != null)
            {
                handle.addChild(node);
            }
        }
        
        DHTMLFlyResourceScope scope = new DHTMLFlyResourceScope();
        scope.setReportName(reportName);
        scope.setBLName(handleName);
        
        if(isBuildFormula)
            handle.addChild(buildFormulaNodes(rsId, reportName, scope, false));
        
        if(isBuildMeasure)
            handle.addChild(buildMeasureNodes(rsId, reportName, scope, false));

        return handle;
    }

    /**
     * Converts one business-logic element into a node and recurses into its children. It returns
     * null for element types other than those cast below to Category, Dimension, Measure or
     * DetailInfo.
     */
    private JNode buildElementNode(String rsId, String reportName, String compoInstName, String handleName, BLNode po)
    {
        BLNode[] childNodes = null;
        String type = "";
        String name = null;
        String prompt = "", tip = "";
        // The numeric cases match the classes cast to in each branch. Any other code drops the
        // element and all its descendants.
        switch (po.getElementType())
        {
            case 3 :
                type = ResourceTreeBuilder.TYPE_CATEGORY;
                name = ((Category) po).getDisplayName();
                childNodes = ((Category) po).getBLChildren();
                break;
            case 4 :
                type = ResourceTreeBuilder.TYPE_DIMENSION;
                name = ((Dimension) po).getDisplayName();
                prompt = ((Dimension) po).getPrompt();
                childNodes = ((Dimension) po).getBLChildren();
                break;
            case 5 :
                type = ResourceTreeBuilder.TYPE_MEASURE;
                name = ((Measure) po).getDisplayName();
                prompt = ((Measure) po).getPrompt();
                childNodes = ((Measure) po).getBLChildren();
                break;
            // A detail element leaves childNodes null, so it never recurses.
            case 7 :
                type = ResourceTreeBuilder.TYPE_DETAIL;
                name = ((DetailInfo) po).getDisplayName();
                prompt = ((DetailInfo) po).getPrompt();
                break;
            default :
                return null;
        }
        // Categories keep an empty prompt, so their tip is the comment alone.
        tip = joinComments( prompt, po.getComment());
        // The node value is the element's qualified business-logic name, while the text is its
        // display name.
        String boundObj = po.getBLQualifyName();
        JNode lastNode = new JNode(type, name, boundObj, tip);
        // Every non-category node gets its type leaf as its first child, before any recursive
        // children.
        if (!ResourceTreeBuilder.TYPE_CATEGORY.equals(type))
        {
            //data type
            char type_d = 'u';
            try
            {
                int sqlType = designService.getDataSqlType(rsId, reportName, handleName, po, compoInstName);
                type_d = DataTools.getDataType(sqlType);
            }
            catch (Exception ex)
            {
                if (JDLog.isError(2))
                {
                    JDLog.error(2, ex);
                }
            }
            JNode sqlNode = new JNode(ResourceTreeBuilder.TYPE_SQLTYPE);
            sqlNode.setText(new String(new char[]{type_d}));
            
            lastNode.addChild(sqlNode);
        }
        // Both branches return the same node; the loop only attaches whatever children were
        // recognized.
        if (childNodes != null)
        {
            for (int i = 0; i < childNodes.length; i++)
            {
                JNode node = buildElementNode(rsId, reportName, compoInstName, handleName, childNodes[i]);
                if (node != null)
                {
                    lastNode.addChild(node);
                }
            }
            return lastNode;
        }
        return lastNode;
    }
    
    /**
     * currentCptName takes priority and is resolved through rptSheet, together with its sub-report
     * key. Otherwise relatedCptName is looked up in the report. An empty name, or the text "null"
     * in any case, counts as absent. Returns null when neither name yields a component.
     */
    public JNode buildComponentDSTree(String reportSetName, String reportName, String currentCptName, String relatedCptName)
    {
        JNode returnNode = null;
    
        JetRptObject obj = null;
        String relatedKey = null;
        if(currentCptName != null 
                && currentCptName.length() > 0 
                && !currentCptName.equalsIgnoreCase("null"))
        {
            obj = rptSheet.getJetRptObject(currentCptName);
            relatedKey = DToolkit.getSubReportKey(rptSheet, currentCptName);
        }
        else if(relatedCptName != null 
                && relatedCptName.length() > 0 
                && !relatedCptName.equalsIgnoreCase("null"))
        {
            // relatedKey stays null on this branch, so field lookups in buildComponentNode get a
            // null sub-report id.
            obj = (JetRptObject)designService.getReportSetById( reportSetName ).getReport( reportName ).nameToObject( relatedCptName );
        }
        if ( null != obj ){
            returnNode = buildComponentNode(reportSetName, reportName, relatedKey, obj);
        }else{
            // The exception is created only to log a stack trace; it is never thrown, and the
            // method returns null.
            RuntimeException ex = new RuntimeException( "JetRptObject is null" ); 
            if (JDLog.isError(2))
            {
                JDLog.error(2, ex);
            }    
        }
        
        return returnNode;
    }
    
    /**
     * The component type names passed to ComponentKit.getMatchedParentComponent. collectFields
     * handles the same two strings.
     */
    private static String [] parentComponentTypes= new String[]{ "CTCrossTab", "ChartPlatform"}; 
    private JNode buildComponentNode(String rsId, String rptId, String subRptId, JetRptObject po)
    {   
        JetRptObject obj = ComponentKit.getMatchedParentComponent( po, 
                parentComponentTypes);
        
        // Without a matching parent component there is no tree at all, and the caller receives
        // null.
        if ( null == obj){
            return null;
        }

        LinkedList dims = new LinkedList();
        LinkedList msurs = new LinkedList();
        // Dimensions are collected first and therefore appear before measures under the component
        // node.
        collectFields( dims, msurs, obj);
        JNode  root = new JNode( "root");
        String instName = obj.getInstName ();
        String objDisp = obj.getDisplayName();    
        if(objDisp == null || objDisp.length() == 0)
            objDisp = instName;

        // The component's display name, or its instance name when blank, serves as both text and
        // tip.
        JNode rt = new JNode( ResourceTreeBuilder.TYPE_COMPONENT, objDisp, instName, objDisp);
        root.addChild( rt);

        for( Iterator it=dims.iterator(); it.hasNext(); ){
            String bName = (String)it.next();
        
            String fName=null;
            try  
            {
                // If the lookup throws for any reason, including a failed cast or a null result,
                // the text after the last dot is used. Example: "Sales.Region.Country" gives
                // "Country", and a name without a dot stays whole because lastIndexOf returns -1.
                fName = ((DataElementInfo) designService.getRefDataElement( rsId, rptId,
                        instName, bName, subRptId )).getDisplayName();
            } 
            catch( Exception ex ) 
            {
                fName = bName.substring( bName.lastIndexOf(".") + 1 );
            }
        
            JNode dim = new JNode( ResourceTreeBuilder.TYPE_DIMENSION, fName, bName, fName);
            rt.addChild( dim);
        }
        // Measures are resolved the same way but typed TYPE_MEASURE.
        for( Iterator it=msurs.iterator(); it.hasNext(); ){
            String bName = (String)it.next();
        
            String fName=null;
            try  
            {
                fName = ((DataElementInfo) designService.getRefDataElement( rsId, rptId,
                        instName, bName, subRptId )).getDisplayName();
            } 
            catch( Exception ex ) 
            {
                fName = bName.substring( bName.lastIndexOf(".") + 1 );
            }
        
            JNode dim = new JNode( ResourceTreeBuilder.TYPE_MEASURE, fName, bName, fName);
            rt.addChild( dim);
        }
    
        return root;
    }
    
    /**
     * For a crosstab, row fields then column fields go to dims and summary fields go to msurs,
     * skipping null column names. For a chart, category and series go to dims and the indexed
     * field names go to msurs. Other types add nothing.
     */
    private void collectFields( LinkedList dims, LinkedList msurs, JetRptObject obj)
    {
        String objClass = ComponentKit.getComponentType(obj);
    
        if( "CTCrossTab".equals( objClass))
        {
            JetRptCTCrossTab crossTable = (JetRptCTCrossTab) obj;
            CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crossTable);
            int dim = 0;
    
            dim = ctInfo.getRowFldInfos().size();
            for( int i=0; i<dim; i++)
            {
                String refName = ctInfo.getRowFldInfo(i).get_blColumnName();
                if( null != refName) 
                    dims.add( refName);
            }
            dim = ctInfo.getColumnFldInfos().size();
            for( int i=0; i<dim; i++)
            {
                String refName = ctInfo.getColumnFldInfo(i).get_blColumnName();
                if( null != refName) 
                    dims.add( refName);
            }
    
            dim = ctInfo.getSummaryFldInfos().size();
            for( int i=0; i<dim; i++)
            {
                String refName = ctInfo.getSummaryFldInfo(i).get_blColumnName();
                if( null != refName) 
                    msurs.add( refName);
            }
        }
        else if( "ChartPlatform".equals( objClass))
        {
            JetRptChartPlatform chart = (JetRptChartPlatform) obj;
            ChartDefinition cd = chart.getDefinition();
        
            String refName = cd.getCategory();
            if( refName != null) dims.add( refName);
            refName = cd.getSeries();
            if( null != refName) dims.add( refName);
            // getIndexedFieldNames is expected to return an array. Each entry is added to msurs as
            // it is.
            String exprs[] = cd.getIndexedFieldNames();
            for( int i=0; i<exprs.length; i++) msurs.add( exprs[i]);
        }
    }

    /**
     * Reads everything from the catalog rather than the design service. It yields data source
     * nodes, then handle nodes, then each handle's element subtree.
     */
    public JNode buildCatalogDSTree(CatalogAPI catalogAPI, String reportSetName)
    {
        JNode root = new JNode( "root");
    
        String[] dsNames = catalogAPI.getDataSources();
        for( int i=0; i<dsNames.length; i++)
        {
            String dsName = dsNames[i];
            JNode dsNode = new JNode( ResourceTreeBuilder.TYPE_DATASOURCE, dsName, dsName, null);
        
            String[] handles = catalogAPI.getBLViewHandles(dsName,reportSetName);
            for( int m=0; m<handles.length; m++)
            {
                String handle = handles[m];
                String dispName = catalogAPI.getString(handle, "DisplayName");
                // Blank display names, including whitespace-only ones, fall back to the handle's
                // "name" property.
                if( dispName == null || dispName.trim().length() == 0)
                {
                    dispName = catalogAPI.getString(handle, "name");
                }
                String prompt = catalogAPI.getString(handle, "Prompt");
                String comment = catalogAPI.getString(handle, "Description");
                // The handle's tip is its prompt and description joined by joinComments.
                comment = joinComments( prompt, comment); 
            
                JNode handleNode = new JNode(ResourceTreeBuilder.TYPE_HANDLE, dispName, handle, comment);
                // This call fills handleNode with its category, dimension, measure and detail
                // children read from the catalog; it does no formula checking.
                checkFlyFormulaSyntax( catalogAPI, reportSetName, handle, handleNode);
                dsNode.addChild( handleNode);
            }
            root.addChild( dsNode);
        }
        
        return root;
    }

    /**
     * Appends child nodes for the catalog elements under a handle. Codes 18, 19, 20 and 22 map to
     * category, dimension, measure and detail, and any other code is skipped. A null array simply
     * means no children.
     */
    private void checkFlyFormulaSyntax( CatalogAPI catalogAPI, String rs, String handle, JNode node)
    {
        BLNodeInformation[] nodes = catalogAPI.getBLNodeInformations(handle,rs);
        if( nodes == null) return;
        for( int i=0; i<nodes.length; i++)
        {
            JNode child = null;
            BLNodeInformation tempNode = nodes[i];
            int elementType = tempNode.getElementType();
            switch(elementType)
            {
                case 18:
                {
                    // buildCategoryNode calls back into this method for the category's own handle,
                    // so nesting depth follows the catalog.
                    child = buildCategoryNode( catalogAPI, rs, tempNode, ResourceTreeBuilder.TYPE_CATEGORY);
                    break;
                }
                case 19:
                {
                    child = buildFieldNode( catalogAPI, rs, tempNode, ResourceTreeBuilder.TYPE_DIMENSION);
                    break;
                }
                case 20:
                {
                    child = buildFieldNode( catalogAPI, rs, tempNode, ResourceTreeBuilder.TYPE_MEASURE);
                    break;
                }
                case 22:
                {
                    child = buildFieldNode( catalogAPI, rs, tempNode, ResourceTreeBuilder.TYPE_DETAIL);
                    break;
                }
                default:
                {
                    break;
                }
            }
            if(child != null)
                node.addChild( child);
        }
    }

    private JNode buildCategoryNode( CatalogAPI catalogAPI, String rs, BLNodeInformation node, String type)
    {
        String handle = node.getHandle();
        String cName = node.getName();
        String displayName = node.getDisplayName();
        if( displayName == null || displayName.trim().length() == 0)
            displayName = cName;
        String comment = node.getDescription();
        
        // Unlike field nodes, a category's value is its plain name, not a qualified name.
        JNode child = new JNode( type, displayName, cName, comment);
        checkFlyFormulaSyntax( catalogAPI, rs, handle, child);
    
        return child;
    }

    private JNode buildFieldNode( CatalogAPI catalogAPI, String rs, BLNodeInformation node, String type)
    {
        String handle = node.getHandle();
        // The qualified name is the node value and also the text fallback when the display name is
        // blank.
        String qName = catalogAPI.getBLNodeQualifyName(handle);
        String displayName = node.getDisplayName();
        if( displayName == null || displayName.trim().length() == 0)
            displayName = qName;
        String comment = node.getDescription();
        
        char dataType = DataTools.getDataType(node.getSqlType());
        if(ResourceTreeBuilder.TYPE_MEASURE.equals( type))
        {
            // The aggregation string must not be null here. Example: "DistinctCount" contains
            // "Count" and forces 'n'.
            String aggFunc = catalogAPI.getString(handle, "AggregationFunction");
            // counting aggregations always yield numbers
            if( aggFunc.indexOf( "Count") != -1)
                dataType = 'n';
        }
        
        JNode child = new JNode( type, displayName, qName, comment);
        
        JNode sqlNode = new JNode( ResourceTreeBuilder.TYPE_SQLTYPE);
        sqlNode.setText(new String(new char[]{dataType}));
        child.addChild( sqlNode);
    
        // Detail nodes stop after their type leaf. This also ends the recursion started for
        // type-22 children below.
        if( type.equals( ResourceTreeBuilder.TYPE_DETAIL))
        {
            return child;
        }
        
        // Unlike checkFlyFormulaSyntax, this expects a non-null array. Only type-22 children are
        // attached, as detail nodes, and other child types are ignored.
        BLNodeInformation node2[] = catalogAPI.getBLNodeInformations( handle,rs);
        for( int k=0; k<node2.length; k++)
        {
            BLNodeInformation textNode = node2[k];
            int elementType = textNode.getElementType();
            if( elementType == 22)
            {
                JNode textChild = buildFieldNode( catalogAPI, rs, textNode, ResourceTreeBuilder.TYPE_DETAIL);
                child.addChild( textChild);
            }
        }
        
        return child;
    }
    
    /**
     * The fixed wrapper contains formulas first, then measures, and both lists start with their
     * "add" entry.
     */
    private JNode buildDynamicResourceNode(String rsId, String reportId, DHTMLFlyResourceScope scope)
    {
        JNode rootNode = new JNode( ResourceTreeBuilder.TYPE_DYNAMIC, 
                "Dynamic Resource", "_Dynamic_Resource", "");
    
        JNode formula=buildFormulaNodes(rsId, reportId, scope, true);
        rootNode.addChild( formula);

        JNode measure=buildMeasureNodes(rsId, reportId, scope, true);
        rootNode.addChild( measure);
    
        return rootNode;
    }

    /**
     * Each formula is looked up, syntax-checked and tested for use, and these two flags choose its
     * node type. The "atts" attribute carries the same flags in an object-literal string. Example:
     * an erroneous, used formula gets TYPE_DYNAMIC_FORMULA_USED_ERROR and "error:true,used:true".
     */
    private JNode buildFormulaNodes(String rsId, String reportId, DHTMLFlyResourceScope scope, boolean hasAdd)
    {
        JNode root = new JNode(ResourceTreeBuilder.TYPE_DYNAMIC_FORMULA_ROOT, "Formulas", "_Formulas", "");
        // The "add" entry is always the first child when present.
        if(hasAdd)
            root.addChild(new JNode(ResourceTreeBuilder.TYPE_DYNAMIC_FORMULA_ADD, "<Add Formula...>", "_Formulas_Add", ""));
        
        try
        {
            FlyResourceScopeImpl iScope = new FlyResourceScopeImpl();
            iScope.setBLName(scope.getBLName());
            iScope.setKeyword(scope.getKeyword());
            iScope.setReportName(scope.getReportName());
            
            DisplayName[] names = designService.getFlyFormulaDisplayNames(rsId,iScope);
            // A null array yields no formula nodes.
            for (int i = 0; names != null && i < names.length; i++)
            {
                DisplayName name = names[i];
                FlyFormulaInfo formulaInfo = designService.getFlyFormulaInfo(rsId, iScope, name
                        .getBlQualifiedDispName());
                String errorMessage = dhtmlService.checkFlyFormulaSyntax(rsId, scope, formulaInfo.getExpression());
                
                boolean used = designService.isUsedFlyResource(rsId, iScope, name.getBlQualifiedDispName());
                
                String jTreeNodeType = null;
                JNode node;
                // A non-null message from the syntax check is what marks a formula as erroneous.
                if (errorMessage != null)
                {
                    if (used)
                    {
                        jTreeNodeType = ResourceTreeBuilder.TYPE_DYNAMIC_FORMULA_USED_ERROR;
                        node = new JNode(jTreeNodeType, name.getBlDisplayName(), name.getBlColumnName(), "");
                        node.setAttribute("atts", "{dyType:'formula',blCName:'" + name.getBlColumnName() + "',blQName:'"
                                + name.getBlQualifiedDispName() + "',error:true,used:true}");
                    }
                    else
                    {
                        jTreeNodeType = ResourceTreeBuilder.TYPE_DYNAMIC_FORMULA_ERROR;
                        node = new JNode(jTreeNodeType, name.getBlDisplayName(), name.getBlColumnName(), "");
                        node.setAttribute("atts", "{dyType:'formula',blCName:'" + name.getBlColumnName() + "',blQName:'"
                                + name.getBlQualifiedDispName() + "',error:true,used:false}");
                    }
                }
                else if (used)
                {
                    jTreeNodeType = ResourceTreeBuilder.TYPE_DYNAMIC_FORMULA_USED;
                    node = new JNode(jTreeNodeType, name.getBlDisplayName(), name.getBlColumnName(), "");
                    node.setAttribute("atts", "{dyType:'formula',blCName:'" + name.getBlColumnName() + "',blQName:'"
                            + name.getBlQualifiedDispName() + "',error:false,used:true}");
                }
                else
                {
                    jTreeNodeType = ResourceTreeBuilder.TYPE_DYNAMIC_FORMULA;
                    node = new JNode(jTreeNodeType, name.getBlDisplayName(), name.getBlColumnName(), "");
                    node.setAttribute("atts", "{dyType:'formula',blCName:'" + name.getBlColumnName() + "',blQName:'"
                            + name.getBlQualifiedDispName() + "',error:false,used:false}");
                }

                // "sql" matches TYPE_SQLTYPE, so these leaves get the same "dType" tag as other
                // type leaves.
                JNode sqlNode = new JNode("sql");
                sqlNode.setText(new String(new char[]{DataTools.getDataType(name.getSqlType())}));
                node.addChild(sqlNode);
                root.addChild(node);
            }
        }
        catch (Exception ex)
        {
            if (JDLog.isError(2))
            {
                JDLog.error(2, ex);
            }
        }

        return root;
    }

    /**
     * Same structure as buildFormulaNodes, but with no syntax check. Only the used flag chooses
     * the type, and "atts" has no error key.
     */
    private JNode buildMeasureNodes(String rsId, String reportId, DHTMLFlyResourceScope scope, boolean hasAdd)
    {
        JNode root = new JNode(ResourceTreeBuilder.TYPE_DYNAMIC_MEASURE_ROOT, "Measures", "_Measures", "");
        if(hasAdd)
            root.addChild(new JNode(ResourceTreeBuilder.TYPE_DYNAMIC_MEASURE_ADD, "<Add Measure...>", "_Measures_Add","")); 
        
        try
        {
            FlyResourceScopeImpl iScope = new FlyResourceScopeImpl();
            iScope.setBLName(scope.getBLName());
            iScope.setKeyword(scope.getKeyword());
            iScope.setReportName(scope.getReportName());
            
            DisplayName[] names = designService.getFlyMeasureDisplayNames(rsId, iScope);
            // A null array yields no measure nodes.
            for (int i = 0; names != null && i < names.length; i++)
            {
                DisplayName name = names[i];
                String jTreeNodeType = null;
                JNode node;
                
                // Usage is checked by the qualified display name, the same key used for formulas.
                boolean used = designService.isUsedFlyResource(rsId, iScope, name
                        .getBlQualifiedDispName());
                if (used)
                {
                    jTreeNodeType = ResourceTreeBuilder.TYPE_DYNAMIC_MEASURE_USED;
                    node = new JNode(jTreeNodeType, name.getBlDisplayName(), name.getBlColumnName(), "");
                    node.setAttribute("atts", "{dyType:'measure',blCName:'" + name.getBlColumnName() + "',blQName:'"
                            + name.getBlQualifiedDispName() + "',used:true}");
                }
                else
                {
                    jTreeNodeType = ResourceTreeBuilder.TYPE_DYNAMIC_MEASURE;
                    node = new JNode(jTreeNodeType, name.getBlDisplayName(), name.getBlColumnName(), "");
                    node.setAttribute("atts", "{dyType:'measure',blCName:'" + name.getBlColumnName() + "',blQName:'"
                            + name.getBlQualifiedDispName() + "',used:false}");
                }

                JNode sqlNode = new JNode("sql");
                sqlNode.setText(new String(new char[]{DataTools.getDataType(name.getSqlType())}));
                node.addChild(sqlNode);
                root.addChild(node);
            }
        }
        catch (Exception ex)
        {
            if (JDLog.isError(2))
            {
                JDLog.error(2, ex);
            }
        }
        
        return root;
    }

    /**
     * Joins prompt and comment, separated by a line break when both are present.
     */
    private String joinComments(String prompt, String comment)
    {
        // Example: prompt "Enter region" and comment "Sales area" give "Enter region\r\nSales
        // area". A null prompt with an empty comment gives "", and a null prompt with comment "x"
        // gives "x".
        if( prompt == null ) prompt = "";
        if(comment != null && comment.length() > 0)
        {
            if(prompt.length() > 0)
                prompt += "\r\n";
            prompt += comment;
        }
        return prompt;
    }
    
    /**
     * 创建默认属性
     */
    public static Properties getDefaultSetting(Properties properties)
    {
        // With null input a fresh Properties object is filled. Otherwise the given object is
        // changed in place and returned: the keys below are overwritten and other keys, such as
        // images.path, are kept.
        if (properties == null)
        {
            properties = new Properties();
        }
        //图片路径
        String IMG_PATH = "images.path";
        // The image path is prefixed by plain concatenation. "img/" gives "img/measure.gif", and
        // the default "" gives bare file names.
        String imgPath = properties.getProperty(IMG_PATH, "");

        // map
        properties.setProperty("node.name.map", "text");
        properties.setProperty("node.value.map", "value");
        properties.setProperty("node.desc.map", "tip");

        // node tags
        properties.setProperty("root.tag", "jTree");
        properties.setProperty("datasource.tag", "jTreeNode");
        properties.setProperty("bussdata.tag", "jTreeNode");
        properties.setProperty("component.tag", "jTreeNode");

        properties.setProperty("category.tag", "jTreeNode");
        properties.setProperty("handle.tag", "jTreeNode");
        properties.setProperty("dimension.tag", "jTreeNode");
        properties.setProperty("measure.tag", "jTreeNode");
        properties.setProperty("detail.tag", "jTreeNode");
        // Type leaves use their own "dType" tag instead of "jTreeNode".
        properties.setProperty("sql.tag", "dType");
        properties.setProperty("dynamic.tag", "jTreeNode");
        
        properties.setProperty("dynamic.formula.root.tag", "jTreeNode");
        properties.setProperty("dynamic.formula.add.tag", "jTreeNode");
        properties.setProperty("dynamic.formula.error.tag", "jTreeNode");
        properties.setProperty("dynamic.formula.used.tag", "jTreeNode");
        properties.setProperty("dynamic.formula.used.error.tag", "jTreeNode");
        properties.setProperty("dynamic.formula.tag", "jTreeNode");
        properties.setProperty("dynamic.measure.root.tag", "jTreeNode");
        properties.setProperty("dynamic.measure.add.tag", "jTreeNode");
        properties.setProperty("dynamic.measure.tag", "jTreeNode");
        properties.setProperty("dynamic.measure.error.tag", "jTreeNode");
        properties.setProperty("dynamic.measure.used.tag", "jTreeNode");
        properties.setProperty("dynamic.measure.used.error.tag", "jTreeNode");           
        
        // att settings
        properties.setProperty("att.1", "contractImg");
        properties.setProperty("att.2", "expandImg");
        properties.setProperty("att.3", "enableDrag");
        properties.setProperty("att.4", "expandLevel");
        properties.setProperty("att.5", "resourcePath");

        // root attributes
        properties.setProperty("root.enableDrag", "false");
        properties.setProperty("root.expandLevel", "0");
        properties.setProperty("root.resourcePath", imgPath);
        // datasource attributes
        properties.setProperty("datasource.contractImg", imgPath + "bussdata.gif");
        properties.setProperty("datasource.expandImg", imgPath + "bussdata.gif");
        // business handle attributes
        properties.setProperty("bussdata.contractImg", imgPath + "bussdata.gif");
        properties.setProperty("bussdata.expandImg", imgPath + "bussdata.gif");
        // component attributes
        properties.setProperty("component.contractImg", imgPath + "query.gif");
        properties.setProperty("component.expandImg", imgPath + "query.gif");

        // handle and category attributes
        properties.setProperty("handle.contractImg", imgPath + "bussdata.gif");
        properties.setProperty("handle.expandImg", imgPath + "bussdata.gif");
        properties.setProperty("category.contractImg", imgPath + "branch_c.gif");
        properties.setProperty("category.expandImg", imgPath + "branch_o.gif");
        // dimension
        properties.setProperty("dimension.contractImg", imgPath + "dimension.gif");
        properties.setProperty("dimension.expandImg", imgPath + "dimension.gif");
        // measure
        properties.setProperty("measure.contractImg", imgPath + "measure.gif");
        properties.setProperty("measure.expandImg", imgPath + "measure.gif");
        // detail
        properties.setProperty("detail.contractImg", imgPath + "detail.gif");
        properties.setProperty("detail.expandImg", imgPath + "detail.gif");
        
        // dynamic
        properties.setProperty("dynamic.contractImg", imgPath + "formula.gif");
        properties.setProperty("dynamic.formula.root.contractImg", imgPath + "formula.gif");
        // The "add" entries and the error and used variants get distinct images, so the client can
        // show the formula and measure states.
        properties.setProperty("dynamic.formula.add.contractImg", imgPath + "addformula.gif");
        properties.setProperty("dynamic.formula.contractImg", imgPath + "formula.gif");
        properties.setProperty("dynamic.formula.error.contractImg", imgPath + "errorformula.gif");
        properties.setProperty("dynamic.formula.used.contractImg", imgPath + "insertedformula.gif");
        properties.setProperty("dynamic.formula.used.error.contractImg", imgPath + "inserterrorformula.gif");
        properties.setProperty("dynamic.measure.root.contractImg", imgPath + "measure.gif");
        properties.setProperty("dynamic.measure.add.contractImg", imgPath + "newmeasure.gif");
        properties.setProperty("dynamic.measure.error.contractImg", imgPath + "errormeasure.gif"); 
        properties.setProperty("dynamic.measure.used.contractImg", imgPath + "insertedmeasure.gif");
        properties.setProperty("dynamic.measure.used.error.contractImg", imgPath + "inserterrormeasure.gif");
        properties.setProperty("dynamic.measure.contractImg", imgPath + "measure.gif");
        
        return properties;
    }
}
