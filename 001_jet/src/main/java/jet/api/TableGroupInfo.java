/*
 * Describes one grouping level of a table: the field it groups on, its sort and filter settings,
 * its header and footer entries, and child nodes that make it a tree. The group field name and BL
 * name are not stored here. They are read from and written to the DisplayFieldInfo built in the
 * constructor. Each list lives in its own Vector that starts empty and is handed out and replaced
 * by reference, so callers edit the live list. The advance and special-function options start null
 * until they are set.
 */
package jet.api;

import java.util.Vector;

public class TableGroupInfo {
  private boolean parallel;
  private Vector headerInfos;
  private Vector footerInfos;
  private Vector children;
  /**
   * Built once in the constructor and never replaced, so getGroupFieldName, setGroupFieldName,
   * getBLName and setBLName always go through this same object.
   */
  private DisplayFieldInfo groupFieldInfo;
  private int sortType;
  private Vector sortInfos;
  private Vector groupFilterInfos;
  private int specialFunctionType;
  private TableAdvanceOption advOption;
  private TableSpecifieldOption specOption;

  /**
   * indentGroup starts false and indentInterval starts 0; the class only stores them.
   */
  private boolean indentGroup;
  private double indentInterval;

  public TableGroupInfo(String blName, int sortType) {
    // Leaves the group field name null and sets the special function type to -1, which its
    // getter's note marks as the default.
    this(null, blName, sortType, -1);
  }

  public TableGroupInfo(String groupField, String blName,
      int sortType, int specialFunctionType) {
    // Only the field name and BL name come from the arguments; the other values are fixed for
    // every group made here.
    this.groupFieldInfo = new DisplayFieldInfo(groupField, blName,
        null, null, 6000, 1200, 0, 0);
    this.sortType = sortType;
    this.specialFunctionType = specialFunctionType;
    // All five lists start empty, so the add, get, remove and clear methods work right after
    // construction. Setting one of them to null later makes those calls throw
    // NullPointerException.
    this.headerInfos = new Vector();
    this.footerInfos = new Vector();
    this.children = new Vector();
    this.sortInfos = new Vector();
    this.groupFilterInfos = new Vector();
  }

  public TableAdvanceOption getAdvOption() {
    return this.advOption;
  }
  public void setAdvOption(TableAdvanceOption advOption) {
    this.advOption = advOption;
  }

  public DisplayFieldInfo getGroupFieldInfo() {
    return this.groupFieldInfo;
  }

  public String getGroupFieldName() {
    return this.groupFieldInfo.getFieldName();
  }
  public void setGroupFieldName(String groupFieldName) {
    this.groupFieldInfo.setFieldName(groupFieldName);
  }

  public String getBLName() {
    return this.groupFieldInfo.getBLName();
  }
  public void setBLName(String blName) {
    this.groupFieldInfo.setBLName(blName);
  }

  public Vector getGroupFilterInfos() {
    return this.groupFilterInfos;
  }
  public void setGroupFilterInfos(Vector vec) {
    this.groupFilterInfos = vec;
  }
  /**
   * Inserts at index and shifts later entries. index must be from 0 to size, or Vector throws
   * ArrayIndexOutOfBoundsException.
   */
  public void addGroupFilterInfo(int index, FilterInfo info) {
    this.groupFilterInfos.add(index, info);
  }
  public boolean addGroupFilterInfo(FilterInfo info) {
    return this.groupFilterInfos.add(info);
  }
  public void clearGroupFilterInfos() {
    this.groupFilterInfos.clear();
  }
  public FilterInfo getGroupFilterInfo(int index) {
    return (FilterInfo) this.groupFilterInfos.get(index);
  }
  public FilterInfo removeGroupFilterInfo(int index) {
    return (FilterInfo) this.groupFilterInfos.remove(index);
  }
  /**
   * Removes the first entry equal to info and reports whether one was found. Passing an int
   * selects removeGroupFilterInfo(int) instead.
   */
  public boolean removeGroupFilterInfo(FilterInfo info) {
    return this.groupFilterInfos.remove(info);
  }

