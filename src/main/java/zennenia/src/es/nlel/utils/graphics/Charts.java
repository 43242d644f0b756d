/*
 * Fills a line-chart template read from the server's catalina.home webapps directory, copying each
 * line and, where a line holds a $...$ placeholder, replacing it with generated JSON. The
 * placeholders cover three series (dashed max, dashed min, data), x-axis labels and step, and
 * y-axis bounds. A value of -9999 marks a gap: the data series draws it at the scaled maximum, and
 * the lower bound counts it as 0. escapeJson prepares each tooltip phrase for use inside a JSON
 * string literal.
 */
package zennenia.src.es.nlel.utils.graphics;

import java.io.BufferedReader;
import java.io.FileReader;

public class Charts {
	
	/**
	 * Fills the line-chart template by replacing $name$ placeholders. It returns an empty string
	 * when valores is null, and also when anything throws, after printing the error. frases needs
	 * at least valores.length entries.
	 */
	public static String generaDatosJSONLineXCol(double [] valores,String[] frases,double max, double min){
		String datos="";
		
		String [] colores={"#0000ff","#ff0000","#ff0000","#050ad9","#fbee26","#fb26f8","#9e26fb","#05c4a7","#44f905","#9b3c03"};
		
		try{
			String template=System.getProperty("catalina.home")+"/webapps/StylisticAnalysis/templates/line.json";
			if(valores!=null){
				BufferedReader bufRead = new BufferedReader(new FileReader(template));
				// Upper axis value: the largest entry, raised to 9 when it is positive but
				// smaller, then scaled by 10/9 for headroom (18 becomes 20, 4 becomes 10). If no
				// entry is above 0 it stays 0.
				double maximo=0;
				for (int i=0;i<valores.length;i++){
					double valAux=0;
					valAux=valores[i];
					if(valAux > maximo){
						maximo=valAux;
					}
				}
				if(maximo < 9 && maximo != 0){
					maximo=9;
				}
				maximo=maximo*10.0/9.0;
				
				String linea="";
				while ((linea = bufRead.readLine()) != null) {
					if(!linea.contains("$")){
						datos+=linea;
					}else{
						// Only the first $-delimited placeholder on a line is replaced; a line
						// with a single $ gives pos2 = -1, so substring throws and the catch
						// returns an empty result.
						int pos1 = linea.indexOf("$");
						int pos2 = linea.indexOf("$", pos1+1);
						String aux = linea.substring(pos1, pos2+1);
						String value="";
						// Placeholder names match case-insensitively. The max and min series
						// repeat their constant once per value so the dashed lines span the whole
						// x range.
						if(aux.equalsIgnoreCase("$elements$")){
							value+="{";
							value+="\"type\": \"line\", ";							
							value+="\"colour\": \""+colores[1]+"\", ";							
							value+="\"tip\": \"Max: #val#\", ";							
							value+="\"font-size\": \"10\", ";							
							value+="\"on-show\": {\"type\": \"drop\", \"cascade\":0, \"delay\":0}, ";							
							value+="\"width\": 1, ";
							value+="\"line-style\": {\"style\":\"dash\",\"on\":8,\"off\":6},";						
							value+="\"values\": [";
							for (int i=0;i<valores.length;i++){
								if(i>0){
									value+=", ";
								}
								value+="{\"value\": "+max+", \"dot-size\":1}";
							}
							value+="]},";
							
							value+="{";
							value+="\"type\": \"line\", ";							
							value+="\"colour\": \""+colores[2]+"\", ";							
							value+="\"width\": 1, ";
							value+="\"line-style\": {\"style\":\"dash\",\"on\":8,\"off\":6},";						
							value+="\"tip\": \"Min: #val#\", ";							
							value+="\"font-size\": \"10\", ";							
							value+="\"on-show\": {\"type\": \"drop\", \"cascade\":0, \"delay\":0}, ";	
							value+="\"values\": [";
							for (int i=0;i<valores.length;i++){
								if(i>0){
									value+=", ";
								}
								value+="{\"value\": "+min+", \"dot-size\":1}";
							}
							value+="]},";
							
							value+="{";
							value+="\"type\": \"line\", ";							
							value+="\"colour\": \""+colores[0]+"\", ";							
							value+="\"width\": 2, ";
							value+="\"font-size\": \"10\", ";								
							value+="\"on-show\": {\"type\": \"drop\", \"cascade\":0.5, \"delay\":0.5}, ";
							value+="\"values\": [";
							for (int i=0;i<valores.length;i++){
								if(i>0){
									value+=", ";
								}
								// Gap entries (-9999) are plotted at maximo, the same top computed
								// again for $maximo$.
								value+="{\"value\" : "+(valores[i]==-9999?maximo:valores[i])+", \"tip\":\""+escapeJson(frases[i])+"\"}";
							}
							value+="]}";
						}else{
							if(aux.equalsIgnoreCase("$labels$")){
								// Integer division sets the label stride: 25 values give 25/10 =
								// 2, so labels 1, 3, 5... are visible; 10 or fewer values show
								// every label. Label text is 1-based.
								double pasos_x=1;
								if(valores.length > 10){
									pasos_x=valores.length/10;
								}
								int pas=Double.valueOf(pasos_x).intValue();
								for(int j=0; j<valores.length; j++){
									String visible="false";
									if(j%pas == 0){
										visible="true";
									}
									if(j>0){
										value+=", ";
									}
									value+="{\"text\":\""+(j+1)+"\", \"visible\":"+visible+"}";
								}
							}else{
								if(aux.equalsIgnoreCase("$steps_x$")){
									double pasos_x=1;
									if(valores.length>10){
										pasos_x=valores.length/10;
									}
									value=""+Double.valueOf(pasos_x).intValue();
								}else{
									// Emits the bound plus a steps key, e.g. maximum 18 gives 20
									// and steps 20/5 = 4, so the template must open the key this
									// text completes. Bounds of 5 or less keep steps at 1.
									if(aux.equalsIgnoreCase("$maximo$")){
										value="";
										double valor=0;
										for (int i=0;i<valores.length;i++){
											double valAux=0;
											valAux=valores[i];
	
											if(valAux > valor){
												valor=valAux;
											}
										}
										if(valor < 9 && valor != 0){
											valor=9;
										}
										valor=valor*10.0/9.0;
										double pasos=1;
										if(valor > 5){
											pasos=valor/5;
										}
										value=Double.valueOf(valor).intValue()+", \"steps\": "+Double.valueOf(pasos).intValue();
									}else{
										// Only negative entries lower the bound, scaled by 10/9
										// and truncated toward zero (-4 becomes -4.44, printed as
										// -4); otherwise the bound is 0.
										if(aux.equalsIgnoreCase("$minimo$")){
											value="";
											double valor=0;
											for (int i=0;i<valores.length;i++){
												double valAux=0;
												valAux=valores[i];
												if(valAux==-9999)
													valAux=0;
												if(valAux < valor){
													valor=valAux;
												}
											}
											if(valor<0){
												valor=valor*10.0/9.0;
											}else{
												valor=0;
											}
											value=""+Double.valueOf(valor).intValue();
										}else{
											// Unknown placeholders are replaced by nothing.
											value="";
										}
									}
								}
							}
						}
						linea=linea.replace(aux, value);
						datos+=linea;
					}
				}
				// The reader is closed only when reading finishes without an exception.
				bufRead.close();
			}
		} catch (Exception e) {			
			System.out.println("Error generaDatosJSONLineXCol: " + e.getMessage());
			datos = "";
		}
		
		return datos;
	}
	
	private static String escapeJson(String s){
		if(s==null){
			return "null";
		}
		StringBuilder sb=new StringBuilder(s.length()+16);
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '\b': sb.append("\\b"); break;
				case '\f': sb.append("\\f"); break;
				default:
					if(c<0x20 || c=='<' || c=='>' || c=='&' || c=='\u2028' || c=='\u2029'){
						sb.append(String.format("\\u%04x",(int)c));
					}else{
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

}
