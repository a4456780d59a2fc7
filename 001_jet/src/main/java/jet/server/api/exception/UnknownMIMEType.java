package jet.server.api.exception;

import jet.JSException;
import jet.JSvrResource;

/**
 * A UnknownMIMEType will be thrown when a file with an unknown extension can not be sent to
 * the client
 */
public class UnknownMIMEType extends JSException {


    /**
     * Keep this fixed so serialized instances stay compatible between server and clients.
     */
    private static final long serialVersionUID = -4857903109050539327L;

    /**
     * Creates a UnknownMIMEType
     * @param errorCode the error code of this exception
     * @param params the parameters for the error message
     * @param throwable the parent throwable
     */
    public UnknownMIMEType(int errorCode, Object[] params, Throwable throwable) {
        super(errorCode, params, throwable);
    }


    /**
     * Creates a UnknownMIMEType
     * @param errorCode the error code of this exception
     * @param throwable the parent throwable
     */
    public UnknownMIMEType(int errorCode, Throwable throwable) {
        super(errorCode, throwable);
    }

    /**
     * Creates a UnknownMIMEType
     * @param errorCode the error code of this exception
     */
    public UnknownMIMEType(int errorCode) {
        super(errorCode);
    }

    /**
     * Creates a UnknownMIMEType
     * @param throwable the parent throwable
     */
    public UnknownMIMEType(Throwable throwable) {
        super(throwable);
    }

    /**
     * Creates a UnknownMIMEType
     * @param message the detail message
     */
    public UnknownMIMEType(String message) {
        super(message);
    }

    /**
     * Returns a string containing the error message
     * @return a string containing the error message
     */
    public String getMessage() {

        // Every constructor's message gets the server name from JSvrResource as a prefix. Code
        // that compares message text must not expect the bare superclass message.
        return new String("Somthing wrong with " + JSvrResource.getMessage("SERVERNAME") + " - " + super.getMessage());
    }

}
