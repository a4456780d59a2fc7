package jet.api;

/**
 * 包裹表描述信息类
 */
public class UnionInfo {
  String queryName;
  boolean unionStatus;
  /**
   * Constructs a new instance of UnionInfo
   */
  public UnionInfo() {
  }

  public UnionInfo(String queryName, boolean unionStatus) {
    this.queryName = queryName;
    this.unionStatus = unionStatus;
  }
  /**
   * 得到该包表查询语句名字
   * @return String
   */
  public String getQueryName(){
    return this.queryName;
  }
  /**
   * 得到联合状态,用来描述另一个表与本报表的联合状态。
   * @return boolean
   */
  public boolean getUnionStatus(){
    return this.unionStatus;
  }
  /**
   * 设置该包表查询语句名字
   * @param queryName String
   */
  public void setQueryName(String queryName){
    this.queryName = queryName;
  }
  /**
   * 设置联合状态，用来描述另一个表与本报表的联合状态。
   * @param unionStatus boolean
   */
  public void setUnionStatus(boolean unionStatus){
    this.unionStatus = unionStatus;
  }

  /**
   * Query names are compared ignoring case, and union status must also match.
   */
  public boolean equals(Object obj){
    if(obj == this){
      return true;
    }
    if(obj instanceof UnionInfo){
      UnionInfo ui = (UnionInfo) obj;
      return ui.queryName.equalsIgnoreCase(queryName) && ui.unionStatus==unionStatus;
    }else{
      return false;
    }
  }
}
