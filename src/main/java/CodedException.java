/**
This class contains information regarding the codes formed for various errors
occurred within PLADECO.
*/

public class CodedException extends Exception {

	private long errorCode = -1;
	private String detail = null;

	/**
	 * This constructor is the only one, so errorCode and detail always come from its arguments.
	 * detail may be null.
	 */
	CodedException(String errorMessage, long errorCode, String detail) {

		super(errorMessage);	
		this.errorCode = errorCode;
		this.detail = detail;
	}

	public long getErrorCode() { return errorCode; }

	public String getDetail() { return detail; }
}
