/*
 * Builds the JSON text for a line chart by reading a template file line by line and replacing its
 * $...$ placeholders with generated series, x-axis labels and y-axis bounds computed from the
 * values. generaDatosJSONLineXCol drives the work and concatenates each processed line, while
 * escapeJson makes each point's tip text fit inside a JSON quoted string. No state is kept between
 * calls.
 */
package es.telvelor.utils.graphics;

import java.io.BufferedReader;
import java.io.FileReader;

public class Charts {
	
	/**
	 * frases must be at least as long as valores, since each value takes its tip from frases at
	 * the same index. A null valores gives "", and so does a missing template or any other
	 * exception, whose message is printed.
	 */
	public static String generaDatosJSONLineXCol(double[] valores, String[] frases, double max, double min)
	{
		String datos = "";
		// Only indexes 0, 1 and 2 are read: 0 colours the data line, 1 the max line and 2 the min
		// line.
		String [] colores = {
				"#0000ff",
				"#ff0000",
				"#ff0000",
				"#050ad9",
				"#fbee26",
				"#fb26f8",
				"#9e26fb",
				"#05c4a7",
				"#44f905",
				"#9b3c03",
		};

		try
		{
			//Leo el template del json
			String template = System.getProperty("catalina.home")+"/webapps/StylisticAnalysis/templates/line.json";
			if (valores != null)
			{
				//Creo el buffer de entrada
				BufferedReader bufRead = new BufferedReader(new FileReader(template));
				//leo el maximo para sustituir los valores -9999
				double maximo = 0;
				for (int i=0; i<valores.length; i++)
				{
					//Obtengo el maximo
					double valAux =0.0;
					valAux = valores[i];
					if (valAux > maximo) maximo = valAux;
				}
				// The largest value below 9 (but not zero) is lifted to 9, then scaled by 10/9 so
				// it sits a little under the top of the chart; for example 45 becomes 50 and 4
				// becomes 10. If no value is above zero, maximo stays 0.
				if (maximo<9 && maximo!=0) maximo = 9;
				maximo = (maximo*10)/9;
				String linea="";
				//Cojo linea por linea y hago las sustituciones
				while ((linea = bufRead.readLine()) != null)
				{
					if (!linea.contains("$"))
						datos += linea;
					else
					{
						// Only the first $...$ pair on a line is handled. A line holding a single
						// $ leaves pos2 at -1, so substring throws and the catch returns "".
						int pos1 = linea.indexOf("$");
						int pos2 = linea.indexOf("$", pos1+1);
						String aux = linea.substring(pos1,pos2+1);
						String value = "";
						// Emits three line series with one point per value: a dashed constant line
						// at max, a dashed constant line at min, and the data line drawn last.
						if (aux.equalsIgnoreCase("$elements$"))
						{
							value += "{";
							value += "\"type\": \"line\", ";
							value += "\"colour\": \""+colores[1]+"\", ";
							value += "\"tip\": \"Max: #val#\", ";
							value += "\"font-size\": \"10\", ";
							value += "\"on-show\": {\"type\": \"drop\", \"cascade\":0, \"delay\":0}, ";
							value += "\"width\": 1, ";
							value += "\"line-style\": {\"style\":\"dash\",\"on\":8,\"off\":6},";
							value += "\"values\": [";
							for (int i=0; i<valores.length; i++)
							{
								if (i>0) value += ", ";
								value += "{\"value\": "+max+", \"dot-size\":1}";
							}
							value += "]},";

							value += "{";
							value += "\"type\": \"line\", ";
							value += "\"colour\": \""+colores[2]+"\", ";
							value += "\"width\": 1, ";
							value += "\"line-style\": {\"style\":\"dash\",\"on\":8,\"off\":6},";
							value += "\"tip\": \"Min: #val#\", ";
							value += "\"font-size\": \"10\", ";
							value += "\"on-show\": {\"type\": \"drop\", \"cascade\":0, \"delay\":0}, ";
							value += "\"values\": [";
							for (int i=0; i<valores.length; i++)
							{
								if (i>0) value += ", ";
								value += "{\"value\": "+min+", \"dot-size\":1}";
							}
							value += "]},";

							value += "{";
							value += "\"type\": \"line\", ";
							value += "\"colour\": \""+colores[0]+"\", ";
							value += "\"width\": 2, ";
							value += "\"font-size\": \"10\", ";
							value += "\"on-show\": {\"type\": \"drop\", \"cascade\":0.5, \"delay\":0.5}, ";
							value += "\"values\": [";
							for (int i=0; i<valores.length; i++)
							{
								if (i>0) value += ", ";
								// A -9999 value is drawn at the scaled maximum instead of as its
								// raw value.
								value +="{\"value\" : "+((valores[i]==-9999)?maximo:valores[i])+", \"tip\":\""+escapeJson(frases[i])+"\"}";
							}
							value += "]}";
						}
						else if (aux.equalsIgnoreCase("$labels$"))
						{
							double pasos_x = 1;
							if (valores.length>10)
							{
								// Integer division gives one visible label per tenth of the
								// points; for example 25 values gives 2, so labels 1, 3, 5 and so
								// on are shown. Ten values or fewer keeps every label visible.
								pasos_x = valores.length/10;
							}
							int pas = Double.valueOf(pasos_x).intValue();
							for (int i=0; i<valores.length; i++)
							{
								String visible = "false";
								if ((i%pas) == 0) visible = "true";
								if (i>0) value += ", ";
								value += "{\"text\":\""+(i+1)+"\", \"visible\":"+visible+"}";
							}
						}
						else if (aux.equalsIgnoreCase("$steps_x$"))
						{
							double pasos_x = 1;
							if (valores.length>10)
							{
								pasos_x = valores.length/10;
							}

							// Uses the same step as $labels$, so the tick spacing matches the
							// visible labels.
							value = Double.valueOf(pasos_x).intValue()+"";
						}
						else if (aux.equalsIgnoreCase("$maximo$"))
						{
							value = "";
							double valor = 0;
							for (int i=0; i<valores.length; i++)
							{
								//Obtengo el maximo
								double valAux =0.0;
								valAux = valores[i];
								if (valAux > valor) valor = valAux;
							}
							if (valor<9 && valor!=0) valor = 9;
							// Example: a maximum of 45 scales to 50, and the steps are 50/5 = 10,
							// giving the text 50, "steps": 10. The steps key is emitted inside
							// this value.
							valor = (valor*10)/9;
							double pasos = 1;
							if (valor>5)
							{
								pasos = valor/5; //divido entre 5 para coger unos pasos suficientes para enseñar bien la gráfica
							}
							value = Double.valueOf(valor).intValue()+", \"steps\": "+Double.valueOf(pasos).intValue();
						}
						else if (aux.equalsIgnoreCase("$minimo$"))
						{
							value = "";
							double valor = 0;
							for (int i=0; i<valores.length; i++)
							{
								//Obtengo el minimo
								double valAux =0.0;
								valAux = valores[i];
								// A -9999 entry counts as 0 here. Because valor starts at 0, only
								// negative values can lower it.
								if (valAux == -9999) valAux = 0;
								if (valAux < valor) valor = valAux;
							}
							// A negative minimum is scaled by 10/9 (for example -18 gives -20).
							// Otherwise the bound is 0.
							valor = (valor<0)?(valor*10)/9:0;
							value = Double.valueOf(valor).intValue()+"";
						}

						else value = "";
						// replace swaps every occurrence of this token on the line; an unknown
						// token is removed.
						linea = linea.replace(aux, value);
						datos += linea;
					}
				}
				bufRead.close();
			}
		}catch (Exception e)
		{
			System.out.println("Error generaDatosJSONLineXCol: " + e.getMessage());
			datos = "";
		}

		return datos;
	}

	private static String escapeJson(String s)
	{
		// A null tip becomes the text null inside the surrounding quotes.
		if (s == null) return "null";
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '\b': sb.append("\\b"); break;
				case '\f': sb.append("\\f"); break;
				default:
					if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029')
						sb.append(String.format("\\u%04x", (int) c));
					else
						sb.append(c);
			}
		}
		return sb.toString();
	}

}
