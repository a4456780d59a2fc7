package jet.webreport.beans;

import java.io.Serializable;

/** A measure made in the viewer for a report set. */
public class FlyMeasure implements Serializable {
}
