// Stand-in for the report upgrader's exception for a report it cannot upgrade.
package jet.upgrade;

public class JUpgradeNotSupportedException extends Exception
{
    public JUpgradeNotSupportedException(String message) {
        super(message);
    }
}
