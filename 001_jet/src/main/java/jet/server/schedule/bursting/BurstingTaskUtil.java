package jet.server.schedule.bursting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

import jet.dataengine.api.DataBlock;
import jet.server.intf.engine.EngineContext;
import jet.server.jrc.JRTaskManager;
import jet.server.schedule.jrtasks.PublishRptTask;

/**
 * Creates the publish tasks that a bursting task runs beside itself, and runs the recipients'
 * results of such a sub-task.
 */
public class BurstingTaskUtil {
	/**
	 * A publish task on a copy of the properties, run by the task manager's engines. A bursting
	 * sub-task (nonBursting false) takes its recipients from the parent's engine context; the
	 * non-bursting one runs the whole report. The clone flag does not change the task.
	 */
	public static PublishRptTask createSubTask(Properties properties, JRTaskManager taskManager, EngineContext context,
			boolean cloneEnabled, boolean nonBursting) throws RemoteException {
		PublishRptTask task = new PublishRptTask((Properties) properties.clone());
		task.setJRTaskManager(taskManager);
		if (!nonBursting)
			task.setBurstingContext(context);
		return task;
	}

	/**
	 * Runs the recipients' data block sets of the context, one after another until none is left
	 * (or the task is stopped), each into the result <data set key>.html in dir through a bursting
	 * report-set engine of the context. Errors are noted on the task. Gives the names written.
	 */
	public static String[] runSubTask(PublishRptTask task, EngineContext context, File dir) {
		Vector names = new Vector();
		try {
			Object[] next;
			while (!task.isStopped() && (next = context.hasNextDataBlockSet()) != null) {
				int id = ((Integer) next[0]).intValue();
				try {
					DataBlock[] blocks = new DataBlock[((Integer) next[2]).intValue()];
					for (int i = 0; i < blocks.length; i++)
						blocks[i] = readBlock(context, id, i);
					String name = next[3] + ".html";
					String path = new File(dir, name).getPath();
					if (context.getBurstingReportSetEngine(new String[] {path}, new boolean[1], new boolean[] {true}, null,
							null, null, blocks, true).save(true, path, true, false))
						names.add(name);
					else
						task.noteError("Result not written: " + path, null);
				} finally {
					context.notifyFinishedRunDataBlock(id);
				}
			}
		} catch (Exception e) {
			task.noteError(e.getMessage(), e);
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** Block index of the set id, read in the pieces the context hands out. */
	private static DataBlock readBlock(EngineContext context, int id, int index) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b;
		while ((b = context.readDataBlock(id, index)).length != 0)
			out.write(b);
		return new DataBlock(new DataInputStream(new ByteArrayInputStream(out.toByteArray())),
				context.getDataSetName(id, index));
	}
}
