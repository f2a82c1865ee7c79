package com.fo178.gky.service;

/**
 * 由 MainService 在任务完成后(主线程)回调的界面。
 */
public interface IAserActivity {
	void refresh(Object... params);
}
