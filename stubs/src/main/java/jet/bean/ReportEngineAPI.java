// Stand-in for the report engine's interface to one report (sheet) of a report set being run.
package jet.bean;

public interface ReportEngineAPI {
}
