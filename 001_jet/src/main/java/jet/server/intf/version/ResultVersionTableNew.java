package jet.server.intf.version;

import java.util.Vector;

public interface ResultVersionTableNew extends AbstractVersionTable {
    /**
     * add a new record identified by a fixed field value.
     * @param fixedValue the fixed field value of the record.
     * @param tag service instance tag
     * @param resultLocation the tempresult file location.
     * @param fileSize the file size of the resultfile.
     * @param status temp result status(normal,delete.etc.)
     * @param expiredTime the expired time of this result
     */
    public int addRecord(String fixedValue, int tag, String serviceName,
                       long creatTime, String jobName, long expiredTime,
                       int jobType, int versionAmount,
                       int deleteWhenView, int ownerID, String resultLocation, String descr,
                       long fileSize, int status, String errMsg, long endTime,
                       boolean	isExit, int exitValue, String host,int port);

    /**
     * 检测某个任务结果是否存在.
     * @param taskName String task 名称
     * @return boolean
     */
    public boolean hasResultWithTaskID( String taskName );

    public Vector getRecordsByCatalog( int catalogID );

    public Vector getRecordsByReport( int reportID );
}
