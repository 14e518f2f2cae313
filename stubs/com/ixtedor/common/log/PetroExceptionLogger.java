// Replaces part of the maker's framework (com.ixtedor.common.log): sends standard output and errors to output.log.
package com.ixtedor.common.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * A print stream that appends to output.log in the given folder (made when missing); the launchers
 * set it as System.out and System.err outside debug mode.
 */
public class PetroExceptionLogger extends PrintStream {

	public static final String LOG_FILE_NAME = "output.log";

	private PetroExceptionLogger(File logFile) throws FileNotFoundException {
		super(new FileOutputStream(logFile, true), true);
	}

	/**
	 * A logger appending to directory/output.log.
	 */
	public static PetroExceptionLogger newInstance(String directory) throws FileNotFoundException {
		File dir = new File(directory);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new FileNotFoundException("Cannot make the folder " + directory);
		}
		return new PetroExceptionLogger(new File(dir, LOG_FILE_NAME));
	}
}
