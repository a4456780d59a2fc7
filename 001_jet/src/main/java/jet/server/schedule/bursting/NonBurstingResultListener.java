package jet.server.schedule.bursting;

/**
 * Told when the data of the non-bursting result is ready (MultiBurstingExecutor.init()).
 */
public interface NonBurstingResultListener {
	public void startNonBurstingResultTask();
}
