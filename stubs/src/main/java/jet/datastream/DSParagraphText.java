// Stand-in for the report engine's DSParagraphText (page result model).
package jet.datastream;

import java.util.Vector;

public class DSParagraphText extends JRVisiableResult {
	public String getText() {
		return null;
	}

	public int getTextX() {
		return 0;
	}

	public int getTextY() {
		return 0;
	}

	public Vector getWords() {
		return null;
	}

	public int[] getWordsPosition() {
		return null;
	}
}
