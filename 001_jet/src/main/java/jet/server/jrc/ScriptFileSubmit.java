/*
 * Parses one script line made of tagged blocks into a list of task property sets. parseTasks scans
 * the line for <name>...</name> blocks and stores them in a table keyed by tag name, numbering
 * each <task> block as task0, task1 and so on, while <doX> tags stand alone with no closing tag.
 * collectTasks then takes the task blocks in number order, and expandTask splices the block named
 * X in place of each <doX> tag. toTaskProperties turns the result into name=value properties and
 * checks the required keys. All of this runs in the constructor, so getResults is ready once
 * construction returns, and a malformed line throws instead.
 */
package jet.server.jrc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.api.RptServerException;
import jet.server.log.ServiceLogger;

/**
 * Takes a line from a script file that contains tagged tasks, parses the
 * tags and turns each task into a set of task properties.
 */
public class ScriptFileSubmit
{
	public static final String TASK_START = "task";
	public static final String TASK_END   = "/";
	public static final String TAG_START  = "<";
	public static final String TAG_END    = ">";
	public static final String DO_ADD     = "do";

	String line = "";
	int taskIndex = 0;
	public static final String COMPART_STR = "/:;,?|";

	Hashtable tasks = new Hashtable();
	/**
	 * Cleared by parseTasks on any malformed tag; parseLine then throws 610001 before collecting
	 * anything.
	 */
	boolean valid = true;
	/**
	 * One Properties per task, in task-number order, filled by the constructor.
	 */
	private Vector results = new Vector();

	public ScriptFileSubmit(String s) throws RptServerException
	{
		line = s;
		parseLine();
	}

	private void parseLine() throws RptServerException
	{
		tasks = parseTasks(line);
		if (valid)
		{
			collectTasks(tasks, line);
		}
		else
		{
			throw new RptServerException(610001);
		}
	}

	private int tagStart(String s)
	{
		if ( (s == null) || (s.trim().length() < 1))
		{
			return -1;
		}
		int i = s.indexOf(TAG_START);
		if (i >= 0 && i < s.trim().length())
		{
			return i;
		}
		else
		{
			return -1;
		}
	}

	private int tagEnd(String s)
	{
		if ( (s == null) || (s.trim().length() < 1))
		{
			return -1;
		}
		int i = s.indexOf(TAG_END);
		if (i >= 0)
		{
			return i;
		}
		else
		{
			return -1;
		}
	}

	private Hashtable parseTasks(String s)
	{
		String restr = s, name = null, value = null;
		int nIndex = 0;
		Hashtable taskTable = new Hashtable();
		int index = 0, tagLen = 0;
		// Each pass consumes one tag from restr; a failed lookup sets restr to null, which makes
		// nextTagName return null and ends the loop.
		while (null != (name = nextTagName(restr)))
		{
			index = indexOfTag(restr, name);
			if (index < 0)
			{
				restr = null;
				valid = false;
				continue;
			}
			// Skips the opening tag, its two brackets and one more character after it.
			restr = restr.substring(index + name.length() + 2 + 1);
			// Any tag name beginning with "do", in any case, counts as a reference and gets no
			// closing tag.
			if (name.toLowerCase().startsWith(DO_ADD))
			{
				continue;
			}
			else
			{
				index = indexOfTag(restr, TASK_END +
								   name);
				if (index > 0)
				{
					// Drops the one character before the closing tag too. Example: from
					// "<task>\nabc\n</task>", restr after the opening tag is "abc\n</task>", the
					// closing tag is found at 4, and value is "abc".
					value = restr.substring(0, index - 1);
					tagLen = name.length();
					// Only names equal to "task" are numbered, keeping their own case, so two task
					// blocks become task0 and task1 instead of overwriting each other; any other
					// repeated name keeps only its last value.
					if (name.equalsIgnoreCase(TASK_START))
					{
						name = name + Integer.toString(nIndex);
						nIndex++;
					}
					if (name.toLowerCase().startsWith("email") ||
						name.toLowerCase().startsWith("mail"))
					{ // change line feed to '&'
						value = value.replace('\n', '&');
						value = CSUtil.replWithEsc(value);
					}
					taskTable.put(name, value);
					// Moves past "</name>": one '<', one '/', the name and one '>'.
					restr = restr.substring(index + TAG_START.length() +
											TASK_END.length() + tagLen + TAG_END.length());
				}
				else // bad format
				{
					// An empty block or a missing closing tag marks the line invalid, but scanning
					// goes on from after the opening tag.
					valid = false;
					continue;
				}
			}
		}
		return taskTable;
	}

