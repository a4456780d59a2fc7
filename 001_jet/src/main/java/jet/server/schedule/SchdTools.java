/*
 * Static helpers for the report scheduler. They create and sweep temporary and expired files,
 * issue ids built from timestamps, and read or write the mail, fax, precision and other property
 * files under ReportEnv.binPath. They also rewrite a token inside a file by streaming it, and
 * flatten a scheduled object into Properties or a task script. Shared state is guarded in three
 * ways: idTable and lastIdTime by the class lock in getIdBase, mkdirMonitors by its own lock, and
 * the config writers by the SchdTools Class object. setMailConfig pushes values into the
 * mailconfig statics, which saveMailConfig(null) later writes back out; loadMailConfig creates the
 * file that way when it is missing.
 */
package jet.server.schedule;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import jet.ReportEnv;
import jet.cs.CSMail;
import jet.cs.CSUtil;
import jet.cs.PrefixFilenameFilter;
import jet.export.mail.mailconfig;
import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.schedule.jrtasks.JRTask;
import jet.server.schedule.jrtasks.PublishRptTask;
import jet.server.schedule.jrtasks.RunRptTaskRoot;
import jet.util.AsciiProperties;
import jet.util.TempFile;
import jet.util.WildcardMatcher;

public class SchdTools {
    public static Random random = new Random(System.currentTimeMillis());
    static public boolean dbg = true;
    /**
     * Expiry window in milliseconds: ServerEnv.getResultLife() is treated as seconds and
     * multiplied by 1000. It is computed once at class load; ExpiredFileFilter rereads the value
     * for each sweep.
     */
    public static long TIMEOUT = ServerEnv.getResultLife() * 1000L;
    static public String TEMP_FILE_PREF = "T_";
    static public String TEMP_FILE_SUFF = ".temp";
    static public String TEMP_PATH = "temp";
    static public String HTML_REF_PREFIX = "html_ref_prefix";
    /**
     * Maps each Timestamp issued by getIdBase to a counter, whose value field counts the extra ids
     * handed out for that same millisecond; it is only touched under the class lock.
     */
    public static Hashtable idTable = new Hashtable();
    /**
     * Time of the previous getIdBase call, used to decide when idTable can be emptied.
     */
    static Date lastIdTime = new Date();

    public static int[] getExeTime(Hashtable props) {
        return getTime(props, true);
    }

    public static int[] getExpireTime(Hashtable props) {
        return getTime(props, false);
    }

    /**
     * Returns {year, month, day, hour, minute, second}, reading the jrs.exe_* keys when isExeTime
     * is true and the jrs.exp_* keys otherwise. Month is read with 1 as CSUtil.parseInt's second
     * argument and then lowered by one, so it is stored zero-based: "3" becomes 2, and a missing
     * month becomes 0. Every other missing field is read with 0.
     */
    public static int[] getTime(Hashtable props, boolean isExeTime) {
        int[] ret = new int[6];
        ret[0] = CSUtil.parseInt((String) props.get(isExeTime ? "jrs.exe_year" : "jrs.exp_year"), 0);
        ret[1] = CSUtil.parseInt((String) props.get(isExeTime ? "jrs.exe_month" : "jrs.exp_month"), 1) - 1;
        ret[2] = CSUtil.parseInt((String) props.get(isExeTime ? "jrs.exe_day" : "jrs.exp_day"), 0);
        ret[3] = CSUtil.parseInt((String) props.get(isExeTime ? "jrs.exe_hour" : "jrs.exp_hour"), 0);
        ret[4] = CSUtil.parseInt((String) props.get(isExeTime ? "jrs.exe_min" : "jrs.exp_min"), 0);
        ret[5] = CSUtil.parseInt((String) props.get(isExeTime ? "jrs.exe_sec" : "jrs.exp_sec"), 0);

        return ret;
    }

    /**
     * Gives only the bare file name, not the directory, or null when createTempFile could not
     * produce a file.
     */
    public static String getTempFileName(String tempDir, String prefix, String ext) {
        File ff = createTempFile(tempDir, prefix, ext);
        return ff != null ? ff.getName() : null;
    }

    /**
     * Builds a unique path in tempDir with the given extension and returns it. It does not return
     * an open or created file: anything TempFile put on disk at that path is deleted, leaving the
     * caller a free name. A null prefix is treated as "". On IOException the error is logged and
     * null is returned.
     */
    public static File createTempFile(String tempDir, String prefix, String ext) {
        File ret = null;
        // The trailing separator matters because TempFile and new File(tempDir) both receive this
        // joined form.
        if (!tempDir.endsWith(CSUtil.fileSep))
            tempDir += CSUtil.fileSep;

        TempFile tf = new TempFile(tempDir, prefix == null ? "" : prefix, "temp", true);

        try {
            File rd = new File(tempDir);
            // File.mkdir creates only the last path level; the mkdirs helper below is the one that
            // builds missing parents.
            if (!rd.exists())
                rd.mkdir();
            ret = tf.createTempFileWithExt(ext);
            if (ret.exists()) ret.delete();
        } catch (IOException e) {
            ServiceLogger.logError(e);
        }
        return ret;
    }

    /**
     * Joins dir and prefix with one separator, then delegates to the single-path form.
     */
    public static void deleteFilesByPrefix(String dir, String prefix) {
        if (!dir.endsWith(CSUtil.fileSep)) {
            dir += CSUtil.fileSep;
        }

        deleteFilesByPrefix(dir + prefix);
    }

    /**
     * Uses the parent directory of prefix and deletes every entry there whose name matches the
     * prefix's name without its extension followed by "*". For example, "/tmp/rpt.html" selects
     * names starting with "rpt". Any exception is logged rather than thrown. That includes the
     * NullPointerException from new File(null) when prefix has no parent directory.
     */
    public static void deleteFilesByPrefix(String prefix) {
        try {
            String fLocalPath = null, fName = null;
            File rd = new File(fLocalPath = new File(prefix).getParent());
            if (rd.exists() && rd.isDirectory()) {
                String[] list = rd.list(new WildcardMatcher(CSUtil.getNameWithoutExt(new File(prefix).getName()) + "*", false));
                // Entries are deleted without checking File.delete's result, so a locked file
                // simply stays.
                for (int i = 0; i < list.length; i++) {
                    fName = list[i];
                    (new File(rd, fName)).delete();
                }
            }
        } catch (Exception e) {
            ServiceLogger.logError(e);
        }
    }

