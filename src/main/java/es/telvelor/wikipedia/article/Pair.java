/*
 * Holds one linked pair of articles, source id and title with target id and title, as public
 * fields.
 */
package es.telvelor.wikipedia.article;

public class Pair {

	public int src_id, trg_id;
	public String src_tit, trg_tit;
	
	public Pair(int src_id, String src_tit, int trg_id, String trg_tit) {
		this.src_id = src_id;
		this.src_tit = src_tit;
		this.trg_id = trg_id;
		this.trg_tit = trg_tit;
	}
	
}