	private int indexOfTag(String s, String tag)
	{
		int theIndex = -1;
		// Matching ignores case, so <TASK> is closed by </Task>.
		if (s.toLowerCase().indexOf( (TAG_START + tag + TAG_END).toLowerCase()) >=
			0)
		{
			theIndex = s.toLowerCase().indexOf( (TAG_START + tag + TAG_END).
												toLowerCase());
		}
		return theIndex;
	}

	private String nextTagName(String s)
	{
		String nextTag = null;
		if ( (s == null) || (s.trim().length() <= 0))
		{
			return nextTag;
		}

		// Returns the text between the first '<' and the next '>' after it; "<>" or a '<' with no
		// later '>' gives null, which ends the callers' loops.
		int i = tagStart(s), j = -1;
		if (i >= 0)
		{
			String s1 = s.substring(i + 1);
			j = tagEnd(s1);
			if ( (j > 0) && (j <= s1.length()))
			{
				nextTag = s1.substring(0, j);
			}
		}
		return nextTag;
	}

	private void collectTasks(Hashtable taskTable, String ss) throws
		RptServerException
	{
		int nIndex = 0;
		Properties taskProps = null;
		Enumeration enum_ = taskTable.keys();
		String taskStr = null;
		// Shadows the field: here it only records whether any task key was seen.
		boolean valid = false;
		while (enum_.hasMoreElements())
		{
			String key = (String) enum_.nextElement();
			// Each key starting with "task" counts as one task, but the block fetched is the key's
			// prefix plus a running number, so tasks come out as task0, task1 and so on, whatever
			// order the hash table yields its keys in.
			if (key.toLowerCase().startsWith(TASK_START.toLowerCase()))
			{
				valid = true;
				String strTemp = (String) taskTable.get(key.substring(0, TASK_START.length()) +
				Integer.toString(nIndex));
				taskStr = expandTask(taskTable, strTemp);
				taskProps = toTaskProperties(taskStr);
				results.add(taskProps);
				nIndex++;
				continue;
			}
		}
		if (!valid)
		{
			throw new RptServerException(610001);
		}
	}

	public Vector getResults()
	{
		return results;
	}

	private String expandTask(Hashtable taskTable, String taskStr)
	{
		String ss = taskStr;
		String tagString = null, previousTagString = null;
		String restr = null, temp = null;
		int tagLen = -1;
		// Null or blank text gives null, which toTaskProperties parses into empty properties and
		// then rejects.
		if ( (ss == null) || (ss.trim().length() < 1))
		{
			return null;
		}
		// Copies the text between tags and drops each tag, but a tag "doX" is replaced by table
		// entry X. Example: with header mapped to "a=1", "x=2;<doheader>y=3" becomes "x=2;a=1y=3".
		// A doX with no entry X inserts nothing.
		while ( (tagString = nextTagName(ss)) != null)
		{
			tagLen = indexOfTag(ss, tagString);
			temp = ss.substring(0, tagLen);
			if (temp != null)
			{
				if (restr != null)
				{
					restr = restr + ss.substring(0, tagLen);
				}
				else
				{
					restr = ss.substring(0, tagLen);
				}
			}
			// Unlike parseTasks, this skips only the tag and its two brackets.
			ss = ss.substring(tagLen + tagString.length() + 2);
			if (tagString.toLowerCase().startsWith(DO_ADD.toLowerCase()))
			{
				String tempStr = (String) taskTable.get(tagString.substring(DO_ADD.
					length()));
				if (null != tempStr)
				{
					restr += (String) taskTable.get(tagString.substring(DO_ADD.length()));
				}
			}
		}
		if (ss != null)
		{
			if (restr != null)
			{
				restr += ss;
			}
			else
			{
				restr = ss;
			}
		}
		return restr;
	}

