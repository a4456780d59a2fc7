package guitools.toolkit;

/**
 * Called back by an Hourmeter each time its delay runs out.
 */
public interface AlarmClock {
	public void			clock();
}
