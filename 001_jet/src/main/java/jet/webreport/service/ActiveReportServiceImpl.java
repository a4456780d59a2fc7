/*
 * Keeps a shared registry of open report channels keyed by channel ID, plus a list of their
 * channel infos that a background thread walks to close expired channels. Every field is static,
 * so objects obtained from getInstance() or built with new all see the same registry, and refCount
 * counts their holders; destroy() only tears things down once that count drops to zero or below.
 * openReport runs an "OpenReportAction" through ActionFactory, while the per-channel calls look
 * the channel up and delegate to it, answering with cancelResult, 0, -1 or null when the ID is
 * unknown. Reads and changes of the map and the info list lock on the channels map.
 */
package jet.webreport.service;

import com.jinfonet.util.JDLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;

import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionParameterImpl;
import jet.webreport.ActionResult;
import jet.webreport.ActiveReportService;
import jet.webreport.ReportChannel;
import jet.webreport.ReportChannelInfo;
import jet.webreport.ReportInfo;
import jet.webreport.Resource;
import jet.webreport.UserInfo;
import jet.webreport.service.action.ActionFactory;

public final class ActiveReportServiceImpl
    implements ActiveReportService
{
    /**
     * Background loop that checks one channel info per pass and sleeps interval milliseconds
     * between passes until cancel() clears running. With six channels registered and the 10000 ms
     * interval, each info is visited about once a minute.
     */
    private class DaemonThread extends Thread
    {

        /**
         * Only clears the flag, so a thread in the middle of its sleep exits after the sleep ends
         * and can outlive this call by up to one interval.
         */
        public void cancel()
        {
            synchronized(this)
            {
                running = false;
            }
        }

        public void run()
        {
            // The InterruptedException is swallowed, so an interrupt only cuts one sleep short;
            // the loop ends only through cancel().
            while(isRunning()) 
            {
                closeExpired();
                try
                {
                    Thread.sleep(interval);
                }
                catch(InterruptedException e) { }
            }
        }

        // Checks one channel per pass, cycling through the registered channels
        private void closeExpired()
        {
            synchronized(channels)
            {
                if(channelInfos.isEmpty())
                    return;
                // The list may have shrunk since the last pass, so index is pulled back into range
                // before use.
                if(index >= channelInfos.size())
                    index = 0;
                ReportChannelInfo info = (ReportChannelInfo)channelInfos.get(index);
                if(info != null && info.isExpired())
                {
                    // An info whose ID has no channel left in the map is dropped from the list.
                    String channelId = info.getChannelID();
                    ReportChannel channel = (ReportChannel)channels.get(channelId);
                    if(channel != null)
                        channel.close();
                    else
                        channelInfos.remove(index);
                }
                // With three infos, index 2 becomes 3 and wraps to 0, so the next pass starts
                // again at the head of the list.
                index++;
                if(index >= channelInfos.size())
                    index = 0;
            }
        }

        /**
         * Reads the flag under the same monitor that cancel() writes it under, so the loop sees
         * the cleared flag.
         */
        private boolean isRunning()
        {
            boolean flag;
            synchronized(this)
            {
                flag = running;
            }
            return flag;
        }

        private int index;
        private boolean running;
        private long interval;

        private DaemonThread()
        {
            index = 0;
            running = true;
            // Sleep between passes, in milliseconds.
            interval = 10000L;
        }

    }

    /**
     * Creates the instance on the first call and counts every caller once; a call after destroy()
     * starts the cleanup thread again. Pair each call with release() or destroy().
     */
    public static ActiveReportService getInstance()
    {
        synchronized(ActiveReportServiceImpl.class)
        {
            // The constructor increments refCount itself, so only the else branch counts later
            // callers here.
            if(instance == null)
                instance = new ActiveReportServiceImpl();
            else
            {
                refCount++;
                // After destroy() has cancelled the thread, isRunning() reports false and a fresh
                // thread bound to the singleton takes over the cleanup.
                if(!cleanupThread.isRunning())
                {
                    cleanupThread = ((ActiveReportServiceImpl)instance).new DaemonThread();
                    cleanupThread.start();
                }
            }
        }
        return instance;
    }

    public static void release()
    {
        synchronized(ActiveReportServiceImpl.class)
        {
            // Nothing is closed here, even when the count reaches zero; only destroy() closes
            // channels and stops the thread.
            refCount--;
        }
    }

    /**
     * When an instance already exists, only the count grows; the new object works on the same
     * static registry as the first.
     */
    public ActiveReportServiceImpl()
    {
        synchronized(ActiveReportServiceImpl.class)
        {
            if(instance != null)
            {
                refCount++;
            } else
            {
                refCount++;
                channels = new HashMap();
                channelInfos = new LinkedList();
                cleanupThread = new DaemonThread();
                cleanupThread.start();
                dhtmlService = DHTMLService.getInstance();
                instance = this;
            }
        }
    }

    public void destroy()
    {
        synchronized(ActiveReportServiceImpl.class)
        {
            refCount--;
            // Other holders still count, so this early return leaves the thread and every channel
            // open.
            if(refCount > 0)
                return;
            cleanupThread.cancel();
        }
        // Runs over a copy of the IDs, since closing a channel removes it from the map.
        synchronized(channels)
        {
            for(Iterator iter = new java.util.ArrayList(channels.keySet()).iterator(); iter.hasNext();)
            {
                String id = (String)iter.next();
                ((ReportChannel)channels.get(id)).close();
            }

            // With the list emptied, a cleanup thread still finishing its last sleep finds nothing
            // to visit.
            channelInfos.clear();
        }
    }

    public ActionResult openReport(final UserInfo userInfo, final Resource resource, final Properties args)
    {
        ActionResultImpl res = null;
        // The same parameter object, named "OpenReportAction", is passed to both createAction and
        // doAction.
        ActionParameterImpl ap = new ActionParameterImpl("OpenReportAction");
        ap.setParameter("UserInfo", userInfo);
        ap.setParameter("Resource", resource);
        ap.setParameter("Properties", args);
        try
        {
            // No channel exists yet, so the environment answers null for the channel, report and
            // sheet IDs and hands out only the shared DHTMLService under the key "DHTMLService".
            // The result is cast to ActionResultImpl, and a result of another class raises
            // ClassCastException, which the catch below turns into an error result.
            res = (ActionResultImpl)ActionFactory.createAction(ap, new ActionEnv() {

                public String getChannelID()
                {
                    return null;
                }

                public String getReportID()
                {
                    return null;
                }

                public String getActiveSheetID()
                {
                    return null;
                }

                public Object getObject(String key)
                {
                    if("DHTMLService".equals(key))
                        return dhtmlService;
                    else
                        return null;
                }

            }).doAction(ap);
        }
        catch(Exception e)
        {
            // Any exception, including a failed cast, yields a fresh type 0 result with error code
            // -1 and the exception's message; the method returns null only when doAction itself
            // returned null.
            if(JDLog.isError(2))
                JDLog.error(2, e);
            res = new ActionResultImpl(0);
            res.setErrorCode(-1);
            res.setErrorMessage(e.getMessage());
        }
        return res;
    }

    public void addReportChannel(ReportChannel channel)
    {
        // Registers under the ID taken from the channel's own info. A second channel with the same
        // ID replaces the map entry but leaves two infos in the list.
        synchronized(channels)
        {
            ReportChannelInfo info = channel.getChannelInfo();
            channels.put(info.getChannelID(), channel);
            channelInfos.add(info);
        }
    }

    public void removeReportChannel(String channelID)
    {
        synchronized(channels)
        {
            ReportChannel channel = (ReportChannel)channels.remove(channelID);
            // LinkedList.remove(Object) drops the first info equal to this channel's info; an
            // unknown ID changes nothing.
            if(channel != null)
                channelInfos.remove(channel.getChannelInfo());
        }
    }

    public ReportChannel getReportChannel(String channelId)
    {
        ReportChannel channel = null;
        synchronized(channels)
        {
            channel = (ReportChannel)channels.get(channelId);
        }
        // An unknown ID is only logged, not thrown, so callers get null and choose their own
        // fallback.
        if(channel == null)
        {
            IllegalArgumentException e = new IllegalArgumentException(channelId);
            if(JDLog.isError(2))
                JDLog.error(2, e);
        }
        return channel;
    }

    public void closeReport(String channelID)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
        {
            return;
        } else
        {
            channel.close();
            return;
        }
    }

    public boolean isDerivative(String channelID)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
            return false;
        else
            return channel.isDerivative();
    }

    public String getResultFilePath(String channelID)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
            return null;
        else
            return channel.getResultFilePath();
    }

    public ReportInfo getReportInfo(String channelID)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
            return null;
        else
            return channel.getReportInfo();
    }

    public ActionResult exportSheet(String channelID, ActionParameter ap)
    {
        ReportChannel channel = getReportChannel(channelID);
        // cancelResult is one static object handed to every caller with an unknown ID, so changing
        // it would change what all later callers see.
        if(channel == null)
            return cancelResult;
        else
            return channel.exportSheet(ap);
    }

    public ActionResult doAction(String channelID, ActionParameter ap)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
            return cancelResult;
        else
            return channel.doAction(ap);
    }

    public ActionResult saveResult(String channelID, ActionParameter ap)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
            return cancelResult;
        else
            return channel.saveResult(ap);
    }

    public int getReportPagesNumber(String channelID)
    {
        ReportChannel channel = getReportChannel(channelID);
        // Zero pages, like page index -1 below, marks an unknown channel.
        if(channel == null)
            return 0;
        else
            return channel.getPagesNumber();
    }

    public int getReportPageIndex(String channelID)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
            return -1;
        else
            return channel.getPageIndex();
    }

    public void setReportPageIndex(String channelID, int pageIndex)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
        {
            return;
        } else
        {
            channel.setPageIndex(pageIndex);
            return;
        }
    }

    public Collection getFilterableComponents(String channelID, String sheetID)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
            return null;
        else
            return channel.getFilterableComponents(sheetID);
    }

    public Collection getSortableComponents(String channelID, String sheetID)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
            return null;
        else
            return channel.getSortableComponents(sheetID);
    }

    public Collection getDrillableComponents(String channelID, String sheetID)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
            return null;
        else
            return channel.getDrillableComponents(sheetID);
    }

    public Collection getColumnValues(String channelID, String sheetID, String columnName, String filterName, int linkType, int index, boolean useFilter)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
            return null;
        else
            return channel.getColumnValues(sheetID, columnName, filterName, linkType, index, useFilter);
    }

    public Collection getFeatureset(String channelID)
    {
        return null;
    }

    public Collection getPreferences(String channelID)
    {
        return null;
    }

    public ActionResult refresh(String channelID)
    {
        ReportChannel channel = getReportChannel(channelID);
        if(channel == null)
            return cancelResult;
        else
            return channel.refresh();
    }

    /**
     * Collecting any instance, even one built only to raise the count, runs destroy() and so
     * lowers refCount once.
     */
    protected void finalize()
        throws Throwable
    {
        destroy();
        super.finalize();
    }

    /**
     * Set by the first constructor call and never cleared, not even by destroy().
     */
    private static ActiveReportService instance = null;
    /**
     * Number of holders, raised by the constructor and getInstance() and lowered by release() and
     * destroy().
     */
    private static int refCount = 0;
    /**
     * Shared error reply of type 0 with code -1 for calls on an unknown channel ID, built in the
     * static block.
     */
    private static ActionResultImpl cancelResult;
    /**
     * Channel ID to ReportChannel; also the lock guarding both this map and channelInfos.
     */
    private static HashMap channels;
    /**
     * Infos visited in list order by the cleanup thread.
     */
    private static LinkedList channelInfos;
    private static DHTMLService dhtmlService;
    /**
     * Replaced by getInstance() when it finds the current thread cancelled.
     */
    private static DaemonThread cleanupThread;

    static 
    {
        cancelResult = new ActionResultImpl(0);
        cancelResult.setErrorCode(-1);
        cancelResult.setErrorMessage("Report is closed or invalid channel id.");
    }

}
