// Stand-in for the opencsv fork's CSVReadProc (not served by Maven): procRow is handed each row read, with its index.
package au.com.bytecode.opencsv;

public interface CSVReadProc {
	void procRow(int rowIndex, String... values);
}
