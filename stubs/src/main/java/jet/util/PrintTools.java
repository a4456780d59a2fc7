// Stand-in for the report engine's printing support: the printers, their media trays and the paper
// sizes the engine can print to, as the Java print services (javax.print) of this machine report them.
package jet.util;

import java.util.Hashtable;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;

public class PrintTools {
	/** The names of the printers. */
	public static Vector getPrinters() {
		Vector v = new Vector();
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < services.length; i++)
			v.addElement(services[i].getName());
		return v;
	}

	/** Printer name -> Vector of the names of its media trays. */
	public static Hashtable getMediaTray() {
		Hashtable t = new Hashtable();
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < services.length; i++) {
			Vector trays = new Vector();
			Object media = services[i].getSupportedAttributeValues(Media.class, null, null);
			for (int j = 0; media instanceof Media[] && j < ((Media[]) media).length; j++)
				if (((Media[]) media)[j] instanceof MediaTray)
					trays.addElement(((Media[]) media)[j].toString());
			t.put(services[i].getName(), trays);
		}
		return t;
	}

	/** The names of the paper sizes. */
	public static String[] getPaperList() {
		return new MediaSizeName(0) {
			String[] names() {
				return getStringTable();
			}
		}.names().clone();
	}
}
