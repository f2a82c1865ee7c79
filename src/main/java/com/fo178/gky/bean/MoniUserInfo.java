/*
 * Serializable snapshot of a simulated account: result of the last operation, balance, total
 * amount, risk ratio, floating profit, and free and used margin, all as Strings. It can be built
 * empty and filled by setters, or filled at once by the seven-argument constructor.
 */
package com.fo178.gky.bean;

import java.io.Serializable;

//模拟用户信息
public class MoniUserInfo implements Serializable{
	private static final long serialVersionUID = 7191852016547607600L;
	//--->最后一次操作状态 1 下单 2 平仓 3 修改限价 4修 改止
	private String result;
	//总资金 = 账户余额 + 当前浮动盈亏
	private String totalamount;	
	//用户余额
	private String balance;
	//风险率
	private String riskratio;
	//当前浮动盈亏
	private String floatingprofit;	
	//可用保证金   
	private String freemargin; 
	//已用保证金
	private String usedmargin;	
	
	//初始化
	public MoniUserInfo() {}
	
	//填充
	public MoniUserInfo(String result, String balance, String freemargin,
			String floatingprofit, String riskratio, String totalamount, String usedmargin) {
		// The parameter order differs from the field order: result, balance, freemargin,
		// floatingprofit, riskratio, totalamount, usedmargin. All seven are Strings, so swapped
		// arguments still compile and just store the wrong values.
		super();
		this.result = result;
		this.balance = balance;
		this.freemargin = freemargin;
		this.floatingprofit = floatingprofit;
		this.riskratio = riskratio;
		this.totalamount = totalamount;
		this.usedmargin = usedmargin;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	//用户余额
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	//可用保证金   
	public String getFreemargin() {
		return freemargin;
	}
	public void setFreemargin(String freemargin) {
		this.freemargin = freemargin;
	}
	//当前浮动盈亏
	public String getFloatingprofit() {
		return floatingprofit;
	}
	public void setFloatingprofit(String floatingprofit) {
		this.floatingprofit = floatingprofit;
	}
	public String getRiskratio() {
		return riskratio;
	}
	public void setRiskratio(String riskratio) {
		this.riskratio = riskratio;
	}
	public String getTotalamount() {
		return totalamount;
	}
	/**
	 * The total is stored as passed in, not computed, so it can disagree with the balance plus the
	 * floating profit.
	 */
	public void setTotalamount(String totalamount) {
		this.totalamount = totalamount;
	}
	//已用保证金
	public String getUsedmargin() {
		return usedmargin;
	}
	public void setUsedmargin(String usedmargin) {
		this.usedmargin = usedmargin;
	}
	
	
	
}
