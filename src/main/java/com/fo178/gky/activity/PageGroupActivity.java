/*
 * Shows one tab of the main screen as a row of up to three title buttons above a container.
 * Subclasses supply titles, page classes, and where the last chosen page is kept. When a title
 * becomes checked, the index is saved through savePage and that page class is shown in the
 * container. setNowPage reselects the saved index after creation.
 */
package com.fo178.gky.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.fo178.gky.aclient.R;

/**
 * 主界面一个标签下的页面组: 顶部至多三个标题, 下方容器中显示所选的子页面(其 getParent() 即本组)。
 */
public abstract class PageGroupActivity extends AbstractMyActivityGroup {
	/**
	 * Button ids in display order. Index i pairs with titles()[i] and pages()[i].
	 */
	private static final int[] TABS = { R.id.text1, R.id.text2, R.id.text3 };

	/** 各子页面的标题与界面 */
	protected abstract String[] titles();

	/**
	 * Must have at least as many entries as titles(), because onCheckedChanged indexes both with
	 * the same i.
	 */
	protected abstract Class<?>[] pages();

	/** 记住的当前子页面 */
	protected abstract int nowPage();

	/**
	 * Called with the index of the page just selected.
	 */
	protected abstract void savePage(int page);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because that call runs initRadioBtns,
		// which looks the buttons up.
		setContentView(R.layout.activity_strategy);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ViewGroup getContainer() {
		return (ViewGroup) findViewById(R.id.viewpage);
	}

	@Override
	protected void initRadioBtns() {
		for (int i = 0; i < TABS.length; i++) {
			CompoundButton tab = initRadioBtn(TABS[i]);
			// With two titles, the third button is set to GONE and never shows.
			if (i < titles().length) {
				tab.setText(titles()[i]);
			} else {
				tab.setVisibility(View.GONE);
			}
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Events with isChecked false are ignored, so when a button in the group turns off, the
		// page does not change.
		for (int i = 0; isChecked && i < titles().length; i++) {
			if (buttonView.getId() == TABS[i]) {
				savePage(i);
				// The class's simple name is the activity id, so each page class runs as one
				// reused child activity.
				setContainerView(pages()[i].getSimpleName(), pages()[i]);
			}
		}
	}

	/**
	 * page must be 0 to 2. If that button is already checked, setChecked(true) changes nothing and
	 * fires no listener.
	 */
	protected void selectPage(int page) {
		((CompoundButton) findViewById(TABS[page])).setChecked(true);
	}

	/** 显示记住的子页面 */
	public void setNowPage() {
		selectPage(nowPage());
	}
}
