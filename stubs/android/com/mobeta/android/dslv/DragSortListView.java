/*
 * Stand-in for the drag-sort-listview library's DragSortListView, which no registry serves:
 * a ListView whose rows are dragged by the view with id drag_handle and dropped at the row under
 * the finger (DropListener.drop(from, to)), and removed by a tap on the view with id
 * click_remove (RemoveListener.remove(which)); positions count the list's data rows.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener dropListener;
	private RemoveListener removeListener;
	private int dragFrom = INVALID_POSITION;
	private int removeAt = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	/** After row `position` is removed, the check states of the rows below it move up one. */
	public void removeCheckState(int position) {
		SparseBooleanArray checked = getCheckedItemPositions();
		if (checked == null) {
			return;
		}
		int count = getCount();
		for (int i = position; i < count - 1; i++) {
			setItemChecked(i, checked.get(i + 1));
		}
		setItemChecked(count - 1, false);
	}

	/** Whether (x, y) falls on the visible child with the given resource id in the row at `position`. */
	private boolean hits(int position, String idName, int x, int y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
		View target = row == null || id == 0 ? null : row.findViewById(id);
		if (target == null || target.getVisibility() != VISIBLE) {
			return false;
		}
		Rect r = new Rect();
		target.getDrawingRect(r);
		offsetDescendantRectToMyCoords(target, r);
		return r.contains(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX(), y = (int) ev.getY();
			int position = pointToPosition(x, y);
			dragFrom = removeAt = INVALID_POSITION;
			if (position != INVALID_POSITION) {
				// The handle and remove views are found by the fixed id names drag_handle and
				// click_remove. In the library, these ids are set by layout attributes. This stub
				// also draws no floating row while dragging, unlike the library, which moves a
				// floating copy of the row with the finger.
				if (dropListener != null && hits(position, "drag_handle", x, y)) {
					dragFrom = position;
					return true;
				}
				if (removeListener != null && hits(position, "click_remove", x, y)) {
					removeAt = position;
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION && removeAt == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (dragFrom != INVALID_POSITION) {
				if (to == INVALID_POSITION) {
					to = ev.getY() < 0 ? getHeaderViewsCount() : getCount() - getFooterViewsCount() - 1;
				}
				dropListener.drop(dragFrom - getHeaderViewsCount(), to - getHeaderViewsCount());
			} else if (to == removeAt) {
				removeListener.remove(removeAt - getHeaderViewsCount());
			}
			dragFrom = removeAt = INVALID_POSITION;
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			dragFrom = removeAt = INVALID_POSITION;
		}
		return true;
	}
}
