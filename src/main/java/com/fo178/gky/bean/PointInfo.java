/*
 * An immutable triple of interval time, score and result, fixed at construction; note that the
 * constructor takes intervaltime first, unlike the field order.
 */
package com.fo178.gky.bean;

public class PointInfo {
	private String score;
	private String result;
	private String intervaltime;

	public PointInfo(String intervaltime, String score, String result) {
		this.intervaltime = intervaltime;
		this.score = score;
		this.result = result;
	}

	public String getScore() {
		return score;
	}

	public String getResult() {
		return result;
	}

	public String getIntervaltime() {
		return intervaltime;
	}
}
