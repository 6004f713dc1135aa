// Stand-in for the opencsv fork's CSVReader (not served by Maven), under the names the callers use:
// a(proc) = read(CSVReadProc), hands each row with its index to the proc; reads through opencsv 2.3's CSVReader.
package au.com.bytecode.opencsv;

import java.io.IOException;

public final class d {
	private final CSVReader reader;

	d(CSVReader reader) {
		this.reader = reader;
	}

	public void a(c_2 proc) {
		try {
			String[] row;
			for (int index = 0; (row = reader.readNext()) != null; index++)
				proc.a(index, row);
		} catch (IOException ex) {
			throw new e(ex);
		}
	}

	public void close() throws IOException {
		reader.close();
	}
}
