/*
 * Carries the outcome of an action: a type fixed at construction, an error code that starts at 0,
 * a channel ID, and a map of named values. The error message, data and file getters read the map
 * keys "msgs", "data" and "file", so setResultByKey with those keys feeds them, and a value of
 * another class under one of those keys makes the getter's cast throw ClassCastException.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.HashMap;

import jet.webreport.ActionResult;

public final class ActionResultImpl
    implements ActionResult, Serializable
{

    public ActionResultImpl(int intType)
    {
        type = intType;
        map = new HashMap();
    }

    public int getErrorCode()
    {
        return error;
    }

    public void setErrorCode(int errorCode)
    {
        error = errorCode;
    }

    public String getErrorMessage()
    {
        return (String)map.get("msgs");
    }

    public void setErrorMessage(String errMsg)
    {
        map.put("msgs", errMsg);
    }

    public int getResultType()
    {
        return type;
    }

    public String getChannelID()
    {
        return channelId;
    }

    public void setChannelID(String channelId)
    {
        this.channelId = channelId;
    }

    public Object getResultByKey(String key)
    {
        return map.get(key);
    }

    public void setResultByKey(String key, Object value)
    {
        map.put(key, value);
    }

    public Object removeResultByKey(String key)
    {
        return map.remove(key);
    }

    public byte[] getResultData()
    {
        return (byte[])map.get("data");
    }

    public String getResultFile()
    {
        return (String)map.get("file");
    }

    private static final long serialVersionUID = 4874143379680068303L;
    private int type;
    private int error;
    private String channelId;
    /**
     * Values stored here need to be Serializable for the whole result to serialize.
     */
    private HashMap map;
}
