/*
 * Groups the shared results of a guessing round: pool funds, an overcome figure, counts of people
 * and of correct guesses, and the list of individual GuessQuotation records.
 */
package com.fo178.gky.bean;

import java.util.List;

public class GuessQuotationAll {
	//奖池资金
	private String rewardfunds;
	private String overcome;
	private String perpleCount;
	private String trueCount;
	public String getRewardfunds() {
		return rewardfunds;
	}
	public void setRewardfunds(String rewardfunds) {
		this.rewardfunds = rewardfunds;
	}
	public String getPerpleCount() {
		return perpleCount;
	}
	public void setPerpleCount(String perpleCount) {
		this.perpleCount = perpleCount;
	}
	public String getTrueCount() {
		return trueCount;
	}
	public void setTrueCount(String trueCount) {
		this.trueCount = trueCount;
	}
	public String getOvercome() {
		return overcome;
	}
	public void setOvercome(String overcome) {
		this.overcome = overcome;
	}
	/**
	 * Declared after the accessors but an ordinary field like the rest; null until setgQList is
	 * called.
	 */
	private List<GuessQuotation> gQList;
	public List<GuessQuotation> getgQList() {
		return gQList;
	}
	public void setgQList(List<GuessQuotation> gQList) {
		this.gQList = gQList;
	}
	
}