    public static void deleteFile(String dir, String fName) {
        if (!dir.endsWith(CSUtil.fileSep)) {
            dir += CSUtil.fileSep;
        }
        // Every deletion goes through the single-argument form, so parent references are stripped
        // first.
        deleteFile(dir + fName);
    }

    public static void deleteFile(String fName_) {
        (new File(stripParentRefs(fName_))).delete();
    }

    /**
     * Removes each separator that is followed by two dots, together with those dots, and copies
     * every other character. On a '/' platform, "a/../b" becomes "a/b" and "a/.." becomes "a". The
     * bounds check needs two characters after the separator, so a trailing "/." is kept. Only the
     * three characters are dropped; "a/..x" becomes "ax".
     */
    private static String stripParentRefs(String name) {
        StringBuffer sb = new StringBuffer();
        for (int ic = 0; ic < name.length(); ic++) {
            if (name.charAt(ic) == File.separatorChar &&
                    ic < name.length() - 2 && name.charAt(ic + 1) == '.' && name.charAt(ic + 2) == '.') {
                ic += 2; // skip ..
            } else
                sb.append(name.charAt(ic));
        }

        return sb.toString();
    }

    /**
     * The final File.delete only succeeds on an empty directory. A subdirectory that still holds
     * files therefore keeps both it and dir on disk.
     */
    public static void deleteDir(String dir) {
        deleteTempFiles(dir);
        (new File(dir)).delete();
    }

    /**
     * Deletes each entry directly inside dir without recursing, so non-empty subdirectories
     * survive. A missing dir does nothing.
     */
    public static void deleteTempFiles(String dir) {
        File rd = new File(dir);
        if (rd.exists()) {
            String[] list = rd.list();
            int len = list.length;
            String file;
            String tmpDir = dir;
            // The trailing separator is trimmed so the join below never produces a doubled
            // separator.
            if (tmpDir.endsWith(CSUtil.fileSep)) {
                tmpDir = tmpDir.substring(0, tmpDir.length() - 1);
            }

            File fl = null;
            for (int i = 0; i < len; i++) {
                file = list[i].toLowerCase();
                deleteFile(tmpDir + CSUtil.fileSep + list[i]);
            }
        }
    }

    /**
     * Recursive delete. A plain file is deleted at once. For a directory, each child directory is
     * emptied by the recursive call before deleteFile removes it, and dir itself is removed last.
     * Children must go first because File.delete refuses non-empty directories.
     */
    public static void deleteTempFilesWithSubFolders(String dir) {
        File rd = new File(dir);
        if (rd.exists()) {
            if (rd.isFile()) {
                rd.delete();
            } else {
                String[] list = rd.list();
                int len = list.length;
                String file;
                String tmpDir = dir;
                if (tmpDir.endsWith(CSUtil.fileSep)) {
                    tmpDir = tmpDir.substring(0, tmpDir.length() - 1);
                }

                File fl = null;
                for (int i = 0; i < len; i++) {
                    file = tmpDir + CSUtil.fileSep + list[i];
                    fl = new File(file);
                    if (fl.exists() && fl.isDirectory())
                        deleteTempFilesWithSubFolders(file);

                    deleteFile(file);
                }
            }
        }
        // Runs in every case, including when dir does not exist; then it only issues a delete that
        // has no effect.
        deleteFile(dir);
    }

    /**
     * Default sweep that keeps files whose extension matches ".class" as returned by
     * CSUtil.getExtName.
     */
    public static Vector deleteExpiredFiles(String dir) {
        return deleteExpiredFiles(dir, new String[]{".class"});
    }

    /**
     * Deletes the plain files directly in dir (no recursion) that are older than the result life
     * and whose extension is not in notExts. It returns their names. A null dir or a missing
     * directory yields an empty Vector. A null notExts excludes nothing.
     */
    public static Vector deleteExpiredFiles(String dir, final String[] notExts) {
        Vector fs = new Vector();

        if (dir == null) return fs;

        File rd = new File(dir);
        if (rd.exists()) {
            // accepts files older than the result life whose extension is not excluded
            class ExpiredFileFilter implements FileFilter {
                HashSet extSet = null;
                /**
                 * The field starts from the class-level TIMEOUT but is replaced in the
                 * constructor, so a result life changed at runtime applies to the next sweep.
                 */
                long TIMEOUT = SchdTools.TIMEOUT;

                public ExpiredFileFilter(String[] exts) {
                    extSet = new HashSet();
                    if (exts != null) {
                        int len = exts.length;
                        for (int i = 0; i < len; i++)
                            extSet.add(exts[i]);
                    }

                    TIMEOUT = ServerEnv.getResultLife() * 1000L;
                }

                public boolean accept(File fName) {
                    // The age test is strict. With a result life of 3600, a file qualifies only
                    // once it was last modified more than 3,600,000 ms ago.
                    return fName.isFile() && !extSet.contains(CSUtil.getExtName(fName.getName())) &&
                            (System.currentTimeMillis() - fName.lastModified()) > TIMEOUT;
                }
            }
            File[] files = rd.listFiles(new ExpiredFileFilter(notExts));

            if (files != null) {
                int len = files.length;
                for (int i = 0; i < len; i++) {
                    files[i].delete();
                    // Each matched name is recorded after its delete is attempted, whatever
                    // File.delete returned.
                    fs.add(files[i].getName());
                }
                files = null;
            }
            rd = null;
        }
        return fs;
    }

