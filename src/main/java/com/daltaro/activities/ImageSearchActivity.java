/*
 * Lets the user type an image search query, sends it as page 1 of a request, and asks for further
 * pages as the results grid is scrolled to its end. The editor listener stores the query, resets
 * page to 1 and sends the first request through searchCallback. The scroll listener reuses the
 * stored query and increments page for each follow-up request, which goes through pagingCallback.
 * Both callbacks are built in createPage before either listener is attached, and the close button
 * or back press leaves the screen.
 */
package com.daltaro.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.adapters.ImageSearchAdapter;
import com.daltaro.net.Requests;

public class ImageSearchActivity extends BaseActivity {

	EditText searchField;
	RecyclerView resultsList;
	ProgressBar progressBar;

	ImageSearchAdapter adapter;
	ImageClickListener handler;

	ImageSearchAppendCallback pagingCallback;
	ImageSearchCallback searchCallback;

	int page;

	int visibleItemCount;
	int firstVisibleItem;
	int lastVisibleItem;
	boolean canLoadMore = true;

	GridLayoutManager layoutManager;

	String searchQuery;

	private void attachScrollListener() {

		resultsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				firstVisibleItem = layoutManager.getChildCount();
				lastVisibleItem = layoutManager.getItemCount();
				visibleItemCount = layoutManager.findFirstVisibleItemPosition();

				// With the values as assigned above, this adds the attached child count to the
				// first visible position and compares the sum with the total item count, i.e. it
				// checks whether the last loaded item is on screen; with 20 items, 12 attached
				// children and first visible position 8, 8 + 12 = 20 triggers a request for the
				// next page.
				if (canLoadMore && firstVisibleItem + visibleItemCount >= lastVisibleItem)
				{
					// Cleared before the request so that the many onScrolled calls during one
					// fling cannot send duplicate requests for the same page.
					canLoadMore = false;

					if(!AppUtil.isEmpty(searchQuery))
					{
						// Uses the query saved when the search ran, not the field's current text,
						// so edits made after searching do not change the pages that follow.
						Requests.imagesSearchRequest(pagingCallback, searchQuery, ++page);
					}
				}
			}
		});
	}

	@Override
	protected void createPage(Bundle savedInstanceState) {

		setContentView(R.layout.activity_image_search);

		findViewById(R.id.imagesearch_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		searchField = (EditText) findViewById(R.id.search_field);
		searchField.clearFocus();
		progressBar = (ProgressBar) findViewById(R.id.imagesearch_progress);
		resultsList = (RecyclerView) findViewById(R.id.imagesearch_list);

		progressBar.setVisibility(View.GONE);

		pagingCallback = new ImageSearchAppendCallback(this);
		searchCallback = new ImageSearchCallback(this);

		layoutManager = new GridLayoutManager(this, 4);
		resultsList.setLayoutManager(layoutManager);

		attachScrollListener();

		searchField.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean consumed = false;
				// IME_NULL covers the Enter key of a hardware keyboard, which reports no IME
				// action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {

					// A new search restarts paging, so the next scroll-triggered request asks for
					// page 2.
					page = 1;

					searchQuery = searchField.getText().toString();

					progressBar.setVisibility(View.VISIBLE);

					Requests.imagesSearchRequest(searchCallback, searchField.getText().toString(), 1);

					AppUtil.hideKeyboard(ImageSearchActivity.this, searchField);

					consumed = true;
				}
				return consumed;
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED, getIntent());
	}
}
