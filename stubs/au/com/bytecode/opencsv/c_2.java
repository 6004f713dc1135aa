// Stand-in for the opencsv fork's CSVReadProc (not served by Maven): a(rowIndex, values) = procRow.
package au.com.bytecode.opencsv;

public interface c_2 {
	void a(int rowIndex, String... values);
}
