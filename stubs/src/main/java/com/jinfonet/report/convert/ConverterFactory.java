// Stand-in for the converter of reports saved in an older report format: this engine has one format.
package com.jinfonet.report.convert;

public class ConverterFactory {
	public interface Converter {
		public boolean isPreviousReportSchema(String reportFile);
	}

	private static final Converter converter = new Converter() {
		public boolean isPreviousReportSchema(String reportFile) {
			return false;
		}
	};

	public static Converter getConverter() {
		return converter;
	}

	public static void destroy() {
	}
}
