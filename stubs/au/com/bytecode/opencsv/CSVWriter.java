// Stand-in for the opencsv fork's CSVWriter (not served by Maven): write(proc) lets the proc write its rows,
// writeNext(values) writes one row; writes through com.opencsv's CSVWriter.
package au.com.bytecode.opencsv;

import java.io.IOException;

public final class CSVWriter {
	private final com.opencsv.CSVWriter writer;

	CSVWriter(com.opencsv.CSVWriter writer) {
		this.writer = writer;
	}

	public void write(CSVWriteProc proc) {
		proc.process(this);
	}

	public void writeNext(String... values) {
		writer.writeNext(values);
	}

	public void close() throws IOException {
		writer.close();
	}
}
