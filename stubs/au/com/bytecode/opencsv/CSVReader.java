// Stand-in for the opencsv fork's CSVReader (not served by Maven): read(proc) hands each row with its index to the
// proc; reads through com.opencsv's CSVReader.
package au.com.bytecode.opencsv;

import java.io.IOException;

public final class CSVReader {
	private final com.opencsv.CSVReader reader;

	CSVReader(com.opencsv.CSVReader reader) {
		this.reader = reader;
	}

	public void read(CSVReadProc proc) {
		try {
			String[] row;
			for (int index = 0; (row = reader.readNext()) != null; index++)
				proc.procRow(index, row);
		} catch (IOException ex) {
			throw new CSVRuntimeException(ex);
		}
	}

	public void close() throws IOException {
		reader.close();
	}
}
