/**
 * The specification of a process to run: command, options, the directory it is run from and
 * when it was started.
 */
public class ProcessSpec {

	private String command;
	private String options;
	private String directory;
	private long startTime;

	public void setCommand(String command) {
		this.command = command;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * "[directory/]command[ options]": Runtime.exec(String) takes no working directory, so the
	 * command is named through its directory.
	 */
	public String getCommandLine() {
		String line = command;
		if (directory != null && directory.length() > 0) {
			line = directory + System.getProperty("file.separator") + command;
		}
		if (options != null && options.length() > 0) {
			line = line + " " + options;
		}
		return line;
	}
}
