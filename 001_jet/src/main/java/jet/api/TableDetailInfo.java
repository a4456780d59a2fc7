/*
 * Holds the options for a table's detail section: a list of DisplayFieldInfo entries plus a width,
 * a height and three flags. All the list methods act on one Vector held by reference, so that list
 * is shared with whoever passed it in or read it through getDisplayInfos.
 */
package jet.api;

import java.util.Vector;

/**
 * 表格明细选项
 */
public class TableDetailInfo {
  private double width;
  private double height;
  /**
   * Must be non-null before any add, get, remove or clear call. Elements are cast to
   * DisplayFieldInfo on read, so a Vector holding another type fails with ClassCastException in
   * getDisplayInfo and removeDisplayInfo(int).
   */
  private Vector displayInfos;
  private boolean parallel;
  private boolean tileDetail;
  private boolean tileHorizontal;

  public TableDetailInfo(Vector displayInfos, boolean parallel, boolean tileDetail, boolean tileHorizontal) {
    // Width and height start at 0 when they are not given.
    this(displayInfos, 0, 0, parallel, tileDetail, tileHorizontal);
  }

  /**
   * Width and height arrive as int but are kept as double, so setWidth and setHeight can later
   * store fractions.
   */
  public TableDetailInfo(Vector displayInfos, int width, int height, boolean parallel, boolean tileDetail, boolean tileHorizontal) {
    this.displayInfos = displayInfos;
    this.parallel = parallel;
    this.tileDetail = tileDetail;
    this.tileHorizontal = tileHorizontal;
    this.width = width;
    this.height = height;
  }

  public Vector getDisplayInfos() {
    return this.displayInfos;
  }
  public void setDisplayInfos(Vector info) {
    this.displayInfos = info;
  }
  public void addDisplayInfo(int index, DisplayFieldInfo info) {
    this.displayInfos.add(index, info);
  }
  public boolean addDisplayInfo(DisplayFieldInfo info) {
    return this.displayInfos.add(info);
  }
  public void clearDisplayInfos() {
    this.displayInfos.clear();
  }

  public DisplayFieldInfo getDisplayInfo(int index) {
    return (DisplayFieldInfo) this.displayInfos.get(index);
  }
  public DisplayFieldInfo removeDisplayInfo(int index) {
    return (DisplayFieldInfo) this.displayInfos.remove(index);
  }
  public boolean removeDisplayInfo(DisplayFieldInfo info) {
    return this.displayInfos.remove(info);
  }

  public boolean isParallel() {
    return this.parallel;
  }
  public void setParallel(boolean parallel) {
    this.parallel = parallel;
  }

  public double getWidth() {
    return this.width;
  }
  public void setWidth(double width) {
    this.width = width;
  }

  public double getHeight() {
    return this.height;
  }
  public void setHeight(double height) {
    this.height = height;
  }

  public boolean isTileHorizontal() {
    return this.tileHorizontal;
  }
  public void setTileHorizontal(boolean horizontal) {
    this.tileHorizontal = horizontal;
  }

  public boolean isTileDetail() {
    return this.tileDetail;
  }
  public void setTileDetail(boolean tile) {
    this.tileDetail = tile;
  }

}
