// Stand-in for the opencsv fork's CSVRuntimeException (not served by Maven).
package au.com.bytecode.opencsv;

public class e extends RuntimeException {
	public e(Throwable cause) {
		super(cause);
	}
}
