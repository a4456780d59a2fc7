// Stand-in for the report loader's exception for a report file that cannot be read.
package jet.jetc;

public class ReadFailureException extends Exception
{
    public ReadFailureException(String message) {
        super(message);
    }
}
