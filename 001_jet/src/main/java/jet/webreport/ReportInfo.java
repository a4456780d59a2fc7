package jet.webreport;

/**
 * What an open report channel tells of its report; passed through to the caller.
 */
public interface ReportInfo {
}
