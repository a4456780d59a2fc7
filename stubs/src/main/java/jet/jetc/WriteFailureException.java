// Stand-in for the report loader's exception for a report file that cannot be written.
package jet.jetc;

public class WriteFailureException extends Exception
{
    public WriteFailureException(String message) {
        super(message);
    }
}
