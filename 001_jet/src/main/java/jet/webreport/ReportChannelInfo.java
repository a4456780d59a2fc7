package jet.webreport;

/**
 * The identity and lifetime of a report channel.
 */
public interface ReportChannelInfo {
	String getChannelID();

	boolean isExpired();
}
