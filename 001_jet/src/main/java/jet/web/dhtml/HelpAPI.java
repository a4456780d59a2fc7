package jet.web.dhtml;

/**
 * The online help service of a server (members added by the DHTML issue).
 */
public interface HelpAPI {
}
