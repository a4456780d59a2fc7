package jet.web.dhtml;

import java.io.IOException;

/**
 * The online help service of a server.
 */
public interface HelpAPI {
	char[] copyText(String path) throws IOException;

	byte[] copyOctet(String path) throws IOException;
}
