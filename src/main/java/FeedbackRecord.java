/*
 * Holds one stored feedback as plain values, set once by the package-private constructor and
 * exposed only through getters, with no setters.
 */
import java.io.Serializable;

/**
 * One feedback the server has recorded; the id names it in a deletion request.
 */
public class FeedbackRecord implements Serializable {

	private long id;
	private String sender;
	private String area;
	private String subject;
	/**
	 * Kept as a String, so no date parsing or formatting happens here.
	 */
	private String sentOn;
	private String feedback;

	FeedbackRecord(long id, String sender, String area, String subject, String sentOn, String feedback) {
		this.id = id;
		this.sender = sender;
		this.area = area;
		this.subject = subject;
		this.sentOn = sentOn;
		this.feedback = feedback;
	}

	public long getId() {
		return id;
	}

	public String getSender() {
		return sender;
	}

	public String getArea() {
		return area;
	}

	public String getSubject() {
		return subject;
	}

	public String getSentOn() {
		return sentOn;
	}

	public String getFeedback() {
		return feedback;
	}
}
