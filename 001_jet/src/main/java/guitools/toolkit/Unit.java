package guitools.toolkit;

public class Unit {
	public static final int SCREEN_DPI = 96;
	public static final int UNITS_PER_INCH = 96;

	public static int convertInchToPixel(double p0) {
		return (int) Math.round(p0 * SCREEN_DPI);
	}

	public static int convertInchToPixel(int p0) {
		return (int) Math.round(p0 * SCREEN_DPI);
	}

	public static int convertInchToUnit(double p0) {
		return (int) Math.round(p0 * UNITS_PER_INCH);
	}

	public static int convertPixelToUnit(int p0) {
		return p0 * UNITS_PER_INCH / SCREEN_DPI;
	}

	public static int convertPixelToUnit(int p0, int p1) {
		return p0 * UNITS_PER_INCH / p1;
	}

	public static double convertUnitToInch(int p0) {
		return p0 / (double) UNITS_PER_INCH;
	}

	public static int convertUnitToPixel(int p0, int p1) {
		return (int) Math.round(p0 * (double) p1 / UNITS_PER_INCH);
	}
}
