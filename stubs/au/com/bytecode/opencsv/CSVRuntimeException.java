// Stand-in for the opencsv fork's CSVRuntimeException (not served by Maven).
package au.com.bytecode.opencsv;

public class CSVRuntimeException extends RuntimeException {
	public CSVRuntimeException(Throwable cause) {
		super(cause);
	}
}
