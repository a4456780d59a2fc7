package jet.server.api.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

import jet.JCliResource;
import jet.JSException;

/**
 * If user is not permitted to access resource then a NoPrivilegeException will be thrown
 */
public class NoPrivilegeException extends JSException {
    /**
     * The exceptions in this package are declared on RMI interfaces, so they are serialized to
     * clients. Keep this value unchanged, or clients built against the old class can no longer
     * deserialize it.
     */
    private static final long serialVersionUID = -4857903109050539317L;

    /**
     * Only the (String, Throwable) constructor sets this. The other constructors hand their
     * throwable to the superclass and leave this null.
     */
    private Throwable originalThrowable = null;

    /**
     * Creates a NoPrivilegeException
     * @param errorCode the error code of this exception
     * @param params the parameters for the error message
     * @param throwable the parent throwable
     */
    public NoPrivilegeException(int errorCode, Object[] params, Throwable throwable) {
        super(errorCode, params, throwable);
    }


    /**
     * Creates a NoPrivilegeException
     * @param errorCode the error code of this exception
     * @param throwable the parent throwable
     */
    public NoPrivilegeException(int errorCode, Throwable throwable) {
        super(errorCode, throwable);
    }

    /**
     * Creates a NoPrivilegeException
     * @param errorCode the error code of this exception
     */
    public NoPrivilegeException(int errorCode) {
        super(errorCode);
    }

    /**
     * Creates a NoPrivilegeException
     * @param throwable the parent throwable
     */
    public NoPrivilegeException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Creates a NoPrivilegeException
     * @param message the detail message
     * @param params the parameters for the error message
     * @param throwable the parent throwable
     */
    public NoPrivilegeException(String message, Object[] params, Throwable throwable) {
        super(message, params, throwable);
    }

    /**
     * Creates a NoPrivilegeException
     * @param message the detail message
     */
    public NoPrivilegeException(String message) {
        super(message);
    }

    /**
     * Creates a NoPrivilegeException
     * @param message the detail message
     * @param aThrowable the original throwable
     */
    public NoPrivilegeException(String message, Throwable aThrowable) {
        // The cause is kept here instead of being passed to super. That is why toString can append
        // its full stack trace.
        super(message);
        originalThrowable = aThrowable;
    }

    /**
     * Returns the original throwable
     * @return the original throwable
     */
    public Throwable getOriginalThrowable() {
        return originalThrowable;
    }

    /**
     * Returns the string representation of this throwable
     * @return the string representation of this throwable
     */
    public String toString() {
        StringWriter sw = new StringWriter();

        // With no original throwable, toString is just super.toString(). Otherwise it appends "[",
        // the CS_MSG_111 label, ":", the stack trace and "]".
        if (originalThrowable != null)
            originalThrowable.printStackTrace(new PrintWriter(sw));

        return super.toString()
                + ((
                        originalThrowable != null ?
                        "[" + JCliResource.getMessage("CS_MSG_111") + ":" + (sw.toString())
                        + "]" : ""
                        ));
    }
}
