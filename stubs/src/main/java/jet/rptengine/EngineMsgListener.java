// Stand-in for the report engine's run listener: told when a run starts, ends, and of its messages.
package jet.rptengine;

public interface EngineMsgListener {
	public void started();

	public void finished();

	public void engineMassage(String msg);
}
