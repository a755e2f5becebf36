/*
 * Search screen for drugs or checks. onCreate sets the layout, wires the views, copies the bundled
 * database file with FileDataUtil.initDb2 and runs a first query. Each text change or tab click
 * calls loadData, which captures the text, the category and a sequence number, queries
 * DatabaseService on a new thread and posts the rows back; only the latest query's result replaces
 * mListData. Tapping a row opens the drug or check detail with the row's id and name.
 */
package com.galvoro.app.doct.view.query;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanix.app.component.sortList.CharacterParser;
import com.solsanix.app.component.sortList.ClearEditText;
import com.solsanix.app.component.sortList.SortModel;
import com.solsanix.app.util.FileDataUtil;
import com.galvoro.app.AppConfigICare;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.service.DatabaseService;

import java.util.ArrayList;
import java.util.List;

public class SearchByText extends BaseActivity implements View.OnClickListener {

	// 5: drugs, 3: checks
	private int CurrentIndex = 5;
	
	private TextView tv_drug;
	private TextView tv_note;
	
	private SearchByTextAdapter adapter;
	private ClearEditText filter_edit;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	private ListView sortListView;
	private TextView dialog;

	/**
	 * The adapter's backing list; it is only replaced on the UI thread.
	 */
	private List<SortModel> mListData = new ArrayList<SortModel>();
	// Number of the latest query; only that query's result is shown. Used on the UI thread only.
	private int mLoadSeq = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_search);
		initViews();
		//复制数据库文件
        FileDataUtil.initDb2(SearchByText.this, AppConfigICare.DB_PATH_FOLDEAR, "data.db",R.raw.data);
		loadData();
	}
	
	

	
	private void initViews() {
		
		tv_drug = (TextView) findViewById(R.id.tv_drug);
		tv_note = (TextView) findViewById(R.id.tv_note);
		tv_drug.setOnClickListener(this);
		tv_note.setOnClickListener(this);

		//EditText 输入框
		filter_edit = (ClearEditText) findViewById(R.id.filter_edit);

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read from the adapter at the tapped position, so it matches what is
				// on screen.
				SortModel s = (SortModel)adapter.getItem(position);
				
				
				
				// Category 5 opens the drug detail. Any other value opens the check detail. The id
				// and the name (the title) are sent.
				if(CurrentIndex == 5){
					Intent i = new Intent(SearchByText.this,DetailDrugActivity.class);//新建一个Intent
					i.putExtra("id", s.id);
					i.putExtra("name", s.name);
					startActivity(i);//进行跳转
					
				}else{
					Intent i = new Intent(SearchByText.this,DetailCheckActivity.class);//新建一个Intent
					i.putExtra("id", s.id);
					i.putExtra("name", s.name);
					startActivity(i);//进行跳转
				}
			}
		});



		// The item click listener reaches the adapter through this field when a row is tapped.
		adapter = new SearchByTextAdapter(this, mListData);
		sortListView.setAdapter(adapter);


		// 根据输入框输入值的改变来过滤搜索
		filter_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit starts a new query thread; older results are then dropped by the
				// sequence check.
				loadData();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}


	
	private void loadData() {
		// A null text is searched as the empty string.
		final String detail = filter_edit.getText()==null?"":filter_edit.getText().toString();
		// Example: typing "a" then "ab" gives seq 1 and 2; if query 1 finishes last, mLoadSeq is
		// already 2, so its rows are dropped.
		final int seq = ++mLoadSeq;
		final int index = CurrentIndex;
		new Thread() {
			
			@Override
			public void run() {
				
					// CurrentIndex is read when loadData was called, not when the thread runs. The
					// result must not be null, since size() is called on it.
					final List<SortModel> list = DatabaseService.getInstance().ChecklistCatalogItemsByPro(index,detail);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (seq != mLoadSeq) {
							return;
						}
						// An empty result clears the list, so rows from an older search do not
						// stay on screen.
						if(list.size() > 0){
							mListData.clear();
							mListData.addAll(list);
							adapter.notifyDataSetChanged();
						}else{
							mListData.clear();
							adapter.notifyDataSetChanged();

						}
					}

				});
			}
		}.start();

	}




	@Override
	public void onClick(View v) {
		// Switching tabs marks the chosen tab, sets the category and queries again with the text
		// already typed.
		if (tv_drug == v) {
			tv_drug.setBackgroundResource(R.color.bg_green_title);
			tv_note.setBackgroundResource(R.color.white);
			CurrentIndex = 5;
			loadData();
		}if (tv_note == v) {
			tv_note.setBackgroundResource(R.color.bg_green_title);
			tv_drug.setBackgroundResource(R.color.white);
			CurrentIndex = 3;
			loadData();
		}
	}




}
