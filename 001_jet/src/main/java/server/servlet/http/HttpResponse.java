/*
 * Builds an HTTP/1.1 response for one request. Bytes written through getOutputStream() or
 * getWriter() go to the private write(), which keeps them in a memory buffer until they would
 * overflow bufferSize; commit() then sends the status line and headers, followed by the buffer.
 * Status, headers, content type and length can change only until that commit, and setters called
 * later are ignored. finish() drains the writer and commits with last=true, so a body held wholly
 * in the buffer gets an exact Content-Length; any output after that is dropped. Keep-alive starts
 * from KeepAliveInitValue and the request's wish, and is cleared when the length is unknown or
 * wrong.
 */
package server.servlet.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import jet.server.util.HtmlEncoder;

/**
 * The response to one HttpRequest. Output is buffered until the buffer fills, the buffer is
 * flushed or the response ends; a response that ends within the buffer gets a Content-Length,
 * so the connection can be kept alive.
 */
public class HttpResponse implements HttpServletResponse {
	/** encoding of getWriter() when none is set; null means ISO-8859-1 */
	public static String outputEncoding;
	/** whether connections are kept alive between requests (server.connection.keepalive) */
	public static boolean KeepAliveInitValue = true;

	/**
	 * The constructor sets req.response to this, and sendRedirect reads the scheme, host, port and
	 * URI from req.
	 */
	private HttpRequest req;
	private OutputStream out;
	/**
	 * contentLength -1 means the length is unknown; commit() fills it in only when the whole body
	 * is still in the buffer.
	 */
	private int status = SC_OK, contentLength = -1, bufferSize = 8192;
	private String message, contentType, charEncoding;
	/**
	 * These are parallel lists: index i of headerNames pairs with index i of headerValues, so both
	 * must change together. Repeated names are allowed.
	 */
	private Vector headerNames = new Vector(), headerValues = new Vector();
	private Locale locale = Locale.getDefault();
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	/**
	 * written counts every byte given to write() before finish, HEAD bodies included, so finish()
	 * can compare it with the declared length.
	 */
	private long written;
	/**
	 * flushingWriter keeps the stream's flush() from committing while flushWriter() only moves the
	 * writer's pending characters into the buffer.
	 */
	private boolean committed, finished, keepAlive, headOnly, flushingWriter;
	private ServletOutputStream stream;
	private PrintWriter writer;

	HttpResponse(HttpRequest req, OutputStream out) {
		this.req = req;
		this.out = out;
		req.response = this;
		keepAlive = KeepAliveInitValue && req.wantsKeepAlive();
		// A HEAD response sends headers only; write() counts its bytes but discards them.
		headOnly = "HEAD".equals(req.getMethod());
	}

	boolean isKeepAlive() {
		return keepAlive;
	}

	void setKeepAlive(boolean b) {
		keepAlive = b;
	}

	private void write(byte[] b, int off, int len) throws IOException {
		if (finished)
			return;
		// The count is taken before the HEAD check, so commit(true) still reports the body length.
		// For example, a servlet writing 120 bytes to a HEAD request yields Content-Length: 120
		// and no body.
		written += len;
		if (headOnly)
			return;
		// With the default 8192, a 100-byte write after 8000 buffered bytes is buffered. A
		// 300-byte write (8300 > 8192) instead commits, sending the headers and the 8000 bytes,
		// and the 300 bytes then go directly to out.
		if (!committed && buffer.size() + len <= bufferSize) {
			buffer.write(b, off, len);
			return;
		}
		commit(false);
		out.write(b, off, len);
	}

	private void commit(boolean last) throws IOException {
		if (committed)
			return;
		committed = true;
		// Only on the final commit is written the whole body length; an earlier commit from a full
		// buffer or flushBuffer() leaves it unknown.
		if (last && contentLength < 0)
			contentLength = (int) written;
		// Without a length, the client can find the end of the body only when the connection
		// closes.
		if (contentLength < 0)
			keepAlive = false;
		StringBuffer h = new StringBuffer("HTTP/1.1 ").append(status).append(' ');
		h.append(message != null ? message : reason(status)).append("\r\n");
		// A Date header set by the servlet is kept; otherwise the current time is added.
		if (!containsHeader("Date"))
			h.append("Date: ").append(formatDate(System.currentTimeMillis())).append("\r\n");
		if (contentType != null)
			h.append("Content-Type: ").append(getContentType()).append("\r\n");
		if (contentLength >= 0)
			h.append("Content-Length: ").append(contentLength).append("\r\n");
		for (int i = 0; i < headerNames.size(); i++)
			h.append(headerNames.elementAt(i)).append(": ").append(headerValues.elementAt(i)).append("\r\n");
		// Connection always comes last and carries the keepAlive value decided above.
		h.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
		out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
		buffer.writeTo(out);
		// The buffer is emptied after it is sent, because later bytes bypass it and go straight to
		// out.
		buffer.reset();
	}

