// Stand-in for the report engine's Communicator (page result model).
package jet.datastream;

public interface Communicator {
	public String getLinkedInfo(int p0);
	public void setResolution(int p0);
}
