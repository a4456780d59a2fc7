/*
 * Holds the settings for an SSH-based transfer, SFTP or SCP, on top of the shared FTP connection
 * settings. initFromHt fills the superclass first, then picks the connection type from the
 * superclass protocol value, sets the port and copies each SSH option string from a fixed "jrs.*"
 * key. toString adds these values to the superclass text for display. The getters and setters
 * expose the same fields.
 */
package jet.server.schedule.ftp;

import java.util.Hashtable;

import jet.JSvrResource;
import jet.cs.CSUtil;

public class SFTPConnectionInfo extends FTPConnectionInfo{
    public static final int SSH_PORT=22;
    /**
     * Connection-type codes stored in connectionType; they differ from the protocol number read in
     * initFromHt, where 2 selects SCP.
     */
    public static final int SFTP=0;
    public static final int SCP=1;
    
    private  int connectionType;
    private  String knownHosts;
    /**
     * The option strings below are copied verbatim from the table; a key that is absent leaves its
     * field null, because Hashtable.get returns null for missing keys.
     */
    private String strictHKChecking;
    private String hkAlgs;
    private String kexAlgs;
    private String s2cCipherAlgs;
    private String c2sCipherAlgs;
    private String s2cMacAlgs;
    private String c2sMacAlgs;
    private String s2cCmpAlgs;
    private String c2sCmpAlgs;
    private String s2cLang;
    private String c2sLang;
    
