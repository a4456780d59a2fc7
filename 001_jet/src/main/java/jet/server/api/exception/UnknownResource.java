package jet.server.api.exception;

import jet.JSException;
import jet.JSvrResource;

/*
 * this class represents a exception when an unknown resource is
 * requested.
 */
public class UnknownResource
        extends JSException {
    /**
     * Keep this fixed so serialized instances stay compatible between server and clients.
     */
    private static final long serialVersionUID = -4857903109050539328L;
    /**
     * The name of the unknown resource
     */
    String resourceName;

    /**
     * Creates a UnknownResource
     * @param errorCode the error code of this exception
     * @param params the parameters for the error message
     * @param throwable the parent throwable
     */
    public UnknownResource(int errorCode, Object[] params, Throwable throwable) {
        super(errorCode, params, throwable);
    }


    /**
     * Creates a UnknownResource
     * @param errorCode the error code of this exception
     * @param throwable the parent throwable
     */
    public UnknownResource(int errorCode, Throwable throwable) {
        super(errorCode, throwable);
    }

    /**
     * Creates a UnknownResource
     * @param errorCode the error code of this exception
     */
    public UnknownResource(int errorCode) {
        super(errorCode);
    }

    /**
     * Creates a UnknownResource
     * @param throwable the parent throwable
     */
    public UnknownResource(Throwable throwable) {
        super(throwable);
    }

    /**
     * Constructs an {@code UnknownResource} with the specified resource name.
     * @param aResourceName the name of the unknown resource
     */
    public UnknownResource(String aResourceName) {
        // The string is stored as the resource name, not passed on as a detail message. This
        // differs from the String constructor in the sibling exceptions.
        super();
        resourceName = aResourceName;
    }

    /**
     * Returns the detail message of this UnknowResource
     *
     * @return  the detail message
     */
    public String getMessage() {

        // Only the String constructor sets resourceName. Instances built any other way fall back
        // to the superclass message.
        if (resourceName != null) {
            // The name is formatted into the localized RSC_ERROR4 text.
            return JSvrResource.getMessage("RSC_ERROR4", (Object) resourceName) ;
        } else {
            return super.getMessage();
        }
    }
}
