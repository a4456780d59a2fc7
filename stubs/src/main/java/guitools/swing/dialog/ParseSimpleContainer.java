/*
 * Stand-in for the designer GUI framework's parser of dialog descriptions into a container.
 * The server builds no dialogs: it keeps the container it is given and reads nothing.
 */
package guitools.swing.dialog;

import java.awt.Container;
import java.net.URL;

public class ParseSimpleContainer {
	public ParseSimpleContainer(Container parent, URL resource) {
	}

	public ParseSimpleContainer(URL resource) {
	}
}
