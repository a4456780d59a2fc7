/*
 * Gives a web tier two ways to work on a server file: open returns an int session that close,
 * getpos, length, read, seek and write take, and openEx returns a FileStream with the same
 * operations. The mode string is passed through as given.
 */
package jet.webreport;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads files of the server for a web tier.
 */
public interface FileAccessService {
	boolean exists(String file);

	/**
	 * The returned int is the only handle to the file, so each open is paired with close of the
	 * same session.
	 */
	int open(String filename, String mode) throws FileNotFoundException;

	FileStream openEx(String filename, String mode) throws FileNotFoundException;

	void close(int session) throws IOException;

	long getpos(int session) throws IOException;

	long length(int session) throws IOException;

	byte[] read(int session, int len) throws IOException;

	void seek(int session, long pos) throws IOException;

	void write(int session, byte[] buf) throws IOException;

	void destroy();

	/** An open file of the server. */
	interface FileStream {
		void close() throws IOException;
		long length() throws IOException;
		long getpos() throws IOException;
		void seek(long pos) throws IOException;
		byte[] read(int maxbytes) throws IOException;
		void write(byte[] buffer) throws IOException;
	}
}
