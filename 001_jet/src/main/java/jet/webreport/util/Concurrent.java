/*
 * Limits how many callers may be inside a guarded section at once and keeps the rest waiting in
 * first-in, first-out order. A caller gets a Critical from createCritical and calls enter, which
 * queues it through put and blocks. A background daemon thread runs grantNext, which moves the
 * head of the queue into the running set and wakes that waiter. The caller then calls exit, which
 * removes it from the running set and wakes the daemon again so the next waiter can be granted.
 * The queue and the running set are shared between callers and the daemon, and each is locked on
 * its own monitor. A Signaler carries wake and exit signals to the daemon loop, and destroy stops
 * the daemon and releases every waiter still queued.
 */
package jet.webreport.util;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class Concurrent
{
    public static final int CRITICAL_ENTER = 0;
    public static final int CRITICAL_QUEUE = 1;
    public static final int CRITICAL_OCCUP = 2;
    /**
     * Zero means no limit. put never checks this value; only isQueuedFull, and through it
     * tryPreemptive, reads it.
     */
    private int queueMax = 0;
    private int concurMax = 0;
    /**
     * Waiting CriticalImpl objects in arrival order; locked on the list itself.
     */
    private List queue;
    /**
     * Granted CriticalImpl objects; locked on the set itself, separately from the queue.
     */
    private Set running;
    private Daemon daemon = null;
    private Thread daemonThread = null;

    public Concurrent(int queueMax, int concurMax)
    {
        this.queueMax = queueMax;
        this.concurMax = concurMax;
        this.queue = new LinkedList();
        this.running = new HashSet();
        this.daemon = new Daemon(null);
        this.daemonThread = new Thread(this.daemon, "Action concurrent controller");
        // Priority 8 is above Thread.NORM_PRIORITY (5), so the granting loop is favoured over
        // ordinary caller threads.
        this.daemonThread.setPriority(8);
        // A daemon thread does not keep the JVM alive if destroy is never called.
        this.daemonThread.setDaemon(true);
        // After start, the constructor spins until the thread reports alive, so it returns only
        // once the controller has started.
        this.daemonThread.start();
        while (!(this.daemonThread.isAlive()));
    }

    public Critical createCritical()
    {
        return new CriticalImpl(null);
    }

    public int getQueuedCount()
    {
        synchronized (this.queue) {
            return this.queue.size();
        }
    }

    public int getConcurCount()
    {
        synchronized (this.running) {
            return this.running.size();
        }
    }

    public boolean isConcurFull()
    {
        // A limit of zero is never full. With concurMax 3 and three entries running, this returns
        // true.
        return (this.concurMax == 0) ? false : getConcurCount() >= this.concurMax;
    }

    public boolean isQueuedFull()
    {
        return (this.queueMax == 0) ? false : getQueuedCount() >= this.queueMax;
    }

    /**
     * Returns 0 while the running set is below its limit, 1 when it is full but the queue has
     * room, and 2 when both are full. These match CRITICAL_ENTER, CRITICAL_QUEUE and
     * CRITICAL_OCCUP.
     */
    public int tryPreemptive()
    {
        if (!(isConcurFull())) {
            return 0;
        }
        return (isConcurFull()) && (!(isQueuedFull())) ? 1 : 2;
    }

    public void destroy()
    {
        // terminate waits at most one second for the exit signal. The spin after it waits until
        // the thread itself has ended, so no grantNext runs during the cleanup below.
        this.daemon.terminate();
        while (this.daemonThread.isAlive());
        this.daemonThread = null;
        synchronized (this.running) {
            this.running.clear();
        }
        while (getQueuedCount() > 0) {
            CriticalImpl sig;
            // Emptiness is checked again under the lock, because an interrupted enter may withdraw
            // its entry after the size check.
            synchronized (this.queue) {
                if (this.queue.isEmpty()) {
                    break;
                }
                sig = (CriticalImpl)this.queue.remove(0);
            }
            // released is set under the waiter's own monitor, the same lock enter holds while
            // testing it, so the notify cannot be missed. enter then returns false.
            synchronized (sig) {
                sig.released = true;
                sig.notify();
            }
        }
    }

    private void put(CriticalImpl critical)
    {
        synchronized (this.queue) {
            this.queue.add(critical);
        }
        // Each wake adds one pending wake to the Signaler, so each put leads to one grantNext
        // call.
        this.daemon.wake();
    }

    private void remove(CriticalImpl critical)
    {
        synchronized (this.running) {
            this.running.remove(critical);
        }
        // Freeing a slot alone grants nothing; the wake makes the daemon try the next waiter.
        this.daemon.wake();
    }

    /**
     * Runs on the daemon thread and grants at most one waiter per call. For example, with
     * concurMax 2, one entry running and three queued, one call moves the head to running and
     * leaves two queued.
     */
    private void grantNext()
    {
        if (isConcurFull()) {
            return;
        }

        if (getQueuedCount() == 0) {
            return;
        }

        CriticalImpl critical = null;
        synchronized (this.queue) {
            critical = (CriticalImpl)this.queue.remove(0);
        }
        synchronized (this.running) {
            this.running.add(critical);
        }
        // The flag is set under the waiter's monitor. Because enter tests signaled while holding
        // that lock, a grant made before the waiter reaches wait is still seen.
        synchronized (critical) {
            critical.notify();
            critical.signaled = true;
        }
    }

    private class CriticalImpl
    implements Concurrent.Critical
    {
        /**
         * Set by grantNext when a slot is granted; read by enter under this object's monitor.
         */
        boolean signaled;
        /**
         * Set by destroy when the queue is drained without a grant.
         */
        boolean released;

        private CriticalImpl()
        {
            this.signaled = false;
        }

        public int tryPreemptive() {
            return Concurrent.this.tryPreemptive();
        }

        /**
         * Returns true once a slot is granted. It returns false when the wait is interrupted before a grant or
         * destroy releases the queue. The check before wait covers a grant made between put and
         * taking the lock.
         */
        public boolean enter() {
            // Both flags are cleared first, so one CriticalImpl can enter again after exit.
            this.signaled = false;
            this.released = false;
            Concurrent.this.put(this);
            synchronized (this) {
                while (!this.signaled && !this.released) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        synchronized (Concurrent.this.queue) {
                            // If the entry is still queued, it is withdrawn and the call gives up.
                            // If it is not found, grantNext or destroy has already taken it, so
                            // the loop keeps waiting for its flag.
                            if (Concurrent.this.queue.remove(this)) {
                                return false;
                            }
                        }
                    }
                }
            }
            // True means a slot was granted; false means destroy released the entry.
            return this.signaled;
        }

        /**
         * Meant to follow an enter that returned true. A grant frees its slot only through this
         * call.
         */
        public void exit() {
            Concurrent.this.remove(this);
        }

        CriticalImpl(Concurrent$1 x1)
        {
            this();
        }
    }

    /**
     * Loop with no timeout: each wake signal runs one grantNext on the daemon thread.
     */
    private class Daemon extends Concurrent.LoopedRunnable
    {
        private Daemon()
        {
            super();
        }

        public void handleWakeEvent() {
            Concurrent.this.grantNext();
        }

        Daemon(Concurrent$1 x1)
        {
            this();
        }
    }

    /**
     * Run by a single thread. It blocks on wakeSignal and dispatches each result until an exit
     * signal arrives; an interrupted wait returns -1 and simply loops.
     */
    private class LoopedRunnable
    implements Runnable
    {
        private Concurrent.Signaler wakeSignal;
        private Concurrent.Signaler exitSignal;
        /**
         * Zero waits without a timeout, because Object.wait(0) blocks until notified.
         */
        private long timeoutMillis;

        public LoopedRunnable()
        {
            this(0L);
        }

        public LoopedRunnable(long timeoutMillis)
        {
            this.wakeSignal = new Signaler(null);
            this.exitSignal = new Signaler(null);
            this.timeoutMillis = 0L;
            this.timeoutMillis = timeoutMillis;
        }

        protected void handleWakeEvent()
        {
        }

        protected void handleExitEvent()
        {
        }

        protected void handleTimeout()
        {
        }

        public final void run()
        {
            // Cleared only by the exit result, which ends the loop after handleExitEvent.
            boolean signaled = true;
            while (signaled) {
                switch (this.wakeSignal.waitSignal(this.timeoutMillis)) {
                case 0:
                    signaled = false;
                    handleExitEvent();
                    break;
                case 1:
                    handleWakeEvent();
                    break;
                case 2:
                    handleTimeout();
                }
                Thread.yield();
            }
            // Tells a caller blocked in terminate that the loop has finished.
            this.exitSignal.raise(0);
        }

        public final void wake() {
            this.wakeSignal.raise(1);
        }

        public final void terminate() {
            // Exit is raised on the wake signaler, which the loop is waiting on. The caller then
            // blocks for at most 1000 ms on the exit signaler.
            this.wakeSignal.raise(0);
            this.exitSignal.waitSignal(1000L);
        }
    }

    public static abstract interface Critical
    {
        public abstract int tryPreemptive();

        public abstract boolean enter();

        public abstract void exit();
    }

    /**
     * Keeps pending signals as a bit mask, with bit n standing for signal n. It also counts wakes
     * so that repeated raise(1) calls are not merged.
     */
    private class Signaler
    {
        public static final int SIG0 = 0;
        public static final int SIG1 = 1;
        public static final int SIG2 = 2;
        private int signals;
        private int pendingWakes;

        private Signaler()
        {
            this.signals = 0;
            this.pendingWakes = 0;
        }

        /**
         * For example, two raise(1) calls leave pendingWakes at 2 with bit 1 set. The next two
         * waitSignal calls each return 1, and the second one clears the bit.
         */
        public synchronized void raise(int sig) {
            if (sig == 1) {
                this.pendingWakes += 1;
            }
            this.signals |= signalBit(sig);
            notify();
        }

        // Returns 0 on exit, 1 on wake, 2 on timeout, -1 otherwise.
        public synchronized int waitSignal(long timeoutMillis) {
            // It waits only when nothing is pending, so a signal raised before the wait is never
            // lost.
            if (this.signals == 0) {
                long startMillis = System.currentTimeMillis();
                try {
                    wait(timeoutMillis);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    return -1;
                }
                long endMillis = System.currentTimeMillis();

                // A timeout is judged by the elapsed time, not by a flag. It clears the whole mask
                // and returns 2, and it never triggers when the timeout is zero.
                if ((timeoutMillis > 0L) && (timeoutMillis <= endMillis - startMillis)) {
                    this.signals = 0;
                    return 2;
                }
            }
            // Exit is tested before wake, so exit wins when both bits are pending.
            if ((this.signals & signalBit(0)) != 0) {
                // XOR with 0xFFFFFFFF is the bitwise complement, so only bit 0 is cleared.
                this.signals &= (signalBit(0) ^ 0xFFFFFFFF);
                return 0;
            }if ((this.signals & signalBit(1)) != 0) {
                this.pendingWakes -= 1;
                if(this.pendingWakes == 0){
                    this.signals &= (signalBit(1) ^ 0xFFFFFFFF);
                }
                return 1;
            }
            // Reached when woken with neither the exit bit nor the wake bit set.
            return -1;
        }

        private int signalBit(int sig)
        {
            // Masking with 0x1F keeps the shift within 0 to 31. Signal 0 maps to 1, signal 1 to 2
            // and signal 2 to 4.
            return 1 << (sig & 0x1F);
        }

        Signaler(Concurrent$1 x1)
        {
            this();
        }
    }
}
