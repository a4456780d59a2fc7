/*
 * Signals failure to load or save a referenced resource; the constructors taking a cause keep only
 * its message text, not the cause itself.
 */
package jet.universe;

public class RefResourceException extends Exception {

    /**
     * 构造函数
     */
    public RefResourceException(String msg) {
        super(msg);
    }
    /* 构造函数
     */
    public RefResourceException(Throwable ex) {
        super(ex.getMessage());
    }
    /* 构造函数
     */    
    public RefResourceException(String msg,Exception ex) {
        super(msg+" Caused By: "+ex.getMessage());
    }
}
