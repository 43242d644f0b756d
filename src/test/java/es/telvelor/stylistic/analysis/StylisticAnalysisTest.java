/*
 * Runs the stylistic-analysis servlet and its analysis and chart helpers without a servlet
 * container. Requests and responses are dynamic proxies, and each helper captures the printed HTML
 * as a string. Charts are cut out of their `<grafoN>` tags and parsed as strict JSON, so the tests
 * check the plotted numbers. Every chart test depends on the class setup, which copies the
 * line-chart template into a temporary directory and points catalina.home at it.
 */
package es.telvelor.stylistic.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.telvelor.utils.graphics.Charts;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StylisticAnalysisTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** Charts reads its template under catalina.home, as Tomcat deploys the war. */
	@BeforeClass
	public static void deployTemplate() throws Exception {
		File template = new File(tmp.getRoot(), "webapps/StylisticAnalysis/templates/line.json");
		template.getParentFile().mkdirs();
		// The source path is relative to the working directory, so the tests must run two levels
		// below the directory holding src/main/webapp.
		Files.copy(new File("../../src/main/webapp/templates/line.json").toPath(), template.toPath());
		System.setProperty("catalina.home", tmp.getRoot().getPath());
	}

	/**
	 * Every method except getParameter and getWriter returns null, so the servlet may call only
	 * those two or methods returning void or an object; for a primitive return type the proxy
	 * would throw.
	 */
	private static <T> T fake(Class<T> type, final Map<String, String> params, final PrintWriter out) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
				(proxy, m, args) -> m.getName().equals("getParameter") ? params.get(args[0])
						: m.getName().equals("getWriter") ? out : null));
	}

	private static String post(StylisticAnalysis servlet, String text, String fin) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("text", text);
		params.put("id", "7");
		params.put("lingua", "es");
		params.put("final", fin);
		StringWriter body = new StringWriter();
		PrintWriter out = new PrintWriter(body);
		servlet.doPost(fake(HttpServletRequest.class, params, out), fake(HttpServletResponse.class, params, out));
		out.flush();
		return body.toString();
	}

	/**
	 * Codes 1, 3, 4 and 5 select the sentence-length, Honoré, Yule and Flesch analyses; 2 or any
	 * other code falls through to the fragment table.
	 */
	private static String analyse(int metodo, String text, int dividir) {
		StringWriter body = new StringWriter();
		PrintWriter out = new PrintWriter(body);
		switch (metodo) {
		case 1: Analysis.analysisAVGSentence(text, dividir, out, 1, "es"); break;
		case 3: Analysis.analysisHonoreFunctionR(text, dividir, out, 1, "es"); break;
		case 4: Analysis.analysisYuleFunctionK(text, dividir, out, 1, "es"); break;
		case 5: Analysis.analysisFlesch(text, dividir, out, 1, "es"); break;
		default: Analysis.analysisTabla(text, dividir, out, 1, "es");
		}
		out.flush();
		return body.toString();
	}

	private static JsonNode json(String text) throws Exception {
		// Failing on trailing tokens turns anything after the first JSON value of a chart into an
		// error instead of ignoring it.
		return new ObjectMapper().enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS).readTree(text);
	}

	/** The values of the fragment series, the third line of chart number i. */
	private static JsonNode chartValues(String output, int i) throws Exception {
		// (?s) lets the lazy group cross newlines, and stopping at the first closing tag keeps one
		// chart from swallowing the next.
		Matcher m = Pattern.compile("(?s)<grafo" + i + ">(.*?)</grafo" + i + ">").matcher(output);
		assertTrue(output, m.find());
		return json(m.group(1)).get("elements").get(2).get("values");
	}

	@Test
	public void chunksOfOneIdAreJoinedAndTheLastAnswersAllSections() throws Exception {
		StylisticAnalysis servlet = new StylisticAnalysis();
		// A chunk marked "no" must give an empty body, and the same servlet instance must keep it
		// under id 7 until the "si" chunk arrives.
		assertEquals("", post(servlet, "Primera frase del texto de prueba.\nSegunda frase", "no"));
		String answer = post(servlet, " algo más larga del texto.\nTercera.\n", "si");
		for (int i = 1; i <= 6; i++) {
			assertTrue(answer.contains("</texto" + i + ">"));
			assertEquals(3, chartValues(answer, i).size());
		}
		// The chunks are joined with no separator, á is written as an HTML entity and each line
		// keeps a trailing space.
		assertTrue(answer.contains("<td>2</td><td>Segunda frase algo m&aacute;s larga del texto. </td>"));
		assertTrue(answer.endsWith("</table></div></tablaFrases>"));
	}

	@Test
	public void fragmentsShareOutTheRemainingLines() {
		// The blank line is skipped, leaving five lines for two fragments: the first takes three,
		// the second two.
		String table = analyse(0, "l1\nl2\n\nl3\nl4\nl5\n", 2);
		assertTrue(table.contains("<tr><td>1</td><td>l1 l2 l3 </td></tr><tr><td>2</td><td>l4 l5 </td></tr></table>"));
	}

	@Test
	public void fragmentsOutsideMeanAndDeviationAreFlagged() {
		// sentence lengths 2, 4 and 6: mean 4, deviation 1.63
		String out = analyse(1, "uno dos\nuno dos tres cuatro\nuno dos tres cuatro cinco seis\n", -1);
		// The band is about 4 ± 1.63, from 2.37 to 5.63, so lengths 2 and 6 are flagged and 4 is
		// not.
		assertTrue(out.contains("<tr><td>1</td>"));
		assertFalse(out.contains("<tr><td>2</td>"));
		assertTrue(out.contains("<tr><td>3</td>"));
		// Equal lengths give deviation zero, and no fragment lies outside the mean.
		assertTrue(analyse(1, "uno dos\ntres cuatro\n", -1).contains("El documento no contienen fragmentos sospechosos"));
	}

	@Test
	public void honoreIsZeroForAllHapaxAndDrawnAtTheTop() throws Exception {
		// In the first fragment all three words are hapax, so 1 − V1/V = 1 − 3/3 = 0; it is
		// expected at 10/9 of the second fragment's R.
		JsonNode values = chartValues(analyse(3, "uno, dos, tres\na a a a b\n", -1), 1);
		// Second fragment: N = 5, V = 2, V1 = 1, so R = 100·ln 5 / 0.5 ≈ 321.9.
		double r = 100 * Math.log(5) / (1 - 1 / 2.0);
		assertEquals(r * 10 / 9, values.get(0).get("value").asDouble(), 1e-9);
		assertEquals(r, values.get(1).get("value").asDouble(), 1e-9);
	}

	@Test
	public void yuleKOfTheWordFrequencies() throws Exception {
		// "(a)" counts as "a", giving frequencies 2, 1, 1 over N = 4: 10⁴·(6 − 4)/16 = 1250.
		assertEquals(1250.0, chartValues(analyse(4, "a (a) b c", -1), 1).get(0).get("value").asDouble(), 1e-9);
	}

	@Test
	public void fleschCountsQuestionsAndExclamationsAsSentences() throws Exception {
		// three words in three sentences, 2 + 2 + 1 syllables
		double flesch = 206.835 - 1.015 * 3 / 3 - 84.6 * 5 / 3;
		// "?" and "!" must close sentences for a count of 3, giving 206.835 − 1.015 − 141 = 64.82.
		assertEquals(flesch, chartValues(analyse(5, "Hola. ¿Vienes? ¡Ven!", -1), 1).get(0).get("value").asDouble(), 1e-9);
	}

	@Test
	public void chartsFillTheTemplateAsValidJson() throws Exception {
		// The axis maximum 20 lies above the largest value 18, the −9999 entry is expected at that
		// maximum, and a tip with quotes and angle brackets must still be valid JSON.
		String filled = Charts.generaDatosJSONLineXCol(new double[] {3, -9999, 18}, new String[] {"\"a\" <b>", "b", "c"}, 12, 2);
		JsonNode chart = json(filled);
		assertEquals(20, chart.get("y_axis").get("max").asInt());
		assertEquals(4, chart.get("y_axis").get("steps").asInt());
		assertEquals(3, chart.get("x_axis").get("labels").get("labels").size());
		assertEquals(20.0, chart.get("elements").get(2).get("values").get(1).get("value").asDouble(), 1e-9);
		assertEquals("\"a\" <b>", chart.get("elements").get(2).get("values").get(0).get("tip").asText());
	}
}
