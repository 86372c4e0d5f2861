package log.c.apis;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the in-house log library's log handle: the log file, opened for appending.
 */
public class ApiLog extends FileWriter {

	ApiLog(String arquivo) throws IOException {
		super(arquivo, true);
	}
}
