package guitools.toolkit;

/**
 * Timer thread: after each delay it calls clock() on its AlarmClock, once or, with loop, until
 * endLoop().
 */
public class Hourmeter extends Thread {
	long				delay;
	AlarmClock			alarm;
	boolean				loop;
	volatile boolean	alived = true;

	public Hourmeter( long delay, AlarmClock alarm, boolean loop ) {
		this.delay = delay;
		this.alarm = alarm;
		this.loop = loop;
		setDaemon( true );
	}
	public void			run() {
		try {
			do {
				sleep( delay );
				if ( alived )
					alarm.clock();
			} while ( loop && alived );
		}
		catch ( InterruptedException e ) {
		}
		alived = false;
	}
	public void			endLoop() {
		alived = false;
		interrupt();
	}
	public boolean		isAlived() {
		return(alived);
	}
}
