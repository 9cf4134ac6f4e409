/*
 * Keeps a RecyclerView and a separate empty-state view in sync, so that only one of them is
 * visible at a time. setAdapter moves the shared observer from the old adapter to the new one and
 * refreshes at once. After that, change and removal notifications from the adapter refresh it
 * again.
 */
package h2h.telenor.toolkit.taf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptySupportRecyclerView extends RecyclerView {

	public View emptyView;

	public EmptySupportRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptySupportRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		final Adapter oldAdapter = getAdapter();
		if (oldAdapter != null) {
			oldAdapter.unregisterAdapterDataObserver(observer);
		}
		if (adapter != null) {
			adapter.registerAdapterDataObserver(observer);
		}

		super.setAdapter(adapter);
		updateEmptyState();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	/**
	 * Reacts to notifyDataSetChanged and to range removals; other notifications leave visibility
	 * as it is.
	 */
	public AdapterDataObserver observer = new AdapterDataObserver() {

		@Override
		public void onChanged() {
			super.onChanged();
			// refresh the empty view when the adapter reports a change
			updateEmptyState();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			super.onItemRangeRemoved(positionStart, itemCount);
			updateEmptyState();
		}
	};

	public final void updateEmptyState() {
		// Does nothing until both an empty view and an adapter are set; for example, an adapter
		// with 0 items shows the empty view and hides the list.
		if (emptyView != null && getAdapter() != null) {
			final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
			emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
			setVisibility(emptyViewVisible ? GONE : VISIBLE);
		}
	}
}
