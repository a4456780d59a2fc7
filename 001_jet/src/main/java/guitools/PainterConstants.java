package guitools;

/**
 * Drawing constants of the report painters.
 */
public class PainterConstants {
	public static final int DEFAULT_SHADOW_WIDTH = 4;

	/** Offset of a drop shadow, in report units. */
}