  public Vector getSortInfos() {
    return this.sortInfos;
  }
  /**
   * Stores the caller's Vector itself, so later changes to it show up here, and changes made here
   * show up for the caller.
   */
  public void setSortInfos(Vector vec) {
    this.sortInfos = vec;
  }
  public void addSortInfo(int index, SortInfo info) {
    this.sortInfos.add(index, info);
  }
  public boolean addSortInfo(SortInfo info) {
    return this.sortInfos.add(info);
  }
  public void clearSortInfos() {
    this.sortInfos.clear();
  }
  /**
   * Elements are cast to SortInfo, so a Vector set through setSortInfos must hold only SortInfo
   * objects.
   */
  public SortInfo getSortInfo(int index) {
    return (SortInfo) this.sortInfos.get(index);
  }
  public SortInfo removeSortInfo(int index) {
    return (SortInfo) this.sortInfos.remove(index);
  }
  public boolean removeSortInfo(SortInfo info) {
    return this.sortInfos.remove(info);
  }

  /**
   * 排序方式枚举
   */
  public int getSortType() {
    return this.sortType;
  }
  public void setSortType(int type) {
    this.sortType = type;
  }

  /**
   * 特殊函数枚举
   * -1: default
   */
  public int getSpecialFunctionType() {
    return this.specialFunctionType;
  }
  public void setSpecialFunctionType(int type) {
    this.specialFunctionType = type;
  }

  public TableSpecifieldOption getSpecOption() {
    return this.specOption;
  }
  public void setSpecOption(TableSpecifieldOption specOption) {
    this.specOption = specOption;
  }

  // 以下是树型结构的部分
  public Vector getChildren() {
    return this.children;
  }
  public void setChildren(Vector children) {
    this.children = children;
  }
  /**
   * Children are untyped, so any object may be added, and getChild returns Object for the caller
   * to cast.
   */
  public void addChild(int index, Object child) {
    this.children.add(index, child);
  }
  public boolean addChild(Object child) {
    return this.children.add(child);
  }
  public void clearChildren() {
    this.children.clear();
  }
  public Object getChild(int index) {
    return this.children.get(index);
  }
  public Object removeChild(int index) {
    return this.children.remove(index);
  }
  public boolean removeChild(Object o) {
    return this.children.remove(o);
  }
  // 以上是树型结构的部分

  public boolean isParallel() {
    return this.parallel;
  }
  public void setParallel(boolean parallel) {
    this.parallel = parallel;
  }

  public Vector getFooterInfos() {
    return this.footerInfos;
  }
  public void setFooterInfos(Vector footers) {
    this.footerInfos = footers;
  }
  public void addFooterInfo(int index, TableHeaderFooterInfo footer) {
    this.footerInfos.add(index, footer);
  }
  public boolean addFooterInfo(TableHeaderFooterInfo footer) {
    return this.footerInfos.add(footer);
  }
  public void clearFooterInfos() {
    this.footerInfos.clear();
  }
  /**
   * The footer and header lists hold TableHeaderFooterInfo and are cast on get and on remove by
   * index.
   */
  public TableHeaderFooterInfo getFooterInfo(int index) {
    return (TableHeaderFooterInfo) this.footerInfos.get(index);
  }
  public TableHeaderFooterInfo removeFooterInfo(int index) {
    return (TableHeaderFooterInfo) this.footerInfos.remove(index);
  }
  public boolean removeFooterInfo(TableHeaderFooterInfo footer) {
    return this.footerInfos.remove(footer);
  }

  public Vector getHeaderInfos() {
    return this.headerInfos;
  }
  public void setHeaderInfos(Vector headers) {
    this.headerInfos = headers;
  }
  public void addHeaderInfo(int index, TableHeaderFooterInfo header) {
    this.headerInfos.add(index, header);
  }
  public boolean addHeaderInfo(TableHeaderFooterInfo header) {
    return this.headerInfos.add(header);
  }
  public void clearHeaderInfos() {
    this.headerInfos.clear();
  }
  public TableHeaderFooterInfo getHeaderInfo(int index) {
    return (TableHeaderFooterInfo) this.headerInfos.get(index);
  }
  public TableHeaderFooterInfo removeHeaderInfo(int index) {
    return (TableHeaderFooterInfo) this.headerInfos.remove(index);
  }
  public boolean removeHeaderInfo(TableHeaderFooterInfo header) {
    return this.headerInfos.remove(header);
  }

  public boolean isIndentGroup() {
    return this.indentGroup;
  }

  public void setIndentGroup(boolean indentGroup) {
    this.indentGroup = indentGroup;
  }

  public double getIndentInterval() {
    return this.indentInterval;
  }

  public void setIndentInterval(double indentInterval) {
    this.indentInterval = indentInterval;
  }
}
