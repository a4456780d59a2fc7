/*
 * Opens files as random-access streams and hands out integer session handles that map back to
 * them, so callers can read, write, seek and close by number. open wraps openEx, stores the stream
 * in a map keyed by the handle, and each per-session method finds its stream through
 * getFileStream. A shared instance and a reference count are guarded by a lock on the class
 * object. getInstance and the constructor raise the count, while destroy lowers it and, once it is
 * zero or below, closes and drops every registered stream. finalize also calls destroy.
 */
package jet.webreport.service;

import com.jinfonet.util.JDLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;

import jet.webreport.FileAccessService;

public class FileAccessServiceImpl implements FileAccessService {

	/**
	 * Wraps one RandomAccessFile, and each method forwards to it; the mode string goes straight to
	 * RandomAccessFile.
	 */
	private class FileStreamImpl implements FileStream {
		private RandomAccessFile file = null;

		public FileStreamImpl(String filename, String mode)
			throws FileNotFoundException {
			try {
				file = new RandomAccessFile(filename, mode);
			} catch (FileNotFoundException e) {
				// The failure is logged at level 2 when that level is enabled, then rethrown
				// unchanged, so the caller still receives it.
				if (JDLog.isError(2)) JDLog.error(2, e);
				throw e;
			}
		}

		public void close() throws IOException {
			file.close();
		}

		public long length() throws IOException {
			return file.length();
		}

		public long getpos() throws IOException {
			return file.getFilePointer();
		}

		public void seek(long pos) throws IOException {
			file.seek(pos);
		}

		public byte[] read(int len) throws IOException {
			byte[] buf;
			// The buffer is sized to the smaller of len and the bytes left after the current
			// position: with length 100, position 90 and len 32, a 10-byte buffer is read.
			long l = length() - getpos();
			if ((l > len))
				buf = new byte[len];
			else
				buf = new byte[(int) l];

			// The count returned by this single read call is not used; the buffer is returned at
			// its allocated size.
			file.read(buf);
			return buf;
		}

		public void write(byte[] buf) throws IOException {
			file.write(buf);
		}

	}

	static private FileAccessServiceImpl instance = null;

	static private int refCount = 0;

	/**
	 * Created lazily by open; keys are the Integer handles that open returned.
	 */
	private HashMap streams;//Integer FileStream

	public static FileAccessService getInstance() {
		// Every synchronized block in the class locks the same Class object, loaded on first use
		// through classForName.
		synchronized (ownClass == null ? (ownClass = classForName("jet.webreport.service.FileAccessServiceImpl"))
				: ownClass) {
			if (instance == null)
				instance = new FileAccessServiceImpl();
			// On the very first call the constructor has already counted itself, so the count goes
			// from 0 to 2.
			refCount++;
		}
		return instance;
	}

	public static void release() {
		synchronized (ownClass == null ? (ownClass = classForName("jet.webreport.service.FileAccessServiceImpl"))
				: ownClass) {
			// Only the count changes; no stream is closed and the shared instance stays set.
			refCount--;
		}
	}

	public FileAccessServiceImpl() {
		synchronized (ownClass == null ? (ownClass = classForName("jet.webreport.service.FileAccessServiceImpl"))
				: ownClass) {
			// The first object built becomes the shared instance. Later ones are still counted but
			// do not replace it.
			if (instance == null) {
				refCount++;
				instance = this;
			} else
				refCount++;
		}
	}

	public void destroy() {
		synchronized (ownClass == null ? (ownClass = classForName("jet.webreport.service.FileAccessServiceImpl"))
				: ownClass) {
			refCount--;
			// Streams stay open while any reference is still counted.
			if (refCount > 0)
				return;

		if (streams == null)
			return;

		Iterator it = streams.keySet().iterator();
		while (it.hasNext()) {
			Integer key = (Integer) it.next();
			FileStream fs = (FileStream) streams.get(key);
			try {
				fs.close();
			} catch (IOException e) {
			}
			// Removing through the iterator keeps the traversal valid. Close failures are ignored
			// so that every entry is still removed.
			it.remove();
		}
		}
	}

	public boolean exists(String file) {
		return new File(file).exists();
	}

	public FileStream openEx(String filename, String mode)
		throws FileNotFoundException {
		return new FileStreamImpl(filename, mode);
	}

	public int open(String filename, String mode) throws FileNotFoundException {
		FileStream fs = openEx(filename, mode);
		// The handle is the stream object's hash code; callers must pass it back to every later
		// call.
		int session = fs.hashCode();

		synchronized (ownClass == null ? (ownClass = classForName("jet.webreport.service.FileAccessServiceImpl"))
				: ownClass) {
			if (streams == null)
				streams = new HashMap();
			streams.put(new Integer(session), fs);
		}

		return session;
	}

	public void close(int session) throws IOException {
		synchronized (ownClass == null ? (ownClass = classForName("jet.webreport.service.FileAccessServiceImpl"))
				: ownClass) {
			Integer key = new Integer(session);
			// An unknown handle makes remove return null, so nothing is closed and no error is
			// raised.
			Object obj = streams.remove(key);
			if (obj != null) {
				FileStream fs = (FileStream) obj;
				fs.close();
			}
		}
	}

	public long getpos(int session) throws IOException {
		return getFileStream(session).getpos();
	}

	public long length(int session) throws IOException {
		return getFileStream(session).length();
	}

	public byte[] read(int session, int len) throws IOException {
		return getFileStream(session).read(len);
	}

	public void seek(int session, long pos) throws IOException {
		getFileStream(session).seek(pos);
	}

	public void write(int session, byte[] buf) throws IOException {
		getFileStream(session).write(buf);
	}

	public FileStream getFileStream(int session) throws FileNotFoundException {
		Integer key = new Integer(session);
		if (streams.containsKey(key)) {
			FileStream fs = (FileStream) streams.get(key);
			return fs;
		}
		// An unknown handle fails with the handle number as the message.
		throw new FileNotFoundException(key.toString());
	}

	protected void finalize() throws Throwable {
		destroy();
		super.finalize();
	}
	static Class ownClass;
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can
	 * be used inside a lock expression.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
