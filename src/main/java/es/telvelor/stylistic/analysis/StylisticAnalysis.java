/*
 * Collects a text sent over several POST requests under a client-chosen id, then answers with XML
 * built from a series of stylistic measures. doPost appends each chunk to the shared textos map.
 * When the final flag is set, it hands off to the four-argument doGet, which takes the whole text
 * out of the map and streams each analysis into the response.
 */
package es.telvelor.stylistic.analysis;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StylisticAnalysis extends HttpServlet  {	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Pending texts by id. The map is shared by all requests to this servlet, so every access
	 * synchronizes on it.
	 */
	private HashMap<String, String> textos = new HashMap<String, String>();
			
	public StylisticAnalysis()
	{
		super();		
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response, String id, String lingua)throws IOException, ServletException {
	
		String text;
		// Reading and removing under one lock means a later chunk with the same id starts a fresh
		// text.
		synchronized (textos) {
			text = textos.get(id);
			textos.remove(id);
		}
				
	   	response.setContentType("text/xml;charset=ISO-8859-1");
	   	
	   	PrintWriter out = response.getWriter();
	   	
	    	out.print("<texto1>");
		Analysis.analysisGunningIndex(text, -1, out, 1, lingua);
		out.print("<texto2>");
		Analysis.analysisAVGSentence(text, -1, out, 2, lingua);
		out.print("<texto3>");
		Analysis.analysisAVGWord(text, -1, out, 3, lingua);
		out.print("<texto4>");
		Analysis.analysisHonoreFunctionR(text, -1, out, 4, lingua);
		out.print("<texto5>");
		Analysis.analysisYuleFunctionK(text, -1, out, 5, lingua);
		out.print("<texto6>");
		Analysis.analysisFlesch(text, -1, out, 6, lingua);
		out.print("<tablaFrases>");
		Analysis.analysisTabla(text, -1, out, 6, lingua);
		out.print("</tablaFrases>");
		
		
		out.close();
	}
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		
		String fin = request.getParameter("final");
		
		String text = request.getParameter("text");
		String id = request.getParameter("id");
		
		// the text may arrive in several chunks; accumulate them per id
		synchronized (textos) {
			if(textos.get(id)!=null)
				textos.put(id,textos.get(id)+text);
			else
				textos.put(id,text);
		}
		
		String lingua = request.getParameter("lingua");		
		
		// A response is written only when final equals "si"; earlier chunks get an empty reply.
		if(fin.equals("si"))	
			doGet(request, response, id, lingua);
	}
}