	/**
	 * Ends the response: later output is dropped.
	 */
	void finish() throws IOException {
		if (finished)
			return;
		// The writer is drained before finished is set, since write() drops everything once
		// finished is true.
		flushWriter();
		finished = true;
		commit(true);
		out.flush();
		// If the declared length differs from what was written (for example 500 declared, 300
		// written), the client still expects bytes, so the connection is not reused.
		if (!headOnly && written != contentLength)
			keepAlive = false;
	}

	/**
	 * Moves what the writer holds into the buffer without committing.
	 */
	private void flushWriter() {
		if (writer != null) {
			flushingWriter = true;
			writer.flush();
			flushingWriter = false;
		}
	}

	private static String reason(int code) {
		switch (code) {
			case SC_OK: return "OK";
			case SC_NO_CONTENT: return "No Content";
			case SC_MOVED_PERMANENTLY: return "Moved Permanently";
			case SC_MOVED_TEMPORARILY: return "Found";
			case SC_NOT_MODIFIED: return "Not Modified";
			case SC_BAD_REQUEST: return "Bad Request";
			case SC_UNAUTHORIZED: return "Unauthorized";
			case SC_FORBIDDEN: return "Forbidden";
			case SC_NOT_FOUND: return "Not Found";
			case SC_METHOD_NOT_ALLOWED: return "Method Not Allowed";
			case SC_INTERNAL_SERVER_ERROR: return "Internal Server Error";
			case SC_NOT_IMPLEMENTED: return "Not Implemented";
			case SC_SERVICE_UNAVAILABLE: return "Service Unavailable";
			// Codes not listed get a generic phrase; for example, 418 gives "Status 418".
			default: return "Status " + code;
		}
	}

