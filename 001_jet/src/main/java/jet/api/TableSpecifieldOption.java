/*
 * Holds a special-function option: a name and a Vector of SpecifieldDes entries. clone gives a
 * copy whose list can be changed on its own.
 */
package jet.api;

import java.util.Vector;

/**
 * 特殊函数定义
 *
 */
public class TableSpecifieldOption implements Cloneable {
  private String otherName;
  private Vector specifieldDescs;

  public TableSpecifieldOption(String otherName) {
    this(otherName, null);
  }

  public TableSpecifieldOption(String otherName, Vector specifieldDescs) {
    this.otherName = otherName;
    this.specifieldDescs = specifieldDescs;
  }

  public void setOtherName(String otherName) {
    this.otherName = otherName;
  }

  public String getOtherName() {
    return this.otherName;
  }

  public void setSpecifieldDescs(Vector specifieldDescs) {
    this.specifieldDescs = specifieldDescs;
  }

  public Vector getSpecifieldDescs() {
    return this.specifieldDescs;
  }

  public Object clone() {
    TableSpecifieldOption clone = null;
    try {
      clone = (TableSpecifieldOption) super.clone();
      // Each element is cloned into a new Vector, so every element must be a SpecifieldDes. A null
      // list becomes an empty Vector in the copy, while this object keeps its null.
      if (this.specifieldDescs != null) {
        Vector vec = new Vector(this.specifieldDescs.size());
        for (int i = 0; i < this.specifieldDescs.size(); i++)
          vec.add(((SpecifieldDes) this.specifieldDescs.get(i)).clone());
        clone.setSpecifieldDescs(vec);
      } else {
        clone.setSpecifieldDescs(new Vector());
      }
    } catch (CloneNotSupportedException ex) {
      // Object.clone throws this only for classes without Cloneable, so this path is not taken.
      ex.printStackTrace();
    }
    return clone;
  }
}
