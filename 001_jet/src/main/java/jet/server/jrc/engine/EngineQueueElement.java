package jet.server.jrc.engine;

import java.io.Serializable;

import jet.server.util.ThreadQueueElement;

/**
 * Tracks one report request through the engine queue. Its state is an int from 0 to 4 with the
 * meanings listed on getStatus.
 */
public class EngineQueueElement
implements ThreadQueueElement, Serializable {
	
	// 0 not started, 1 waiting, 2 ready, 3 in queue, 4 dequeued
	private int state = 0;
	private String rptName = null;
	private String taskID;
	private int    engineID;
	private int    priority;
	private long   joinTime;
	private long   adjustTime;
	
	
	/**
	 * Creates an engine queue element.
	 * @param reportName The path name of an FES file that is running on an engine.
	 */
	public EngineQueueElement(String reportName) {
		super();
		this.rptName = reportName;
	}

	/**
	 * Gets the path name of an FES file that is running on an engine.
	 * @return The path name of an FES file.
	 */
	public String getReportName() {
		return this.rptName;

	}

	/**
	 * Queues the report task.
	 */
	public void enqueue() {
		// State changes are plain assignments. No order between them is enforced, so any state may
		// follow any other.
		this.state= 3;

	}


	/**
	 * Gets the status of the engine resource that can be reached if the client requests
	 * a task that runs an FES file.
	 * @return One of the following integers:
	 * <ul>
	 * <li>0 indicates that there are no local engines available and the server
	 * submits the task to a remote host.
	 * <li>1 indicates that all local engines are busy: In this case, the request may
	 * be run on a local engine after getting the engine from the engine queue.
	 * <li>2 indicates that an engine may be allocated for the client request.
	 * <li>3 indicates that this element is at the engine queue: in this case, the request may
	 * be run on a local engine after getting the engine from the engine queue.
	 * <li>4 indicates that this element has been dequeued from the engine queue: 
	 * in this case, the request may
	 * be run on a local engine.
	 * </ul>
	 */
	public int getStatus() {
		// A new element starts at 0 and stays there until one of the state methods is called.
		return this.state;
	}

	/**
	 * Dequeues an element from the engine queue.
	 *
	 */
	public void dequeue() {
		// Moves the element to state 4 regardless of its current state.
		this.state = 4;

	}

	/**
	 * Starts the wait state of the engine resource that can be reached if the client request 
	 * runs an FES file.
	 */
	public void startWait() {
		// Moves the element to state 1 regardless of its current state.
		this.state = 1;		
	}

	/**
	 * Sets the status of the engine resource that can be reached if the client requests
	 * a task that runs an FES file.
	 */	
	public void startReady() {
		// Moves the element to state 2 regardless of its current state.
		this.state = 2;

	}
	/**
	 * Sets the task ID from the Jet engine.
	 * @param taskID The task ID from the Jet engine.
	 */
	public void setTaskID(String taskID){
		this.taskID = taskID;
	}
	/**
	 * Gets the task ID from the Jet engine.
	 * @return The task ID from the Jet engine.
	 */
	public String getTaskID(){
		return this.taskID;
	}
	/**
	 * Sets the engine ID of the Jet engine resource on the list of engine resources.
	 * @param engineID The engine identification number on the list of engine resources.
	 */
	public void setEngineID(int engineID){
		this.engineID = engineID;
	}
	/**
	 * Gets the engine ID of the Jet engine resource on the list of engine resources.
	 * @return The engine identification number on the list of engine resources.
	 */
	public int getEngineID(){
		return this.engineID;
	}
	/**
	 * Sets the priority number of this tasked engine resource.
	 * @param priority The priority number of this tasked engine resource.
	 */
	public void setPriority(int priority){
		this.priority = priority;
	}
	/**
	 * Gets the priority number of this tasked engine resource.
	 * @return The priority number of this tasked engine resource.
	 */	public int getPriority(){
		return this.priority;
	}
	/**
	 * Sets the time at which the engine joins this task.
	 * @param joinTime The time at which the engine joins this task.
	 */
	public void setJoinTime(long joinTime){
		this.joinTime = joinTime;
	}
	/**
	 * Gets the time at which the engine joins the task.
	 * @return The time at which the engine joins the task.
	 */
	public long getJoinTime(){
		return this.joinTime;
	}
	/**
	 * Sets the adjust time of this element.
	 * @param adjustTime The adjust time of this element.
	 */
	public void setAdjustTime(long adjustTime){
		this.adjustTime = adjustTime;
	}
	/**
	 * Gets the adjust time of this element.
	 * @return The adjust time of this element.
	 */
	public long getAdjustTime(){
		return this.adjustTime;
	}
	
	/**
	 * Returns a string representation of this object.
	 * @return A string representation of this object.
	 */
	public String toString(){
		// super.toString() gives the class name and identity hash, which tells apart elements with
		// equal fields.
		return "[" + super.toString() + ": rptName=" + this.rptName + ", taskID=" + this.taskID + ", engineID=" + this.engineID + ", priority=" + this.priority + ", joinTime=" + this.joinTime + ", adjustTime=" + this.adjustTime + "]";
	}
}