	private static String formatDate(long date) {
		// A new SimpleDateFormat is made per call, so concurrent handlers never share one. It uses
		// English names and GMT, as HTTP dates require.
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(date));
	}

	public String getCharacterEncoding() {
		// The order of precedence is this response's encoding, then the server-wide
		// outputEncoding, then ISO-8859-1.
		return charEncoding != null ? charEncoding : outputEncoding != null ? outputEncoding : "ISO-8859-1";
	}

	public String getContentType() {
		// A charset is appended only to a text/ type that lacks one, and only once an encoding is
		// set or a writer exists. For example, "text/html" with a writer and UTF-8 yields
		// "text/html; charset=UTF-8", while "image/png" comes back unchanged.
		if (contentType == null || contentType.toLowerCase().indexOf("charset=") >= 0
				|| (charEncoding == null && writer == null) || !contentType.startsWith("text/"))
			return contentType;
		return contentType + "; charset=" + getCharacterEncoding();
	}

	public ServletOutputStream getOutputStream() throws IOException {
		// There is one stream per response, and the writer wraps it, so all output meets the same
		// buffer.
		if (stream == null) {
			stream = new ServletOutputStream() {
				public void write(int b) throws IOException {
					HttpResponse.this.write(new byte[] {(byte) b}, 0, 1);
				}

				public void write(byte[] b, int off, int len) throws IOException {
					HttpResponse.this.write(b, off, len);
				}

				public void flush() throws IOException {
					// A servlet's explicit flush commits the response; a flush caused by
					// flushWriter() does not.
					if (!flushingWriter)
						flushBuffer();
				}

				public void close() throws IOException {
					finish();
				}
			};
		}
		return stream;
	}

	public PrintWriter getWriter() throws IOException {
		// The encoding is fixed when the writer is created, and later charset changes are ignored.
		if (writer == null)
			writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), getCharacterEncoding()));
		return writer;
	}

	public void setCharacterEncoding(String enc) {
		if (writer == null && !committed)
			charEncoding = enc;
	}

	public void setContentLength(int len) {
		if (!committed)
			contentLength = len;
	}

	public void setContentType(String type) {
		if (committed)
			return;
		contentType = type;
		// The charset is the text after "charset="; for example, "text/html; charset=UTF-8" sets
		// charEncoding to UTF-8.
		int i = type == null ? -1 : type.toLowerCase().indexOf("charset=");
		if (i >= 0 && writer == null)
			charEncoding = type.substring(i + 8).trim();
	}

	public void setBufferSize(int size) {
		bufferSize = size;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public void flushBuffer() throws IOException {
		if (finished)
			return;
		// Pending writer characters enter the buffer first, so they go out with this commit.
		flushWriter();
		commit(false);
		out.flush();
	}

	public void resetBuffer() {
		// Once the headers are sent, nothing can be taken back.
		if (committed)
			throw new IllegalStateException("Response already committed");
		// The writer is drained into the buffer first, so its pending characters are discarded
		// with the buffer instead of appearing later.
		flushWriter();
		buffer.reset();
		// written restarts at zero, so a later commit(true) measures only the new body.
		written = 0;
	}

	public boolean isCommitted() {
		return committed;
	}

	public void reset() {
		// Clearing the body throws if the response is committed, before any state is touched. The
		// writer, keep-alive flag and locale stay.
		resetBuffer();
		status = SC_OK;
		message = null;
		contentType = null;
		charEncoding = null;
		contentLength = -1;
		headerNames.removeAllElements();
		headerValues.removeAllElements();
	}

	public void setLocale(Locale loc) {
		locale = loc;
	}

	public Locale getLocale() {
		return locale;
	}

	public void addCookie(Cookie c) {
		StringBuffer sb = new StringBuffer(c.getName()).append('=').append(c.getValue());
		// Max-Age is matched by an Expires date counted from now; for example, 3600 gives one hour
		// ahead. A negative max age omits both.
		if (c.getMaxAge() >= 0)
			sb.append("; Max-Age=").append(c.getMaxAge()).append("; Expires=").append(formatDate(System.currentTimeMillis() + c.getMaxAge() * 1000L));
		if (c.getPath() != null)
			sb.append("; Path=").append(c.getPath());
		if (c.getDomain() != null)
			sb.append("; Domain=").append(c.getDomain());
		if (c.getSecure())
			sb.append("; Secure");
		addHeader("Set-Cookie", sb.toString());
	}

	public boolean containsHeader(String name) {
		// Content-Type and Content-Length live in fields, not in the header lists.
		if (name.equalsIgnoreCase("Content-Type"))
			return contentType != null;
		if (name.equalsIgnoreCase("Content-Length"))
			return contentLength >= 0;
		for (int i = 0; i < headerNames.size(); i++) {
			if (name.equalsIgnoreCase((String) headerNames.elementAt(i)))
				return true;
		}
		return false;
	}

	public String encodeURL(String url) {
		return url;
	}

	public String encodeRedirectURL(String url) {
		return url;
	}

	public String encodeUrl(String url) {
		return url;
	}

	public String encodeRedirectUrl(String url) {
		return url;
	}

	public void sendError(int code, String msg) throws IOException {
		// This throws IllegalStateException once committed, so an error page never follows output
		// already sent.
		resetBuffer();
		status = code;
		// The status line uses the standard reason phrase; msg appears only, HTML-encoded, in the
		// page body.
		message = null;
		contentLength = -1;
		setContentType("text/html; charset=UTF-8");
		byte[] b = ("<html><head><title>Error " + code + "</title></head><body><h2>Error " + code + "</h2><p>"
				+ (msg == null ? "" : HtmlEncoder.encode(msg)) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
		write(b, 0, b.length);
		finish();
	}

	public void sendError(int code) throws IOException {
		sendError(code, reason(code));
	}

	public void sendRedirect(String location) throws IOException {
		resetBuffer();
		if (location.indexOf("://") < 0) {
			String base = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort();
			if (!location.startsWith("/")) {
				String uri = req.getRequestURI();
				location = uri.substring(0, uri.lastIndexOf('/') + 1) + location;
			}
			location = base + location;
		}
		status = SC_MOVED_TEMPORARILY;
		setHeader("Location", location);
		// No body is written, so unless a length was set earlier, finish() sends Content-Length:
		// 0.
		finish();
	}

	public void setDateHeader(String name, long date) {
		setHeader(name, formatDate(date));
	}

	public void addDateHeader(String name, long date) {
		addHeader(name, formatDate(date));
	}

	public void setHeader(String name, String value) {
		if (committed)
			return;
		// The loop walks backwards, so removing an element does not skip the next one; every
		// case-insensitive match is removed.
		for (int i = headerNames.size() - 1; i >= 0; i--) {
			if (name.equalsIgnoreCase((String) headerNames.elementAt(i))) {
				headerNames.removeElementAt(i);
				headerValues.removeElementAt(i);
			}
		}
		addHeader(name, value);
	}

	public void addHeader(String name, String value) {
		if (committed)
			return;
		// These two go to their setters so commit() sees them; a non-numeric Content-Length throws
		// NumberFormatException.
		if (name.equalsIgnoreCase("Content-Type"))
			setContentType(value);
		else if (name.equalsIgnoreCase("Content-Length"))
			setContentLength(Integer.parseInt(value.trim()));
		else if (value != null) {
			headerNames.addElement(name);
			headerValues.addElement(value);
		}
	}

	public void setIntHeader(String name, int value) {
		setHeader(name, String.valueOf(value));
	}

	public void addIntHeader(String name, int value) {
		addHeader(name, String.valueOf(value));
	}

	public void setStatus(int code) {
		if (!committed) {
			status = code;
			message = null;
		}
	}

	public void setStatus(int code, String msg) {
		if (!committed) {
			status = code;
			message = msg;
		}
	}
}
