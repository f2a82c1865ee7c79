package com.fo178.gky.service;

import android.content.Context;

import java.util.Map;

/**
 * MainService 的一个任务: 下载参数 "img" 所指的图片。
 */
public class Task {
	private int taskId;
	private Map<String, ?> taskParams;
	private Context context;

	public Task(int taskId, Map<String, ?> taskParams, Context context) {
		this.taskId = taskId;
		this.taskParams = taskParams;
		this.context = context;
	}

	public int getTaskId() {
		return taskId;
	}

	public Map<String, ?> getTaskParams() {
		return taskParams;
	}

	public Context getContext() {
		return context;
	}
}
