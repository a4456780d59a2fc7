/*
 * Exposes a local TriggerManager over RMI, forwarding each remote call to the wrapped manager and
 * returning its result unchanged. The object is exported when constructed, on the port that
 * CSUtil.parseInt reads from ServerEnv's fixed RMI port setting, with 0 as the fallback value;
 * under UnicastRemoteObject, port 0 lets RMI pick an anonymous port. toArray is the only method
 * that does more than forward, because it copies the delegate's iterator into a plain array.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;
import java.util.Properties;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.rmi.RemoteTriggerManager;
import jet.server.api.trigger.Trigger;
import jet.server.api.trigger.TriggerManageException;
import jet.server.api.trigger.TriggerManager;

public class JRRemoteTriggerManager extends UnicastRemoteObject implements RemoteTriggerManager {

    private static final long serialVersionUID = 5371616666325105352L;

    private TriggerManager delegate = null;

    /**
     * Export happens in super before the null check, and a null delegate is then rejected with
     * RemoteException, so every other method can use delegate without testing it.
     */
    public JRRemoteTriggerManager(TriggerManager delegate) throws RemoteException {
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
        if (delegate == null)
            throw new RemoteException("Can not instance RemoteTriggerManager");
        this.delegate = delegate;
    }

    public Trigger createTrigger(String triggerName, String className) throws TriggerManageException, RemoteException {
        return delegate.createTrigger(triggerName, className);
    }

    public Trigger getTrigger(String triggerName) throws RemoteException {
        return delegate.getTrigger(triggerName);
    }

    public void deleteTrigger(String triggerName) throws TriggerManageException, RemoteException {
        delegate.deleteTrigger(triggerName);
    }

    public void setEnable(String triggerName, boolean enable) throws RemoteException {
        delegate.setEnable(triggerName, enable);
    }

    public void fire(String triggerName, Properties props) throws TriggerManageException, RemoteException {
        delegate.fire(triggerName, props);
    }

    public boolean contains(String triggerName) throws RemoteException {
        return delegate.contains(triggerName);
    }

    /**
     * Sizes the array from delegate.size() and then fills it from delegate.iterator(), so the
     * count and the iteration must match while this runs. For example, with three triggers the
     * array has length 3 and slots 0 to 2 get them in iterator order.
     */
    public Trigger[] toArray() throws RemoteException {
        Trigger[] triggers = new Trigger[delegate.size()];
        int i = 0;
        Iterator it = delegate.iterator();
        while (it.hasNext()) {
            triggers[i] = (Trigger) it.next();
            i++;
        }
        return triggers;
    }

    public int size() throws RemoteException {
        return delegate.size();
    }

}
