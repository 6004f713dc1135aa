// Stand-in for the opencsv fork's CSVWriteProc (not served by Maven): process(writer) writes the rows.
package au.com.bytecode.opencsv;

public interface CSVWriteProc {
	void process(CSVWriter writer);
}
