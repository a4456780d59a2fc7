// Stand-in for the report engine's source of a stored report set.
package jet.rptservice.api;

public interface ReportSetProvidor {
}
