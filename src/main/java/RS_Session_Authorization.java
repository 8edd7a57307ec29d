/**
 * An account that a remote machine presents to share this desktop: a name and its password.
 */
public class RS_Session_Authorization {

	private String name;
	private String password;

	RS_Session_Authorization(String name, String password) {
		this.name = name;
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}
}
