// Stand-in for the opencsv fork's CSV facade (not served by Maven): create() makes one with opencsv's defaults
// (separator ',', quote '"', line end "\n"); reader(File) and writer(File) open a CSVReader or CSVWriter on a file.
package au.com.bytecode.opencsv;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class CSV {
	public static CSV create() {
		return new CSV();
	}

	public CSVReader reader(File file) throws FileNotFoundException {
		return new CSVReader(new com.opencsv.CSVReader(new FileReader(file), ',', '"'));
	}

	public CSVWriter writer(File file) throws IOException {
		return new CSVWriter(new com.opencsv.CSVWriter(new FileWriter(file), ',', '"', "\n"));
	}
}