    /**
     * Returns the full printed stack trace as text, or an empty string for a null throwable.
     */
    public static String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter();
        if (t != null) {
            t.printStackTrace(new PrintWriter(sw));
        }
        return sw.toString();
    }

    /**
     * Decimal digits of a random int. Math.abs(Integer.MIN_VALUE) stays negative, so that one
     * value keeps a leading minus sign.
     */
    public static String getTempFilePrefix() {
        return String.valueOf(Math.abs(random.nextInt()));
    }

    /**
     * Returns the current Timestamp in Timestamp.toString form, made unique within the JVM. The
     * first call in a given millisecond gets the bare string T, and later calls in that same
     * millisecond get T-1, T-2 and so on. The class lock serializes callers, so two callers cannot
     * read the same counter.
     */
    public static synchronized String getIdBase() {
        Timestamp cur = new Timestamp(System.currentTimeMillis());
        // Once more than 1000 ms have passed since the previous call, no stored millisecond can
        // recur, so the table is emptied to keep it small. Shorter gaps leave older keys in place;
        // they are harmless because each key is a distinct instant.
        if (cur.getTime() - lastIdTime.getTime() > 1000)
            idTable.clear();
        lastIdTime = cur;
        Int x = (Int) idTable.get(cur);
        // The first id of a millisecond stores a counter of 0 and gets no suffix; x stays null, so
        // the return below adds nothing.
        if (x == null)
            idTable.put(cur, new Int(0));
        else
            x.value++;
        return cur.toString() + (x != null ? "-" + x.value : "");
    }

    /**
     * Returns defaultValue when the key is absent. When parsing throws, the exception is logged
     * and defaultValue is kept.
     */
    public static int getIntValueOfKey(Hashtable props, String keyName, int defaultValue) {
        int ret = defaultValue;
        String tmp = null;
        tmp = (String) props.get(keyName);
        if (tmp != null) {
            try {
                ret = CSUtil.parseInt(tmp);
            } catch (Exception e) {
                ServiceLogger.logError(e, 3);
            }
        }
        return ret;
    }

    /**
     * Order matters: getCronAtExpression with op 1 emits only the first eight keys, which are
     * launch type, timezone and the six jrs.exe_* date-time fields.
     */
    private static final String[] cronAtKeys =
            {"jrs.launch_type", "jrs.timezone", "jrs.exe_year", "jrs.exe_month", "jrs.exe_day",
                    "jrs.exe_hour", "jrs.exe_min", "jrs.exe_sec", "jrs.cease_year",
                    "jrs.cease_month", "jrs.cease_day", "jrs.cease_hour", "jrs.cease_min",
                    "jrs.cease_sec", "jrs.is_after", "jrs.is_before", "jrs.is_between", "jrs.hour",
                    "jrs.min", "jrs.is_pm", "jrs.hour2", "jrs.min2", "jrs.is_pm2", "jrs.is_hourly",
                    "jrs.hours", "jrs.at_min", "jrs.is_minutely", "jrs.minutes", "jrs.days_id",
                    "jrs.is_weekday", "jrs.week", "jrs.weekdays", "jrs.is_day", "jrs.month", "jrs.day",
                    "jrs.weekday"};

    /**
     * Path string to IntMonitor. Each entry counts the threads currently inside mkdirs for that
     * path and is removed when the count returns to zero.
     */
    private static Hashtable mkdirMonitors = new Hashtable();

    /**
     * Overwrites binPath/mailconfig.properties and returns what was written. The lock is the
     * SchdTools Class object, loaded lazily. Class.forName yields the same object as
     * SchdTools.class here, so this also excludes the static synchronized methods. A race on the
     * lazy assignment only repeats the lookup and stores the same object.
     */
    public static AsciiProperties saveMailConfig(Properties mailProps) throws Exception {
        synchronized (schdToolsClass == null
                ? (schdToolsClass = loadClassByName("jet.server.schedule.SchdTools"))
                : schdToolsClass) {
            File f = new File(ReportEnv.binPath + "mailconfig.properties");
            // Opening the stream truncates the existing file before the new contents are built.
            FileOutputStream out = new FileOutputStream(f);
            AsciiProperties props = AsciiProperties.create(mailProps);
            // When AsciiProperties.create returns null, the current mailconfig statics are
            // written. The split keys get page limit -1 and split mode 0, the pair that
            // setMailConfig reads as size-based splitting.
            if (props == null) {
                props = new AsciiProperties();
                if (mailconfig.SMTPServerIP != null) props.put("smtp.server", mailconfig.SMTPServerIP);
                if (mailconfig.MyMailAddress != null) props.put("mailbox", mailconfig.MyMailAddress);
                props.put("smtp.server.port", String.valueOf(mailconfig.SMTPServerPort));
                props.put("default.format", String.valueOf(mailconfig.defaultIndex));
                props.put("compress.mail", String.valueOf(mailconfig.CompressMail));
                props.put("Tag_MaxMailSize", String.valueOf(mailconfig.maxMailSize));
                props.put("Tag_MaxMailPage", String.valueOf(-1));
                props.put("Tag_SplitBy", String.valueOf(0));
            }
            props.store(out, null);
            out.close();
            return props;
        }
    }

    /**
     * Copies a mail Properties set into the mailconfig statics under the same lock as
     * saveMailConfig. A null argument changes nothing. A missing smtp.server or mailbox keeps the
     * current value, and numeric or boolean fields fall back to their current settings.
     */
    public static void setMailConfig(Properties mailProps) throws Exception {
        synchronized (schdToolsClass == null
                ? (schdToolsClass = loadClassByName("jet.server.schedule.SchdTools"))
                : schdToolsClass) {
            if (mailProps != null) {
                String obj = mailProps.getProperty("smtp.server");
                if (obj != null) mailconfig.SMTPServerIP = obj;
                obj = mailProps.getProperty("mailbox");
                if (obj != null) mailconfig.MyMailAddress = obj;
                mailconfig.SMTPServerPort = CSUtil.parseInt(mailProps.getProperty("smtp.server.port"),
                        mailconfig.SMTPServerPort);
                // The stored DefaultFormat is what mailconfig.getTrueFormat returns for the parsed
                // index, with mailconfig.defaultIndex as the fallback.
                mailconfig.DefaultFormat = mailconfig.getTrueFormat(CSUtil.parseInt(mailProps.getProperty("default.format"),
                        mailconfig.defaultIndex));
                mailconfig.CompressMail = CSUtil.getBoolean(mailProps.getProperty("compress.mail"),
                        mailconfig.CompressMail);
                int mms = CSUtil.parseInt(mailProps.getProperty("Tag_MaxMailSize"), mailconfig.maxMailSize);
                int mmp = CSUtil.parseInt(mailProps.getProperty("Tag_MaxMailPage"), -1);
                int sb = CSUtil.parseInt(mailProps.getProperty("Tag_SplitBy"), 0);
                // Tag_SplitBy picks one limit and disables the other with -1. With split mode 1
                // and Tag_MaxMailPage 20, maxMailPage becomes 20 and maxMailSize becomes -1. A
                // mode other than 0 or 1 leaves both limits unchanged.
                if (sb == 0) {
                    mailconfig.maxMailSize = mms;
                    mailconfig.maxMailPage = -1;
                } else if (sb == 1) {
                    mailconfig.maxMailPage = mmp;
                    mailconfig.maxMailSize = -1;
                }
            }
        }
    }

    /**
     * Reads mailconfig.properties into AsciiProperties. If the file is missing, it is first
     * written from the current mailconfig statics via saveMailConfig(null), and that result is
     * returned. Reading takes no lock.
     */
    public static Properties loadMailConfig() throws Exception {
        File f = new File(ReportEnv.binPath + "mailconfig.properties");
        Properties ret = null;
        if (f.exists()) {
            FileInputStream in = new FileInputStream(f);
            try {
                ret = new AsciiProperties();
                ((AsciiProperties) ret).load(in);
            } finally {
                in.close();
            }
        } else
            ret = saveMailConfig(null);
        return ret;
    }

    /**
     * Copies src to des in 128 KB blocks and truncates des first. Returns null on success,
     * otherwise the exception's message, which can itself be null. Failures are logged, and any
     * stream still open is closed.
     */
    public static String copyFile(File src, File des) {
        FileInputStream in = null;
        FileOutputStream out = null;

        String msg = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(des);
            int read;
            byte buf[] = new byte[1024 * 128];

            // InputStream.read returns -1 at end of stream and, with a non-empty buffer, never 0,
            // so this loop ends exactly at EOF.
            while ((read = in.read(buf)) >= 0) {
                out.write(buf, 0, read);
            }
            // Each stream reference is cleared right after a successful close, so the error path
            // never closes it a second time.
            in.close();
            in = null;
            out.close();
            out = null;
        } catch (Throwable e) {
            msg = e.getMessage();
            ServiceLogger.logError(e);

            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ee) {
                    ServiceLogger.logError(ee);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ee) {
                    ServiceLogger.logError(ee);
                }
            }
        }
        return msg;
    }


    /**
     * Copies every file in fromFolder named prefix.ext or prefix_xx.ext to toPrefix +
     * newFilePrefix + the rest of the name. toPrefix is concatenated without a separator. With
     * prefix "r1", toPrefix "/out/" and newFilePrefix "x", "r1.html" goes to "/out/x.html" and
     * "r1_2.png" goes to "/out/x_2.png". Failures of single copies are only logged by copyFile.
     * Listing errors are printed and rethrown.
     */
    public static void copyFilesByPrefix(String fromFolder, String prefix, String toPrefix, String newFilePrefix) throws Exception {
        String newPrefix = toPrefix + newFilePrefix;
        int len = prefix.length();
        if (!fromFolder.endsWith(File.separator)) {
            fromFolder += File.separator;
        }
        try {
            // -- if there are files with name: prefix.extName, just copy them
            File rd = new File(fromFolder);
            String[] list = rd.list(new PrefixFilenameFilter(prefix + "."));
            int cnt = list.length;
            if (cnt > 0) {
                for (int i = 0; i < cnt; i++) {
                    // The substring keeps everything after the prefix, including the dot, so the
                    // extension carries over unchanged.
                    String toFullName = newPrefix + list[i].substring(len);
                    copyFile(new File(fromFolder + list[i]), new File(toFullName));
                }
            }

            // -- if there are files with format prefix_xx.extName, copy them
            String key = prefix + "_";
            // The "." and "_" passes select disjoint names, so no file is copied twice.
            list = rd.list(new PrefixFilenameFilter(key));
            cnt = list.length;
            if (cnt > 0) {
                for (int i = 0; i < cnt; i++) {
                    String toFullName = newPrefix + list[i].substring(len);
                    copyFile(new File(fromFolder + list[i]), new File(toFullName));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Rewrites fName with every occurrence of sToReplace replaced by sToSub, reading 4K-char chunks.
     * Output goes to fName + ".new", which takes the original's place only after both streams are
     * closed. A missing file is left alone, and errors are logged, not thrown.
     */
    public static void replaceStringInFile(String fName, String sToReplace, String sToSub) {
        java.io.Reader in = null;
        FileOutputStream out = null;
        File f = new File(fName);

        if (!f.exists()) return;
        try {
            File temp = new File(fName + ".new");
            in = new java.io.InputStreamReader(new FileInputStream(f));
            out = new FileOutputStream(temp);

            char buff[] = new char[1024 * 4];

            StringBuffer restStr = new StringBuffer("");

            boolean lastLineHalf = false, moreContent = true;
            // slen is the token length, and bufBegin is where scanning of the current chunk
            // resumes. When lastLineHalf is set, the chunk ended with the first part of the token.
            // That part is held back unwritten, and lastHalf then holds the remaining token
            // characters expected next.
            int pos, len, slen = sToReplace.length(), read, bufBegin;
            String lastHalf = "";

            while ((read = in.read(buff)) > 0) {
                restStr.setLength(0);
                moreContent = true;
                bufBegin = 0;
                String currLine = new String(buff, 0, read);

                // Resolves a token split across chunks. Take token "ABCD" with "AB" held back. A
                // chunk starting "CD" gives sToSub, and scanning resumes after those two
                // characters. A chunk "Cyy" instead gets the held "AB" put back in front, as
                // "ABCyy", and read grows to match.
                if (lastLineHalf) {   // -- if last line half found, this should first testify whether it exists in current line
                    if (currLine.startsWith(lastHalf)) {
                        restStr = restStr.append(sToSub);
                        bufBegin = lastHalf.length();
                    } else {
                        currLine = sToReplace.substring(0, slen - lastHalf.length()) + currLine;
                        read = currLine.length();
                    }
                    lastLineHalf = false;
                }

                while (moreContent) {
                    pos = currLine.indexOf(sToReplace, bufBegin);  // position of the sToReplace
                    if (pos == -1)  // -- if not found in current line
                    {
                        //  -- the middle and half parts can be write in now
                        if (read - slen > bufBegin) {
                            lastHalf = currLine.substring(read - slen);
                            restStr.append(currLine.substring(bufBegin, read - slen));  // -- find and write the part of line not containing the token in this line
                        } else
                            lastHalf = currLine.substring(bufBegin);

                        int lLen = (len = lastHalf.length());   // -- if can not find it, maybe half of it (back part)
                        // Tries the longest token prefix first against the tail's end. If the tail
                        // is "xAB" and the token is "ABCD", i = 2 matches: "x" is written and "CD"
                        // becomes the part awaited in the next chunk.
                        for (int i = len; i > 0; i--) {  // -- testify whether first part of the token is contained in the last part of current line
                            if (sToReplace.substring(0, i).equals(lastHalf.substring(lLen - i))) {
                                lastLineHalf = true;
                                restStr.append(lastHalf.substring(0, lLen - i));  // -- write this part to file, the rest is hold but not written
                                lastHalf = sToReplace.substring(i);
                                break;
                            }
                        }
                        // No partial token at the tail, so the whole tail is written as ordinary
                        // text.
                        if (!lastLineHalf)
                            restStr.append(lastHalf);
                        moreContent = false;
                    } else  // -- if found...
                    {
                        restStr.append(currLine.substring(bufBegin, pos)).append(sToSub);
                        bufBegin = pos + slen;
                        // A replacement that ends exactly at the chunk end leaves nothing to scan.
                        // Otherwise the loop goes on and the not-found branch handles the
                        // remainder.
                        if (bufBegin == read)
                            moreContent = false;
                    }
                }
                int sl;
                byte[] tmp = new byte[sl = restStr.length()];
                // String.getBytes uses the platform default charset, the same one the
                // InputStreamReader used for decoding, so untouched text round-trips.
                out.write(restStr.toString().getBytes());
                Arrays.fill(buff, (char) 0);
            }
            // At end of file a held partial token never completed, so its characters are written
            // back as they stood in the input.
            if (lastLineHalf)
                out.write(sToReplace.substring(0, slen - lastHalf.length()).getBytes());
            in.close();
            in = null;
            out.close();
            out = null;

            f.delete();
            temp.renameTo(f);
        } catch (Throwable e) {
            ServiceLogger.logError(e);
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ee) {
                    ServiceLogger.logError(ee);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ee) {
                    ServiceLogger.logError(ee);
                }
            }
        }
    }

    /**
     * Flattens a scheduled object into Properties, starting from a copy of its task map. It
     * returns null when the object has no task. The copy gets the task id, the next execution time
     * and last-run fields. Repeat and trigger objects with a positive last execution time get that
     * time. Other cases get empty last time and last status.
     */
    public static Properties toProperties(TimeLaunchableObj sObj) {
        if (sObj.getTask() == null) return null;
        Properties task = (Properties) sObj.getTask().clone();

        task.put("jrs.task_id", sObj.getTaskId());
        Properties schd;

        if (sObj instanceof RepeatLaunchableObj) {
            RepeatLaunchableObj ro = (RepeatLaunchableObj) sObj;
            schd = ro.toProperties(task);
            ro.getGC().getTimeZone().getID();

            schd.put("jrs.next_exe_time", String.valueOf(ro.getExeTime()));

            if (ro.getLastExeTime() > 0) {
                schd.put("jrs.last_exe_time", String.valueOf(ro.getLastExeTime()));
            } else {
                schd.put("jrs.last_exe_time", "");
                schd.put("jrs.last_exe_stat", "");
            }
        } else if (sObj instanceof TriggerLaunchableObj) {
            TriggerLaunchableObj to = (TriggerLaunchableObj) sObj;
            schd = to.toProperties(task);
            schd.put("jrs.next_exe_time", String.valueOf(to.getExeTime()));

            long tl;
            if ((tl = to.getLastExeTime()) > 0) {
                schd.put("jrs.last_exe_time", String.valueOf(tl));
            } else {
                schd.put("jrs.last_exe_time", "");
                schd.put("jrs.last_exe_stat", "");
            }
        } else {
            schd = sObj.toProperties(task);
            schd.put("jrs.next_exe_time", String.valueOf(sObj.getExeTime()));
            schd.put("jrs.last_exe_time", "");
            schd.put("jrs.last_exe_stat", "");
        }
        // Builds jrs.report_names from the keys jrs.report_sheet$NAME whose value
        // CSUtil.getBoolean accepts. With jrs.report_sheet$A=true and jrs.report_sheet$B=false the
        // result is "A". Names follow Hashtable enumeration order, so their order is not fixed.
        Enumeration rsns = schd.keys();
        String sht = "", pref = "jrs.report_sheet$";
        String key;
        while (rsns.hasMoreElements()) {
            key = (String) rsns.nextElement();
            if (key.startsWith(pref) && CSUtil.getBoolean((String) schd.get(key))) {
                key = key.substring(pref.length());
                sht += key + ",";
            }
        }
        if (sht.endsWith(",")) sht = sht.substring(0, sht.length() - 1);
        schd.put("jrs.report_names", sht);

        return schd;
    }

    /**
     * Drops submit and command keys from a task Properties set before it is kept. It also drops
     * jrs.notification_emails whenever CSMail.parseMails returns null for its value, and the FTP
     * settings. The unprefixed FTP set is always removed. The jrs.nonbursting$ copy is removed
     * only when jrs.has_nonbursting_result is true, which is false by default.
     */
    public static void removeUnusedTaskProps(Properties props) {
        if (props == null) return;
        props.remove("Submit_Btn");
        props.remove("jrs.cmd");
        Enumeration keys = props.keys();
        Object k, v;
        while (keys.hasMoreElements()) {
            k = keys.nextElement();
            v = props.get(k);

            if (v == null) {
                props.remove(k);
            } else if (v instanceof String) {
                if (((String) v).length() == 0)
                    continue;
            }
        }

        // remove the notification emails if they are not set correctly
        if (CSMail.parseMails((String) props.get("jrs.notification_emails")) == null)
            props.remove("jrs.notification_emails");

        String pref = "";
        removeFtpProperties(props, pref);

        boolean msb = CSUtil.getBoolean((String) props.get("jrs.has_nonbursting_result"), false);
        if (msb) {
            pref = "jrs.nonbursting$";
            removeFtpProperties(props, pref);
        }
    }

    /**
     * Removes the fixed list of FTP and FTPS keys, each under pref. With pref "jrs.nonbursting$"
     * the host key removed is "jrs.nonbursting$jrs.ftpHost". An empty pref removes the plain
     * names.
     */
    private static void removeFtpProperties(Properties props, String pref) {
        props.remove(pref + "jrs.ftpRst");
        props.remove(pref + "jrs.ftpHtml");
        props.remove(pref + "jrs.ftpPdf");
        props.remove(pref + "jrs.ftpExl");
        props.remove(pref + "jrs.ftpTxt");
        props.remove(pref + "jrs.ftpRtf");
        props.remove(pref + "jrs.ftpXml");
        props.remove(pref + "jrs.ftpPs");
        props.remove(pref + "jrs.ftpRstPcs");
        props.remove(pref + "jrs.ftpHtmPcs");
        props.remove(pref + "jrs.ftpPdfPcs");
        props.remove(pref + "jrs.ftpExlPcs");
        props.remove(pref + "jrs.ftpTxtPcs");
        props.remove(pref + "jrs.ftpRtfPcs");
        props.remove(pref + "jrs.ftpXmlPcs");
        props.remove(pref + "jrs.ftpPsPcs");
        props.remove(pref + "jrs.ftpHost");
        props.remove(pref + "jrs.ftpPort");
        props.remove(pref + "jrs.ftpUn");
        props.remove(pref + "jrs.ftpPsd");
        props.remove(pref + "jrs.ftpAcct");
        props.remove(pref + "jrs.ftpLbl");
        props.remove(pref + "jrs.ftpProt");
        props.remove(pref + "jrs.ftpHdlCls");
        props.remove(pref + "jrs.ftpLoc");
        props.remove(pref + "jrs.ftpRstFn");
        props.remove(pref + "jrs.ftpZipRst");
        props.remove(pref + "jrs.ftpHtmlFn");
        props.remove(pref + "jrs.ftpHtmNoM");
        props.remove(pref + "jrs.ftpHtmMF");
        props.remove(pref + "jrs.ftpHtmEC");
        props.remove(pref + "jrs.ftpHtmHL");
        props.remove(pref + "jrs.ftpHtmPN");
        props.remove(pref + "jrs.ftpHtmRFS");
        props.remove(pref + "jrs.ftpHtmDD");
        props.remove(pref + "jrs.ftpHtmUSO");
        props.remove(pref + "jrs.ftpHtmUHT");
        props.remove(pref + "jrs.ftpHtmUS");
        props.remove(pref + "jrs.ftpHtmICA");
        props.remove(pref + "jrs.ftpHtmFC");
        props.remove(pref + "jrs.ftpHtmRsl");
        props.remove(pref + "jrs.ftpHtmWB");
        props.remove(pref + "jrs.ftpHtmTO");
        props.remove(pref + "jrs.ftpIsDht");
        props.remove(pref + "jrs.ftpPdfFn");
        props.remove(pref + "jrs.ftpPdfNoM");
        props.remove(pref + "jrs.ftpPdfIsC");
        props.remove(pref + "jrs.ftpPdfCIm");
        props.remove(pref + "jrs.ftpPdfPM");
        props.remove(pref + "jrs.ftpPdfToc");
        props.remove(pref + "jrs.ftpPdfDD");
        props.remove(pref + "jrs.ftpPdfEcr");
        props.remove(pref + "jrs.ftpPdfCmp");

        props.remove(pref + "jrs.ftpPdfPwd");
        props.remove(pref + "jrs.ftpPdfPmP");
        props.remove(pref + "jrs.ftpPdfPrt");
        props.remove(pref + "jrs.ftpPdfChg");
        props.remove(pref + "jrs.ftpPdfECp");
        props.remove(pref + "jrs.ftpPdfEAc");

        props.remove(pref + "jrs.ftpPdfSgn");
        props.remove(pref + "jrs.ftpPdfSM");
        props.remove(pref + "jrs.ftpPdfDP");
        props.remove(pref + "jrs.ftpPdfPsw");
        props.remove(pref + "jrs.ftpPdfDR");
        props.remove(pref + "jrs.ftpPdfEdt");
        props.remove(pref + "jrs.ftpPdfLoc");
        props.remove(pref + "jrs.ftpPdfCnt");
        props.remove(pref + "jrs.ftpPdfGTp");

        props.remove(pref + "jrs.ftpExlFn");
        props.remove(pref + "jrs.ftpExlWW");
        props.remove(pref + "jrs.ftpExl2k");
        props.remove(pref + "jrs.ftpExlLyt");
        props.remove(pref + "jrs.ftpExlHS");
        props.remove(pref + "jrs.ftpExlAdv");
        props.remove(pref + "jrs.ftpExlPrH");
        props.remove(pref + "jrs.ftpExlPrF");
        props.remove(pref + "jrs.ftpExlPGL");

        props.remove(pref + "jrs.ftpTxtFn");
        props.remove(pref + "jrs.ftpTxtNrm");
        props.remove(pref + "jrs.ftpTxtQM");
        props.remove(pref + "jrs.ftpTxtIDl");

        props.remove(pref + "jrs.ftpTxtDlm");
        props.remove(pref + "jrs.ftpTxtTab");
        props.remove(pref + "jrs.ftpTxtCsv");
        props.remove(pref + "jrs.ftpTxtCmp");
        props.remove(pref + "jrs.ftpTxtChW");
        props.remove(pref + "jrs.ftpTxtChH");
        props.remove(pref + "jrs.ftpTxtHF");
        props.remove(pref + "jrs.ftpTxtWin");
        props.remove(pref + "jrs.ftpTxtRpt");
        props.remove(pref + "jrs.ftpTxtRes");

        props.remove(pref + "jrs.ftpRtfFn");
        props.remove(pref + "jrs.ftpRtfBE");
        props.remove(pref + "jrs.ftpRtfNoM");

        props.remove(pref + "jrs.ftpXmlFn");
        props.remove(pref + "jrs.ftpXmlIOD");
        props.remove(pref + "jrs.ftpXmlXsd");

        props.remove(pref + "jrs.ftpPsFn");
        props.remove(pref + "jrs.ftpPsNoM");

        props.remove(pref + "jrs.ftp_end");

        props.remove(pref + "jrs.ftpsConType");
        props.remove(pref + "jrs.ftpsTransMode");
        props.remove(pref + "jrs.ftpsSecProt");
        props.remove(pref + "jrs.ftpsEnNoSec");

        props.remove(pref + "jrs.ftpsKSType");
        props.remove(pref + "jrs.ftpsKSFile");
        props.remove(pref + "jrs.ftpsKSPsd");
        props.remove(pref + "jrs.ftpsKMAlg");
        props.remove(pref + "jrs.ftpsTSType");
        props.remove(pref + "jrs.ftpsTSFile");
        props.remove(pref + "jrs.ftpsTSPsd");
        props.remove(pref + "jrs.ftpsTMAlg");
    }


    /**
     * Strips the schedule timing and recurrence keys listed below. A null argument is ignored.
     */
    public static void removeScheduleProps(Properties props) {
        if (props == null) return;

        props.remove("jrs.launch_type");
        props.remove("jrs.exe_year");
        props.remove("jrs.exe_month");
        props.remove("jrs.exe_day");
        props.remove("jrs.exe_hour");
        props.remove("jrs.exe_min");
        props.remove("jrs.exe_sec");
        props.remove("jrs.timezone");
        props.remove("jrs.is_enabled");
        props.remove("jrs.ileie");
        props.remove("jrs.exe_date");
        props.remove("jrs.at_min");
        props.remove("jrs.cease_year");
        props.remove("jrs.cease_month");
        props.remove("jrs.cease_day");
        props.remove("jrs.cease_hour");
        props.remove("jrs.cease_min");
        props.remove("jrs.day");
        props.remove("jrs.days_id");
        props.remove("jrs.hour");
        props.remove("jrs.hours");
        props.remove("jrs.hour2");
        props.remove("jrs.is_after");
        props.remove("jrs.is_before");
        props.remove("jrs.is_between");
        props.remove("jrs.is_day");
        props.remove("jrs.is_hourly");
        props.remove("jrs.is_minutely");
        props.remove("jrs.is_pm");
        props.remove("jrs.is_pm2");
        props.remove("jrs.is_weekday");
        props.remove("jrs.minutes");
        props.remove("jrs.min");
        props.remove("jrs.min2");
        props.remove("jrs.month");
        props.remove("jrs.week");
        props.remove("jrs.weekday");
        props.remove("jrs.weekdays");
        props.remove("jrs.after_day");
        props.remove("jrs.after_hour");
        props.remove("jrs.after_minute");
        props.remove("jrs.before_day");
        props.remove("jrs.before_hour");
        props.remove("jrs.before_minute");
        props.remove("jrs.after_apm");
        props.remove("jrs.before_apm");
        props.remove("jrs.once_apm");
        props.remove("jrs.upd_apm");
        props.remove("jrs.btw_apm1");
        props.remove("jrs.btw_apm2");
        props.remove("jrs.sch_days");
        props.remove("jrs.sch_weeks");
        props.remove("jrs.sch_months1");
        props.remove("jrs.sch_months2");
        props.remove("jrs.which_week");
        props.remove("jrs.which_weekday");
        props.remove("jrs.btw_h1");
        props.remove("jrs.btw_m1");
        props.remove("jrs.wkd0");
        props.remove("jrs.wkd1");
        props.remove("jrs.wkd2");
        props.remove("jrs.wkd3");
        props.remove("jrs.wkd4");
        props.remove("jrs.wkd5");
        props.remove("jrs.wkd6");
    }

    // The format of return string would be "key1=value1\r\nkey2=value2\r\n"
    public static String getCronAtExpression(Properties schdProps, int op) {
        // Emits the keys in cronAtKeys order. With op 1 only the first eight are emitted; any
        // other op emits them all. Values that are blank after trimming are skipped, and non-blank
        // values are written untrimmed.
        if (schdProps == null) return null;

        StringBuffer sb = new StringBuffer();
        String ck, cv;
        int ccnt = cronAtKeys.length;

        if (1 == op) ccnt = 8;
        for (int i = 0; i < ccnt; i++) {
            if ((cv = schdProps.getProperty(ck = cronAtKeys[i])) != null)
                if (cv.trim().length() > 0) sb.append(ck).append("=").append(cv).append("\r\n");
        }
        return sb.toString();
    }


    /**
     * Writes faxconfig.properties under the same lock as saveMailConfig. A null argument starts
     * from an empty set. Every missing key gets its default before storing: for example
     * max_retries "3" and time_out "59". The caller's own Properties object is filled in and
     * returned.
     */
    public static Properties saveFaxConfig(Properties faxProps) throws Exception {
        synchronized (schdToolsClass == null
                ? (schdToolsClass = loadClassByName("jet.server.schedule.SchdTools"))
                : schdToolsClass) {
            File f = new File(ReportEnv.binPath + "faxconfig.properties");
            FileOutputStream out = new FileOutputStream(f);
            Properties props = faxProps;
            if (props == null)
                props = new Properties();

            if ((String) props.get("dialing") == null) props.put("dialing", "0");
            if ((String) props.get("flow_command") == null) props.put("flow_command", "0");
            if ((String) props.get("flow_control") == null) props.put("flow_control", "0");
            if ((String) props.get("max_retries") == null) props.put("max_retries", "3");
            if ((String) props.get("modem_class") == null) props.put("modem_class", "0");
            if ((String) props.get("time_out") == null) props.put("time_out", "59");
            if ((String) props.get("init_string") == null) props.put("init_string", "");
            if ((String) props.get("port") == null) props.put("port", "");
            if ((String) props.get("via_fax_server") == null) props.put("via_fax_server", "false");
            if ((String) props.get("server_ip") == null) props.put("server_ip", "");
            if ((String) props.get("server_port") == null) props.put("server_port", "");
            if ((String) props.get("user_id") == null) props.put("user_id", "");
            if ((String) props.get("password") == null) props.put("password", "");
            if ((String) props.get("user_name") == null) props.put("user_name", "");
            if ((String) props.get("special_parameters") == null) props.put("special_parameters", "");

            props.store(out, null);
            out.close();
            return props;
        }
    }


    /**
     * Reads faxconfig.properties. When the file is missing, it is created with all defaults via
     * saveFaxConfig(null), and those values are returned.
     */
    public static Properties loadFaxConfig() throws Exception {
        File f = new File(ReportEnv.binPath + "faxconfig.properties");
        Properties ret = null;
        if (f.exists()) {
            FileInputStream in = new FileInputStream(f);

            try {
                ret = new Properties();
                ((Properties) ret).load(in);
            } finally {
                in.close();
            }
        } else
            ret = saveFaxConfig(null);
        return ret;
    }

    /**
     * Loads precisionconfig.properties into the given object and returns that same object. Keys
     * present in the file overwrite existing ones. A missing file leaves props unchanged, and read
     * errors are logged rather than thrown.
     */
    public static Properties loadPrecisionConfig(Properties props) {
        try {
            File f = new File(ReportEnv.binPath + "precisionconfig.properties");
            if (f.exists()) {
                FileInputStream in = new FileInputStream(f);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            ServiceLogger.logError(e);
        }

        return props;
    }

    /**
     * Static synchronized, so it shares the SchdTools class lock with the mail and fax writers and
     * getIdBase.
     */
    public static synchronized void savePrecisionConfig(Properties props) throws Exception {
        File f = new File(ReportEnv.binPath + "precisionconfig.properties");
        FileOutputStream out = new FileOutputStream(f);
        props.store(out, "The precision mapping(format=precisionLevel)");
        out.close();
    }

    /**
     * Returns an empty Properties when binPath/fileName does not exist. Read errors propagate to
     * the caller.
     */
    public static Properties loadBinProperties(String fileName) throws Exception {
        Properties props = new Properties();
        File f = new File(ReportEnv.binPath + fileName);
        if (f.exists()) {
            FileInputStream in = new FileInputStream(f);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        }
        return props;
    }

    /**
     * Creates path and any missing parents. Threads creating the same path serialize on a shared
     * IntMonitor, while different paths proceed in parallel. Returns true when the directory
     * already exists. Returns false when the final mkdir fails, which includes the case where a
     * parent could not be made.
     */
    public static boolean mkdirs(String path) throws IOException {
        File f = new File(path);
        if (f.exists())
            return true;

        IntMonitor count = null;
        // The registry lock is held only to find or create the per-path monitor and raise its
        // count. The count stops another thread from removing the entry while this one still uses
        // it.
        synchronized (mkdirMonitors) {
            if (!mkdirMonitors.containsKey(path)) {
                count = new IntMonitor();
            } else {
                count = (IntMonitor) mkdirMonitors.get(path);
            }
            count.increment();
            mkdirMonitors.put(path, count);
        }
        boolean createSuccess = true;
        // The existence check is repeated under the monitor, because a thread that went first may
        // already have made the directory.
        synchronized (count) {
            f = new File(path);
            if (!f.exists()) {
                File parent = f.getParentFile();
                if (!parent.exists())
                    mkdirs(parent.getCanonicalPath()); //recursive create
                createSuccess = f.mkdir();
            }
        }
        // The last thread out of a path removes its entry, so the registry holds only paths
        // currently being created.
        synchronized (mkdirMonitors) {
            count.decrement();
            if (count.isZero())
                mkdirMonitors.remove(path);
        }
        return createSuccess;
    }

    public static synchronized void saveBinProperties(Properties props, String fileName) throws Exception {
        File f = new File(ReportEnv.binPath + fileName);
        FileOutputStream out = new FileOutputStream(f);
        props.store(out, null);
        out.close();
    }

    /**
     * Builds a "<task> ... </task>" text block for a scheduled object. Runtime and status keys
     * such as submit time and the last and next execution times are removed first and never
     * appear. Sections come in a fixed order: task, schedule (repeat or plain), report, then
     * publish, each from its filter method. Any String entries left in props afterwards are
     * appended as key=value lines in Hashtable order.
     */
    public static String getSortedScript(TimeLaunchableObj sObj) {
        Properties props = toProperties(sObj);
        // toProperties returns null for an object without a task; an empty set is used so a script
        // is still produced.
        if (props == null)
            props = new Properties();
        props.remove("jrs.wait_run_time");
        props.remove("jrs.remote_addr");
        props.remove("jrs.request_url");
        props.remove("jrs.param_file");
        props.remove("jrs.uid");
        props.remove("jrs.submit_time");
        props.remove("jrs.next_exe_time");
        props.remove("jrs.last_exe_stat");
        props.remove("jrs.last_exe_time");
        props.remove("jrs.is_successful");

        props.remove("jrs.path");
        props.remove("jrs.version_number");
        props.remove("jrs.ext_qrybl_id");
        StringBuffer sb = new StringBuffer();

        sb.append(CSUtil.LINE).append("<task>").append(CSUtil.LINE).append(CSUtil.LINE);
        sb.append(JRTask.filterTaskScript(props, true)).append(CSUtil.LINE);//task itself
        if (sObj instanceof RepeatLaunchableObj)
            sb.append(RepeatLaunchableObj.filterRepeatLaunchableScriptItems(props, true)).append(CSUtil.LINE); //repeat schedule
        else
            sb.append(TimeLaunchableObj.filterTimeLaunchableScriptItems(props, true)).append(CSUtil.LINE); //schedule except repeat

        sb.append(RunRptTaskRoot.filterReportScript(props, true)).append(CSUtil.LINE); //report
        sb.append(PublishRptTask.filterPublishScript(props, true)).append(CSUtil.LINE); //publish
        Enumeration keys = props.keys();
        Object k, v;
        while (keys.hasMoreElements()) {
            k = keys.nextElement();
            v = props.get(k);

            if (v != null && (v instanceof String)) {
                String tmp = (String) v;
                sb.append((String) k).append("=").append(tmp).append(CSUtil.LINE);
            }
        }

        sb.append("</task>");

        return sb.toString();
    }


    /**
     * Reference counter for one path in mkdirs; its count is changed only while mkdirMonitors is
     * locked. The instance itself is the per-path lock.
     */
    private static class IntMonitor {
        int count = 0;

        void increment() {
            count++;
        }

        void decrement() {
            count--;
        }

        boolean isZero() {
            return count == 0;
        }
    }

    /**
     * Filled on first use by the config writers and then used as their lock object.
     */
    static Class schdToolsClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * lookup can sit inside a synchronized expression with no try block.
     */
    static Class loadClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
