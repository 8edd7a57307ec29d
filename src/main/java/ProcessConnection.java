import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
ProcessConnection is used to maintain inter-process connectivity in PLADECO.
It implements the ComponentActions interface.
*/

public class ProcessConnection extends ProcessSpec implements ComponentActions {

	private Process process;
	private Runtime runtime = Runtime.getRuntime();
	private InputStream inputStream;
	private OutputStream outputStream;
	
	/**
	Builds ProcessConnection object with the specified process specification.
	
	@param	command
			the command to be executed when this ProcessConnection process is started.
	
	@param	options
			the parameters to be passed to this process.
	
	@param	dir
			the location of the (parent) directory from where this process is to be executed.
	*/
	public ProcessConnection(String command, String options, String dir) {

		setCommand(command);
		setOptions(options);
		setDirectory(dir);
		// The start time is recorded at construction, not when start() runs.
		setStartTime(new Date().getTime());
	}

	/**
	Executes this ProcessConnection object.
	
	@exception	IOException
			if there are I/O related problems during the connection operations.
	*/
	public void start() throws IOException {

		// Runtime.exec(String) splits the command line on whitespace, so an argument containing
		// spaces does not stay together.
		process = runtime.exec(getCommandLine());

		// The input stream carries the process's standard output, and the output stream feeds its
		// standard input. Both getters return null until start() succeeds.
		inputStream = process.getInputStream();
		outputStream = process.getOutputStream();
	}

	/**
	Destroys or stops the process connection.
	*/
	public void stop() {

		// start() must have succeeded first; otherwise process is null and this throws
		// NullPointerException.
		process.destroy();
	}

	/**
	It is of no use in this implementation of ComponentActions.
	*/
	public Object filter(Object data) { return null; }

	/**
	It is of no use in this implementation of ComponentActions.
	*/
	public void consume(Object data) { }

	/**
	Gets the input stream of the process connection.
	
	@return		the input stream of this ProcessConnection object.
	*/
	public InputStream getInputStream() { return inputStream; }

	/**
	Gets the output stream of the process connection.
	
	@return		the output stream of this ProcessConnection object.
	*/
	public OutputStream getOutputStream() { return outputStream; }
}
