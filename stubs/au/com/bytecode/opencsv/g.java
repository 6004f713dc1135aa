// Stand-in for the opencsv fork's CSVWriter (not served by Maven), under the names the callers use:
// a(proc) = write(CSVWriteProc), a(String...) = writeNext; writes through opencsv 2.3's CSVWriter.
package au.com.bytecode.opencsv;

import java.io.IOException;

public final class g {
	private final CSVWriter writer;

	g(CSVWriter writer) {
		this.writer = writer;
	}

	public void a(f proc) {
		proc.a(this);
	}

	public void a(String... values) {
		writer.writeNext(values);
	}

	public void close() throws IOException {
		writer.close();
	}
}
