/*
 * Reads and writes whole files in one call each: readObject undoes writeObject through Java
 * serialization, and fileToString reads back what stringToFile writes, both as UTF-8 text. Each
 * stream is closed in a finally block, so a failed read or write still releases the file.
 * getFilesRecursively walks a folder tree depth first and returns plain path strings.
 */
package es.telvelor.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers: Java serialization of objects, UTF-8 text files and recursive listings.
 */
public class FileIO {

	public static String separator = File.separator;

	public static Object readObject(File f) throws IOException, ClassNotFoundException {
		// The class of the stored object must be loadable here, or readObject throws
		// ClassNotFoundException.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	public static void writeObject(Object o, File f) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		try {
			out.writeObject(o);
		} finally {
			out.close();
		}
	}

	public static String fileToString(File f) throws IOException {
		// The whole file is held in memory at once.
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Missing parent folders are created first.
	 */
	public static void stringToFile(File f, String text, boolean append) throws IOException {
		// Resolving to the absolute path first gives a bare name such as "out.txt" the working
		// folder as parent instead of null.
		File parent = f.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		// With append true the text goes after the existing bytes; otherwise the file is truncated
		// first.
		FileOutputStream out = new FileOutputStream(f, append);
		try {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	/**
	 * Paths of the files under dir whose names end with suffix, in sorted order.
	 */
	public static List<String> getFilesRecursively(File dir, String suffix) {
		List<String> files = new ArrayList<String>();
		File[] entries = dir.listFiles();
		// listFiles gives null when dir is not a readable folder, so a missing folder yields an
		// empty list rather than an exception.
		if (entries == null)
			return files;
		// Sorting by path makes the order repeatable; a subfolder's files are inserted where the
		// folder sorts, so corpus/sub comes after corpus/d16.txt.
		Arrays.sort(entries);
		for (File f : entries) {
			if (f.isDirectory())
				files.addAll(getFilesRecursively(f, suffix));
			else if (f.getName().endsWith(suffix))
				files.add(f.getPath());
		}
		return files;
	}
}
