// Stand-in for the report engine's DSParagraph (page result model).
package jet.datastream;

public class DSParagraph extends DSContainer {
}
