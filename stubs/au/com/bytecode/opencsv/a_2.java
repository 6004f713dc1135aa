// Stand-in for the opencsv fork's CSV facade (not served by Maven), under the names the callers use:
// a() = CSV.create(), b(File) = reader(File), a(File) = writer(File). Reads and writes through opencsv 2.3.
package au.com.bytecode.opencsv;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class a_2 {
	public static a_2 a() {
		return new a_2();
	}

	public d b(File file) throws FileNotFoundException {
		return new d(new CSVReader(new FileReader(file)));
	}

	public g a(File file) throws IOException {
		return new g(new CSVWriter(new FileWriter(file)));
	}
}
