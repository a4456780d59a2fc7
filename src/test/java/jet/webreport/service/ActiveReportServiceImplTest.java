package jet.webreport.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import jet.webreport.ActiveReportService;

public class ActiveReportServiceImplTest {
	/** The SOAP layer builds its own instance after getInstance(): both share the channels; a closed channel answers the error result. */
	@Test
	public void instanceBuiltAfterTheSharedOneServesTheSameChannels() {
		ActiveReportService shared = ActiveReportServiceImpl.getInstance();
		ActiveReportServiceImpl other = new ActiveReportServiceImpl();
		ReportChannelImpl channel = new ReportChannelImpl(shared, null, "no-such-result.rst", "admin");
		shared.addReportChannel(channel);
		assertEquals(channel, other.getReportChannel(channel.getChannelID()));
		other.closeReport(channel.getChannelID());
		assertEquals(null, shared.getReportChannel(channel.getChannelID()));
		assertEquals(-1, other.doAction(channel.getChannelID(), new jet.webreport.ActionParameterImpl("SaveResultAction")).getErrorCode());
		assertEquals(-1, other.refresh(channel.getChannelID()).getErrorCode());
	}
}
