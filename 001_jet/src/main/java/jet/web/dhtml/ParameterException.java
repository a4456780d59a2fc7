/*
 * Checked exception for parameter errors that can carry a RelatedParamManager; the constructor
 * that takes the manager sets no message or cause, and the other constructors leave the manager
 * null.
 */
package jet.web.dhtml;

import jet.rptservice.design.RelatedParamManager;

public class ParameterException extends Exception{
	//可刷新的参数管理类,有时候抛出异常后,后台要分派类新哪些参数可刷新
	private RelatedParamManager relatedParamManager = null;

	public ParameterException(RelatedParamManager paramManager){
		relatedParamManager = paramManager;
	}
	
	public RelatedParamManager getRelatedParamManager(){
		return relatedParamManager;
	}
	
	public void releaseRelatedParamManager(){
		// Does nothing when no manager was given.
		if(relatedParamManager != null)
			relatedParamManager.release();
	}
	
	public ParameterException(String message) {
		super(message);
	}
	
	public ParameterException(Throwable cause) {
		super(cause);
	}
	
	public ParameterException(String message, Throwable cause){
		super(message,cause);
	}
	
	
}
