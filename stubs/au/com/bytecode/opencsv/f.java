// Stand-in for the opencsv fork's CSVWriteProc (not served by Maven): a(writer) = process.
package au.com.bytecode.opencsv;

public interface f {
	void a(g writer);
}
