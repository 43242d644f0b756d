/*
 * Runs one apertium process per call, feeding the text on standard input and returning the trimmed
 * standard output; the language pair is fixed at construction.
 */
package es.telvelor.text.translation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Translates through the apertium command; its modes are named by ISO 639-3 codes, e.g. spa-eng.
 */
public class ApertiumTranslator extends Translator {

	private String mode;

	public ApertiumTranslator(String src, String trg) {
		// Locale turns two-letter codes into three-letter ones, so "es" and "en" give the mode
		// "spa-eng".
		mode = new Locale(src).getISO3Language() + "-" + new Locale(trg).getISO3Language();
	}

	@Override
	public String translate(String text) {
		try {
			Process p = new ProcessBuilder("apertium", "-u", mode)
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			OutputStream in = p.getOutputStream();
			in.write(text.getBytes(StandardCharsets.UTF_8));
			// Closing standard input marks the end of the text, so apertium can finish and the
			// read below reaches end of stream.
			in.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream res = p.getInputStream();
			res.transferTo(out);
			if (p.waitFor() != 0)
				throw new IOException("apertium " + mode + " exited with " + p.exitValue());
			return out.toString(StandardCharsets.UTF_8.name()).trim();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			// The interrupt flag is set again so code up the stack can still see the interrupt.
			Thread.currentThread().interrupt();
			throw new UncheckedIOException(new IOException(e));
		}
	}
}
