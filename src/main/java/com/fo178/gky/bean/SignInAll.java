/*
 * Bundles a reward-funds string with a list of SignIn entries; the list is stored by reference, so
 * later changes to the caller's list show up here.
 */
package com.fo178.gky.bean;

import java.util.List;

public class SignInAll {
	private String rewardfunds;
	private List<SignIn> signInList;

	public void setRewardfunds(String rewardfunds) {
		this.rewardfunds = rewardfunds;
	}

	public void setSignInList(List<SignIn> signInList) {
		this.signInList = signInList;
	}
}
