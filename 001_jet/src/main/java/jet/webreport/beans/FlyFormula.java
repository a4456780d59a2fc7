package jet.webreport.beans;

import java.io.Serializable;

/** A formula made in the viewer for a report set. */
public class FlyFormula implements Serializable {
}
