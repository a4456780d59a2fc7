/*
 * Lets web report code read and write files held by a remote service in two ways. One way uses
 * integer file IDs returned by open, which callers pass to length, getpos, seek, read and write
 * and finally to close. The other way uses openEx, which wraps the remote stream in the inner
 * JRFileStream. JRFileStream's methods follow the same RemoteException rules as the outer class.
 * destroy simply forwards to the remote service.
 */
package jet.server.jrrmisvr.dhtml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

import jet.server.intf.dhtml.RemoteFileAccessService;
import jet.server.log.ServiceLogger;
import jet.webreport.FileAccessService;

/**
 * Adapter from RemoteFileAccessService to FileAccessService. A RemoteException is logged and
 * replaced with false, 0 or null, or dropped for void methods other than write, which rethrows
 * it. FileNotFoundException and other IOExceptions raised by the remote calls still reach the
 * caller.
 */
public class JRFileAccessService implements FileAccessService
{
	/**
	 * Set once by the constructor and used by every outer method. The inner stream class keeps its
	 * own reference instead.
	 */
	private RemoteFileAccessService remote = null;
	public JRFileAccessService(RemoteFileAccessService remote)
	{
		this.remote = remote;
	}
	
	public boolean exists (String path)
	{
		try {
			return this.remote.exists(path);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}
	
	/**
	 * Returns 0 after a logged RemoteException, so a failed open gives the same value as a remote
	 * file ID of 0. FileNotFoundException from the remote side passes through.
	 */
	public int open (String filename, String mode) throws FileNotFoundException
	{
		try {
			return this.remote.open(filename,mode);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}
	
	/**
	 * Each call wraps the remote stream in a new JRFileStream. On RemoteException no wrapper is
	 * built and null is returned instead.
	 */
	public FileStream openEx (String filename, String mode) throws FileNotFoundException
	{
		try {
			return new JRFileStream(this.remote.openEx(filename,mode));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	public long length (int fileid) throws IOException
	{
		try {
			return this.remote.length(fileid);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}
	
	public long getpos (int fileid) throws IOException
	{
		try {
			return this.remote.getpos(fileid);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return 0;
		}
	}
	
	public void seek (int fileid, long offset) throws IOException
	{
		try {
			this.remote.seek(fileid,offset);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);			
		}
	}
	
	/**
	 * The byte array is whatever the remote read returns. It is null only when the RMI call itself
	 * failed.
	 */
	public byte[] read (int fileid, int bytesToRead) throws IOException
	{
		try {
			return this.remote.read(fileid,bytesToRead);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
	
	/**
	 * seek and close report a RemoteException only in the log, so the caller carries on as
	 * though the call succeeded. write logs it and rethrows it.
	 */
	public void write (int fileid, byte[] buffer) throws IOException
	{
		try {
			this.remote.write(fileid,buffer);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			// This rethrow fits the IOException clause because RemoteException is a subclass of
			// IOException.
			throw e;
		}
	}
	
	public void close (int fileid) throws IOException
	{
		try {
			this.remote.close(fileid);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);			
		}
	}
	
	public void destroy() 
	{
		try {
			this.remote.destroy();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);			
		}
	}
	
	/**
	 * A non-static inner class, so each instance also holds its enclosing JRFileAccessService. Its
	 * own remote field shadows the outer one of the same name, and only that stream reference is
	 * used.
	 */
	class JRFileStream implements FileStream
	{
		private RemoteFileAccessService.RemoteFileStream remote = null;
		public JRFileStream(RemoteFileAccessService.RemoteFileStream remote)
		{
			this.remote = remote;
		}		
		
		public void close() throws IOException
		{
			try {
				this.remote.close();
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
			}
		}
		
		public long length () throws IOException		
		{
			try {
				return this.remote.length();
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
				return 0;
			}
		}
		
		public long getpos () throws IOException
		{
			try {
				return this.remote.getpos();
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
				return 0;
			}
		}
					
		public void seek (long pos) throws IOException
		{
			try {
				this.remote.seek(pos);
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
			}
		}
			
		public byte[] read (int maxbytes) throws IOException
		{
			try {
				return this.remote.read(maxbytes);
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
				return null;
			}
		}
			
		public void write (byte[] buffer) throws IOException
		{
			try {
				this.remote.write(buffer);
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
				// As in the outer write, the failure is logged and rethrown. This is the only
				// stream method that lets a RemoteException reach the caller.
				throw e;
			}
		}
	}
}
