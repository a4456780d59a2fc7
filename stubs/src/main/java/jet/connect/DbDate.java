// Stand-in for the engine's date column value.
package jet.connect;

public class DbDate extends DbDateTime {
}
