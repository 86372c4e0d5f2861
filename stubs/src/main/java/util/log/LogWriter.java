package util.log;

import java.io.PrintWriter;

import log.c.apis.ApiLog;

/**
 * Stand-in for the in-house log library's writer: prints into an ApiLog, flushed at each line.
 */
public class LogWriter extends PrintWriter {

	public LogWriter(ApiLog log) {
		super(log, true);
	}
}
