/*
 * Converts lengths between inches, report units and pixels, rounding each integer result to the
 * nearest whole number.
 */
package guitools.toolkit;

/** Lengths of a report: a unit is 1/96 inch; pixels are counted at a resolution (dots per inch). */
public class Unit {
	public static final int SCREEN_DPI = 96;
	public static final int UNITS_PER_INCH = 96;

	public static int convertInchToPixel(double inches) {
		return (int) Math.round(inches * SCREEN_DPI);
	}

	public static int convertInchToUnit(double inches) {
		return (int) Math.round(inches * UNITS_PER_INCH);
	}

	/**
	 * At SCREEN_DPI the ratio is 96/96, so the pixel count equals the unit count.
	 */
	public static int convertPixelToUnit(int pixels) {
		return convertPixelToUnit(pixels, SCREEN_DPI);
	}

	public static int convertPixelToUnit(int pixels, int dpi) {
		// E.g. 150 pixels at 300 dpi: 150 * 96 / 300 = 48 units.
		return (int) Math.round(pixels * (double) UNITS_PER_INCH / dpi);
	}

	public static double convertUnitToInch(int units) {
		return units / (double) UNITS_PER_INCH;
	}

	public static int convertUnitToPixel(int units) {
		return convertUnitToPixel(units, SCREEN_DPI);
	}

	public static int convertUnitToPixel(int units, int dpi) {
		// E.g. 48 units at 300 dpi: 48 * 300 / 96 = 150 pixels.
		return (int) Math.round(units * (double) dpi / UNITS_PER_INCH);
	}
}
