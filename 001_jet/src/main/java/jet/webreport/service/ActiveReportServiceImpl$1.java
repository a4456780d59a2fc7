/*
 * Declares an empty package-private class with no fields or methods.
 */
package jet.webreport.service;

class ActiveReportServiceImpl$1
{
}
