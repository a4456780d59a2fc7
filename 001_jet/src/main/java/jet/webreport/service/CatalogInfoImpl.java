/*
 * Wraps a JNode tree whose root's children are data sources, each holding resource handles as its
 * own children. setDataSourcesTree keeps the given tree and builds a separate copy from
 * JNode.clone of the root, of each data source and of each of their children, and
 * getDataSourcesTree returns that copy. getDataSource puts the named data source under a new
 * "root" node and wraps it in DataSourceImpl, which reads handle names and values from it.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.Iterator;

import jet.webreport.CatalogInfo;
import jet.webreport.util.JNode;

public final class CatalogInfoImpl
    implements CatalogInfo, Serializable
{
    public class DataSourceImpl
        implements CatalogInfo.DataSource, Serializable
    {

        public String getName()
        {
            return dataSourceNode.getName();
        }

        public String[] getResourceHandleNames()
        {
            return dataSourceNode.getChildNames();
        }

        public String getResourceHandle(String name)
        {
            return dataSourceNode.getChild(name).getValue();
        }

        /**
         * Returns the wrapper root built by getDataSource, which holds only this one data source.
         */
        public JNode getDataSourceTree()
        {
            return dsroot;
        }

        /**
         * Returns a new "root" node wrapping the child whose value equals name. With no such child,
         * the root is empty.
         */
        public JNode getResourceTree(String name)
        {
            Iterator children = dataSourceNode.getChildren();
            JNode child = null;
            while(children.hasNext()) 
            {
                child = (JNode)children.next();
                if(child.getValue().equals(name))
                    break;
            }
            JNode root = new JNode("root");
            // The match is checked again because, when no child matches, the loop ends holding the
            // last child it visited.
            if(child != null && child.getValue().equals(name))
                root.addChild(child);
            return root;
        }

        private static final long serialVersionUID = -4048995406151466428L;
        private JNode dsroot;
        private JNode dataSourceNode;

        public DataSourceImpl(JNode dsroot)
        {
            this.dsroot = dsroot;
            // The data source is the first and only child of the wrapper root.
            dataSourceNode = dsroot.getChild(0);
        }
    }


    public CatalogInfoImpl()
    {
    }

    public String[] getDataSourceNames()
    {
        return dstree.getChildNames();
    }

    public DataSource getDataSource(String name)
    {
        JNode dataSourceNode = dstree.getChild(name);
        JNode dsroot = new JNode("root");
        dsroot.addChild(dataSourceNode);
        return new DataSourceImpl(dsroot);
    }

    public void setDataSourcesTree(JNode dstree)
    {
        this.dstree = dstree;
        dstreeCopy = JNode.clone(dstree);
        JNode node;
        // The for update adds each cloned data source to the copy only after its children have
        // been cloned into it, so the copy reaches two levels below the root.
        for(Iterator children = dstree.getChildren(); children.hasNext(); dstreeCopy.addChild(node))
        {
            JNode dataSourceNode = (JNode)children.next();
            node = JNode.clone(dataSourceNode);
            Iterator iterator = dataSourceNode.getChildren();
            while(iterator.hasNext()) 
                node.addChild(JNode.clone((JNode)iterator.next()));
        }

    }

    public JNode getDataSourcesTree()
    {
        return dstreeCopy;
    }

    /**
     * Run from finalize(); both trees are dereferenced, so it needs setDataSourcesTree to have
     * been called first.
     */
    private void clear()
    {
        dstree.clear();
        dstree = null;
        dstreeCopy.clear();
        dstreeCopy = null;
    }

    protected void finalize()
        throws Throwable
    {
        clear();
        super.finalize();
    }

    private static final long serialVersionUID = -2622558924431943870L;
    private JNode dstree;
    private JNode dstreeCopy;


}
