/*
 * Exposes a local file access service to RMI clients by passing every call unchanged to the
 * wrapped FileAccessService. It offers two styles of access. The handle methods take the int that
 * open returns and need it passed back on each later call. openEx instead wraps the service's own
 * stream in a separately exported remote object whose methods need no handle. In both styles a
 * caller opens first, then reads, writes or seeks, and closes last; destroy goes straight to the
 * service.
 */
package jet.server.jrserver.rmi.dhtml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.dhtml.RemoteFileAccessService;
import jet.webreport.FileAccessService;

public class JRRemoteFileAccessService extends UnicastRemoteObject implements RemoteFileAccessService {

    /**
     * Set once by the constructor and dereferenced by every remote method below, so a null
     * argument fails only at the first call.
     */
    private FileAccessService fileAccessService = null;

    public JRRemoteFileAccessService(FileAccessService fileAccessService)
            throws RemoteException {
        // The object is exported as soon as it is built, on the port parsed from the server's
        // fixed RMI port setting with 0 as the fallback; under RMI, port 0 lets the runtime pick
        // any free port.
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
        this.fileAccessService = fileAccessService;
    }

    public boolean exists(String fileName) throws RemoteException {
        return this.fileAccessService.exists(fileName);
    }

    public int open(String filename, String mode)
            throws FileNotFoundException, RemoteException {
        return this.fileAccessService.open(filename, mode);
    }

    public RemoteFileStream openEx(String filename, String mode)
            throws FileNotFoundException, RemoteException {
        // Each call exports a new remote stream object, so the client receives a stub for it
        // rather than a copy of the local stream.
        return new JRRemoteFileStream(this.fileAccessService.openEx(filename, mode));
    }

    public long length(int handle) throws IOException, RemoteException {
        return this.fileAccessService.length(handle);
    }

    public long getpos(int handle) throws IOException, RemoteException {
        return this.fileAccessService.getpos(handle);
    }

    public void seek(int handle, long offs) throws IOException,
            RemoteException {
        this.fileAccessService.seek(handle, offs);
    }

    public byte[] read(int handle, int maxlen) throws IOException,
            RemoteException {
        return this.fileAccessService.read(handle, maxlen);
    }

    public void write(int handle, final byte[] buf) throws IOException,
            RemoteException {
        this.fileAccessService.write(handle, buf);
    }

    public void close(int handle) throws IOException, RemoteException {
        this.fileAccessService.close(handle);
    }

    public void destroy() throws RemoteException {
        this.fileAccessService.destroy();
    }

    class JRRemoteFileStream extends UnicastRemoteObject implements
            RemoteFileStream {

        private FileAccessService.FileStream fileStream = null;

        public JRRemoteFileStream(FileAccessService.FileStream fileStream) throws RemoteException {
            super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
            this.fileStream = fileStream;
        }

        public void close() throws IOException, RemoteException {
            fileStream.close();
        }

        public long length() throws IOException, RemoteException {
            return fileStream.length();
        }

        public long getpos() throws IOException, RemoteException {
            return fileStream.getpos();
        }

        public void seek(long offs) throws IOException, RemoteException {
            fileStream.seek(offs);
        }

        public byte[] read(int maxlen) throws IOException,
                RemoteException {
            return fileStream.read(maxlen);
        }

        public void write(final byte[] buf) throws IOException, RemoteException {
            fileStream.write(buf);
        }

    }

}
