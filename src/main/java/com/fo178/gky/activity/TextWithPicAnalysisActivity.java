/*
 * Shows a pull-to-refresh list filled by a TextWithPicAdapter. Both the refresh and the load-more
 * gestures go through loadData, which fetches nothing. It only sends a completion message from a
 * worker thread to mHandler, so the list's progress indicator is closed on the main thread. The
 * list is set up in initView, and setOnRefresh starts one refresh as soon as the screen is built.
 */
package com.fo178.gky.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fo178.gky.aclient.R;
import com.fo178.gky.adapter.TextWithPicAdapter;
import com.fo178.gky.base.FOBaseActivity;
import com.fo178.gky.service.IAserActivity;
import com.fo178.gky.view.SingLayoutPull2RefreshListView;

public class TextWithPicAnalysisActivity extends FOBaseActivity implements
		IAserActivity {

	private Context context;

	private SingLayoutPull2RefreshListView lv_textwithpic;

	/**
	 * Message codes sent by loadData and read by mHandler; the values only need to differ from
	 * each other.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;

	/**
	 * The handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch lv_textwithpic.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case LOAD_DATA_FINISH: {
				lv_textwithpic.onLoadMoreComplete();
				break;
			}
			case REFRESH_DATA_FINISH: {
				lv_textwithpic.onRefreshComplete();
				break;
			}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textwithpicanalysis);
		context = this;
		initView();
	}

	private void initView() {
		lv_textwithpic = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		lv_textwithpic.setAdapter(new TextWithPicAdapter(context));
		lv_textwithpic
				.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadData(0);
					}
				});
		lv_textwithpic
				.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						loadData(1);
					}
				});
		lv_textwithpic.setCanLoadMore(false);
		lv_textwithpic.setCanRefresh(true);
		lv_textwithpic.setAutoLoadMore(true);
		lv_textwithpic.setMoveToFirstItemAfterRefresh(true);
		lv_textwithpic.setDoRefreshOnUIChanged(false);
		lv_textwithpic.setOnRefresh();
	}
	
	/**
	 * 加载数据
	 * 
	 * @param pType
	 */
	public void loadData(final int pType) {
		new Thread() {
			@Override
			public void run() {
				// Type 0 ends a pull-down refresh and type 1 ends a load-more; any other value
				// sends no message, so the list's indicator is never closed.
				switch (pType) {
				case 0: {
					mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					break;
				}
				case 1:
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
					break;
				}
			}
		}.start();
	}

	@Override
	public void refresh(Object... params) {

	}

}