    public SFTPConnectionInfo(){}
    public SFTPConnectionInfo(Hashtable ht){
        initFromHt(ht);
    }
    /**
     * Fills this object from a property table; a null table leaves every field, including the
     * superclass ones, unchanged.
     */
    public void initFromHt(Hashtable ht){
        if(ht==null)
            return;
        // Must run first: getProto on the next line reads the protocol that the superclass has
        // just taken from the same table.
        super.initFromHt(ht);
        //protocol 2 is SCP
        this.connectionType=getProto()==2?SCP:SFTP;
        // Runs after the superclass load, so this port is the one kept; SSH_PORT (22) is passed to
        // CSUtil.parseInt as the fallback for the "jrs.ftpPort" text.
        setPort(CSUtil.parseInt((String)ht.get("jrs.ftpPort"),SSH_PORT));
        this.knownHosts=(String)ht.get("jrs.sftpKH");
        this.strictHKChecking=(String)ht.get("jrs.sftpSHKC");
        this.hkAlgs=(String)ht.get("jrs.sftpHKAlgs");
        this.kexAlgs=(String)ht.get("jrs.sftpKexAlgs");
        this.s2cCipherAlgs=(String)ht.get("jrs.sftpS2CCphA");
        this.c2sCipherAlgs=(String)ht.get("jrs.sftpC2SCphA");
        this.s2cMacAlgs=(String)ht.get("jrs.sftpS2CMA");
        this.c2sMacAlgs=(String)ht.get("jrs.sftpC2SMA");
        this.s2cCmpAlgs=(String)ht.get("jrs.sftpS2CCmpA");
        this.c2sCmpAlgs=(String)ht.get("jrs.sftpC2SCmpA");
        this.s2cLang=(String)ht.get("jrs.sftpS2CLang");
        this.c2sLang=(String)ht.get("jrs.sftpC2SLang");
    }
    /**
     * Appends one tab-indented line per SSH field, each labelled by a localized message key, after
     * the superclass text; StringBuffer writes unset fields as "null", and the type prints as its
     * number, 0 or 1.
     */
    public String toString(){
        StringBuffer sb=new StringBuffer(super.toString());
        sb.append("\r\n\t").append(JSvrResource.getMessage("FTPS_CONNECTION_TYPE")).append("=").append(connectionType);
        sb.append("\r\n\t").append(JSvrResource.getMessage("SSH_KNOWNHOSTS")).append("=").append(knownHosts);
        sb.append("\r\n\t").append(JSvrResource.getMessage("SSH_STRICTHKCHK")).append("=").append(strictHKChecking);
        sb.append("\r\n\t").append(JSvrResource.getMessage("SSH_HK_ALGS")).append("=").append(hkAlgs);
        sb.append("\r\n\t").append(JSvrResource.getMessage("SSH_KEX_ALGS")).append("=").append(kexAlgs);
        sb.append("\r\n\t").append(JSvrResource.getMessage("SSH_S2C_CIPHER_ALGS")).append("=").append(s2cCipherAlgs);
        sb.append("\r\n\t").append(JSvrResource.getMessage("SSH_C2S_CIPHER_ALGS")).append("=").append(c2sCipherAlgs);
        sb.append("\r\n\t").append(JSvrResource.getMessage("SSH_S2C_MAC_ALGS")).append("=").append(s2cMacAlgs);
        sb.append("\r\n\t").append(JSvrResource.getMessage("SSH_C2S_MAC_ALGS")).append("=").append(c2sMacAlgs);
        sb.append("\r\n\t").append(JSvrResource.getMessage("SSH_S2C_CMP_ALGS")).append("=").append(s2cCmpAlgs);
        sb.append("\r\n\t").append(JSvrResource.getMessage("SSH_C2S_CMP_ALGS")).append("=").append(c2sCmpAlgs);
        sb.append("\r\n\t").append(JSvrResource.getMessage("SSH_S2C_LANG")).append("=").append(s2cLang);
        sb.append("\r\n\t").append(JSvrResource.getMessage("SSH_C2S_LANG")).append("=").append(c2sLang);
        return sb.toString();
    }
    public int getConnectionType() {
        return connectionType;
    }
    /**
     * Stores the value as given; nothing here checks that it is SFTP or SCP.
     */
    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }
    public String getKnownHosts() {
        return knownHosts;
    }
    public void setKnownHosts(String knownHosts) {
        this.knownHosts = knownHosts;
    }
    public String getStrictHKChecking() {
        return strictHKChecking;
    }
    public void setStrictHKChecking(String strictHKChecking) {
        this.strictHKChecking = strictHKChecking;
    }
    public String getHkAlgs() {
        return hkAlgs;
    }
    public void setHkAlgs(String hkAlgs) {
        this.hkAlgs = hkAlgs;
    }
    public String getKexAlgs() {
        return kexAlgs;
    }
    public void setKexAlgs(String kexAlgs) {
        this.kexAlgs = kexAlgs;
    }
    public String getS2cCipherAlgs() {
        return s2cCipherAlgs;
    }
    public void setS2cCipherAlgs(String cipherAlgs) {
        s2cCipherAlgs = cipherAlgs;
    }
    public String getC2sCipherAlgs() {
        return c2sCipherAlgs;
    }
    public void setC2sCipherAlgs(String cipherAlgs) {
        c2sCipherAlgs = cipherAlgs;
    }
    public String getS2cMacAlgs() {
        return s2cMacAlgs;
    }
    public void setS2cMacAlgs(String macAlgs) {
        s2cMacAlgs = macAlgs;
    }
    public String getC2sMacAlgs() {
        return c2sMacAlgs;
    }
    public void setC2sMacAlgs(String macAlgs) {
        c2sMacAlgs = macAlgs;
    }
    public String getS2cCmpAlgs() {
        return s2cCmpAlgs;
    }
    public void setS2cCmpAlgs(String cmpAlgs) {
        s2cCmpAlgs = cmpAlgs;
    }
    public String getC2sCmpAlgs() {
        return c2sCmpAlgs;
    }
    public void setC2sCmpAlgs(String cmpAlgs) {
        c2sCmpAlgs = cmpAlgs;
    }
    public String getS2cLang() {
        return s2cLang;
    }
    public void setS2cLang(String s2cLang) {
        this.s2cLang = s2cLang;
    }
    public String getC2sLang() {
        return c2sLang;
    }
    public void setC2sLang(String lang) {
        c2sLang = lang;
    }
}