	private Properties toTaskProperties(String strTaskItem) throws
		RptServerException
	{
		// Counts tasks from 1 so that the 610002 error can name the task that failed.
		taskIndex++;
		Properties taskProp = new Properties();
		String taskName = null, reportName = null, cname = null;
		taskProp = parseQueryWithTag(strTaskItem, CSUtil.LINE);
		taskProp.remove("jrs.task_id");

		cname = (String) taskProp.get("jrs.task_class");
		taskName = (String) taskProp.get("jrs.launch_type");
		String rptPage = null;
		String rptParam = null;
		reportName = (String) taskProp.get("jrs.report");
		// A relative report name is resolved against the catalog's directory: catalog
		// "/sales/s.cat" with report "r.cls" gives "/sales/r.cls". A catalog with no '/' leaves
		// the name as it is, and with no catalog the name just gets a leading '/'.
		if (reportName != null && !reportName.startsWith("/"))
		{
			String catalog = (String) taskProp.get("jrs.catalog");
			if (catalog != null)
			{
				int ind = catalog.lastIndexOf("/");
				String path = catalog.substring(0, ind + 1);
				reportName = path + reportName;
			}
			else // relative path
			{
				reportName = "/" + reportName;
			}
		}
		// item-content validity checking
		if ( (cname == null || cname.trim().length() <= 0)
			 || (reportName == null || reportName.trim().length() <= 0)
			 || (taskName == null || taskName.trim().length() <= 0)
			 )
		{
			throw new RptServerException(610002,
										 new Object[]
										 {
										 new Integer(taskIndex)}, null);
		}
		return taskProp;
	}

	public static Properties parseQueryWithTag(String incoming_id,
		String compart)
	{
		Properties ap = new Properties();

		if (incoming_id == null)
		{
			return ap;
		}

		String id = incoming_id.trim();
		if (id.length() <= 0)
		{
			return ap;
		}

		// Each character of compart is a separator on its own, and empty fields between separators
		// are skipped.
		StringTokenizer st = new StringTokenizer(id, compart, false);
		String token = null;
		String paramName = null;
		String paramValue = null;
		int equalSign = 0;

		while (st.hasMoreTokens())
		{
			token = st.nextToken();
			StringBuffer sb = new StringBuffer();

			// A token ending in a backslash is joined to the next one, with the backslash replaced
			// by CSUtil.LINE; on the last token the backslash stays.
			while (token.endsWith("\\"))
			{
				if (st.hasMoreElements()) //omit last "\"
				{
					token = token.substring(0, token.length() - 1) + CSUtil.LINE;
					sb.append(token);
				}
				else
				{
					break;
				}

				token = st.nextToken();
			}
			sb.append(token);
			token = sb.toString();

			// Splits at the first '=', so values may contain '='. A token with no '=' or with an
			// empty name is skipped, and a repeated name keeps its last value.
			equalSign = token.indexOf('=');
			if (equalSign >= 0)
			{
				try
				{
					if (equalSign > 0)
					{
						paramName = convertEscapes(token.substring(0, equalSign));
					}
					else
					{
						continue;
					}
					if (equalSign > token.length() - 1)
					{
						paramValue = null;
					}
					else
					{
						// Mail and FTP values are stored undecoded, with %XX sequences left as
						// written.
						if (paramName.startsWith("jrs.jrmail") ||
							paramName.startsWith("jrs.ftp") ||
							paramName.startsWith("jrs.nonbursting$jrs.jrmail") ||
							paramName.startsWith("jrs.nonbursting$jrs.ftp"))
						{
							paramValue = token.substring(equalSign + 1);
						}
						else
						{
							paramValue = convertEscapes(token.substring(equalSign + 1));
						}
					}
					if (paramValue != null)
					{
						ap.put(paramName, paramValue);
					}
				}
				catch (Exception e)
				{
					// A failure loses only this token; parsing goes on with the next.
					ServiceLogger.logError(e, 3);
				}
			}
		}
		return ap;
	}

	/**
	 * Decodes each %XX hex pair into one byte, so "a%3Db" becomes "a=b"; a '%' with fewer than two
	 * characters after it, or followed by a pair that is not hex, stays literal. Other characters
	 * are kept as their low byte, and the bytes are turned back into text with the platform's
	 * default charset. Null or blank input is returned unchanged.
	 */
	public static String convertEscapes(String s)
	{
		if (s == null || s.trim().length() == 0)
		{
			return s;
		}

		int n = s.length();
		byte[] bb = new byte[n];
		int j = 0, i = 0;
		char ch;
		for (i = 0; i < n; ++i)
		{
			ch = s.charAt(i);
			if (ch == '%')
			{
				if (i + 2 < n)
				{
					try
					{
						bb[j] = (byte) Integer.parseInt(s.substring(i + 1, i + 3), 16);
						j++;
						i += 2;
					}
					catch (Exception e)
					{
						bb[j] = (byte) '%';
						j++;
					}
				}
				else
				{
					bb[j] = (byte) '%';
					j++;
				}
			}
			else
			{
				bb[j] = (byte) ch;
				j += 1;
			}
		}

		byte[] b = new byte[j];
		for (i = 0; i < j; ++i)
		{
			b[i] = bb[i];
		}
		return new String(b);
	}
}
