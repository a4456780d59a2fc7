/*
 * Unchecked exception that can flatten its cause chain and write it to a logger. getThrowables
 * starts from this exception and follows getCause until it returns null; getMessages and logTrace
 * both work from that list.
 */
package jet;

import com.jinfonet.util.BLogger;
import com.jinfonet.util.JRLog;
import com.jinfonet.util.JRLoggerReg;

import java.util.ArrayList;

public class JRuntimeException extends RuntimeException{
	BLogger log = JRLoggerReg.getLogger( JRLog.class.getName() );
	public JRuntimeException(){
		super();
	}
	public JRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
	public JRuntimeException(String message) {
		super(message);
	}
	public JRuntimeException(Throwable cause) {
		super(cause);
	}
	/**
	 * With singleton set, only the outermost exception is logged, with its stack. Otherwise each
	 * message is logged without a throwable, and a message equal to the one just before it is
	 * skipped.
	 */
	public void logTrace(int level, BLogger log, boolean singleton){
		if(log == null)
			log = this.log;
		Object[] throwables = getThrowables();
		String prevMessage = null;
		for(int i = 0; i < throwables.length; i++){
			Throwable throwable = (Throwable)throwables[i];
			if(singleton){
				log.getLog().error(throwable.getMessage(), throwable, level);
				break;//one has enough
			}	
			String message = throwable.getMessage();
			if(prevMessage == null || !prevMessage.equals(message)){
				log.getLog().error(message, null, level);
			}
			prevMessage = message;
		}			
	}
	public Object[] getThrowables(){
		ArrayList list = new ArrayList();
		list.add(this);
		Throwable throwable = this;
		// Example: A caused by B caused by C gives [A, B, C], outermost first.
		while((throwable = throwable.getCause()) != null)
			list.add(throwable);
		return list.toArray();
	}
	public String[] getMessages(){
		Object[] throwables = getThrowables();
		String[] messages = new String[throwables.length];
		for(int i = 0; i < throwables.length; i++){
			messages[i] = ((Throwable)throwables[i]).getMessage();
		}
		return messages;
	}
}
