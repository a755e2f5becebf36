/*
 * Shows the sorted items of one catalog in a list and opens a detail screen for the tapped item.
 * onCreate binds an empty list to the adapter. A background thread then fetches rows through
 * listItems, and the UI thread appends them and refreshes the adapter. Subclasses can override
 * listItems and getDetailClass to reuse the screen with other rows and another detail screen.
 */
package com.galvoro.app.doct.view.query;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solsanix.app.component.sortList.SortModel;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.service.DatabaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品列表：目录（extra int "id"）下的药品，按首字母排序；点击打开药品详情
 */
public class DrugListSortActivity extends BaseActivity {

	/**
	 * The adapter holds this same list instance, so rows must be added here on the UI thread and
	 * followed by notifyDataSetChanged.
	 */
	private List<SortModel> mListData = new ArrayList<SortModel>();
	private SearchByTextAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_sort);
		setTitle("药品列表");
		ListView sortListView = (ListView) findViewById(R.id.country_lvcountry);
		adapter = new SearchByTextAdapter(this, mListData);
		sortListView.setAdapter(adapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mListData directly, which works because the adapter reads
				// the same list.
				SortModel s = mListData.get(position);
				Intent i = new Intent(DrugListSortActivity.this, getDetailClass());
				i.putExtra("id", s.id);
				i.putExtra("name", s.name);
				startActivity(i);
			}
		});
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread because it reads the database; only the finished list
				// is passed back to the UI thread.
				final List<SortModel> list = listItems();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mListData.addAll(list);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	protected List<SortModel> listItems() {
		// When the intent carries no "id" extra, catalog 0 is queried.
		return DatabaseService.getInstance().listCatalogItems(getIntent().getIntExtra("id", 0));
	}

	protected Class<?> getDetailClass() {
		return DetailDrugActivity.class;
	}
}
