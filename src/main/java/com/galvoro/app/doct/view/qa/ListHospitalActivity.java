/*
 * Shows a list of hospitals that the user can filter by a province and city chosen in
 * ProvinceListActivity, or by a hospital name typed into the search view. It returns the tapped
 * hospital's name and id to the caller. Every filter change takes the same path: the shared list
 * is emptied, loadDataThread fetches matches on a worker thread, and its UI-thread callback
 * appends them and refreshes the adapter. The province id, city id and name live in fields, so
 * each new query repeats whichever filters were not changed.
 */
package com.galvoro.app.doct.view.qa;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.City;
import com.galvoro.app.doct.entity.Hospital;
import com.galvoro.app.doct.entity.Hospital4json;
import com.galvoro.app.doct.entity.Province;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *         医院选择
 */
public class ListHospitalActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/** 存放医院信息的容器 */
	private List<Hospital> 							mListData	  = new ArrayList<Hospital>();
	private HospitalListAdapter                     mAdapter;
	private ListView                                mListView;
	private SearchView 								mSearchView;
	
	private TextView 								tv_city;
	private ImageView 								iv_clear_city;
	
	private City 									mCity;
	private Province 								mProvince;
	/**
	 * The first load queries with province "1" and with no city or name. reset sets both ids to
	 * empty strings.
	 */
	private String mProvinceId = "1";
	private String mCityId = ""; 
	private String mHosName = ""; 
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_hospital);
		setTitle("选择医院");

		//按条件查询栏
		tv_city = (TextView) findViewById(R.id.tv_city);
		iv_clear_city = (ImageView) findViewById(R.id.iv_clear_city);
		
		tv_city.setOnClickListener(this);
		iv_clear_city.setOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.lv_data);
		mListView.setCacheColorHint(0);                    //ListView滚动时的背景色
		mListView.setOnItemClickListener(this);
		
		mAdapter = new HospitalListAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
		
		// With no network only a toast is shown, and the list stays empty until a later filter
		// change loads it.
		if (!NetUtil.isNetWork(ListHospitalActivity.this)) {
			DialogUtil.showMyToast(ListHospitalActivity.this);
		}else{
			loadDataThread(mProvinceId, mCityId, mHosName);
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.options_menu_search, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Assumes current activity is the searchable activity
        SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
        mSearchView.setSearchableInfo(info);
        mSearchView.setQueryHint("输入医院名称");
        mSearchView.setSubmitButtonEnabled(true);
		 
        
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String arg0) {
						//提交查询
						if (!NetUtil.isNetWork(ListHospitalActivity.this)) {
							DialogUtil.showMyToast(ListHospitalActivity.this);
						}else{
							DialogUtil.showProgress(ListHospitalActivity.this);
							// reset empties the list and clears both ids, so a name search covers
							// all provinces and cities even if a city was picked before.
							reset();
							mHosName = arg0;
							loadDataThread(mProvinceId, mCityId, mHosName);
						}
						// Returning false lets the SearchView also carry out its default handling
						// of the submitted query.
						return false;
					}

					@Override
					public boolean onQueryTextChange(String arg0) {
						return false;
					}
		});
        return true;
    }
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 3, the city picker, changes the filter. The result code is not
		// checked, which fits the picker returning 3 rather than RESULT_OK.
		if(data!=null){
			switch (requestCode) {
			case 3:
				//从省市列表选中了城市
				mCity = (City) data.getSerializableExtra("city");
				mProvince = (Province) data.getSerializableExtra("province");
				mProvinceId = mProvince.id;
				mCityId = mCity.id;
				
				if(mCity!=null){
					tv_city.setText(mProvince.provinceDesc+" , "+mCity.cityDesc);
					iv_clear_city.setVisibility(android.view.View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
		
		//重新查询满足条件的医院列表
		mListData.clear();
		mAdapter.notifyDataSetChanged();
		if (!NetUtil.isNetWork(ListHospitalActivity.this)) {
			DialogUtil.showMyToast(ListHospitalActivity.this);
		} else {
			DialogUtil.showProgress(ListHospitalActivity.this);
			loadDataThread(mProvinceId, mCityId, mHosName);
		}
		
	}
	
	
	private void loadDataThread(final String provinceId,final String cityId,final String hosName){
		showProgress();
		new Thread() {
			Hospital4json hospital4json;
			@Override
			public void run() {
				// The service call runs off the UI thread. The list and adapter are touched only
				// inside runOnUiThread.
				hospital4json = UserService.getInstance().listHospital(provinceId, cityId, hosName);
				ListHospitalActivity.this.runOnUiThread(new Runnable() {  
                    public void run() { 
                    	DialogUtil.dismissProgress();
                    	if (hospital4json.success) {
                    		// Results are appended, not swapped in, so each caller empties
                    		// mListData first. Skipping that step would show hospitals twice.
                    		mListData.addAll(hospital4json.data);
                    		mAdapter.notifyDataSetChanged();
    					}else {
							DialogUtil.showToasMsg(ListHospitalActivity.this, hospital4json.msg);
						}
                    }  
                });
			}
			
		}.start();
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		Hospital hos = mListData.get(index);
		
		Intent intent = new Intent();
		// The caller reads the choice from the hosName and hosId extras of the RESULT_OK intent.
		intent.putExtra("hosName", hos.hosName);
		intent.putExtra("hosId", hos.id);
		
		ListHospitalActivity.this.setResult(Activity.RESULT_OK, intent);
		ListHospitalActivity.this.finish();
	}
	
	@Override
	public void onClick(View v) {
		if(v==tv_city){
			Intent intent = new Intent(this,ProvinceListActivity.class);
			// Request code 3 is the value onActivityResult matches in order to read the chosen
			// city and province.
			startActivityForResult(intent, 3);
		}else if(v==iv_clear_city){
			// Clearing the city also clears the province through reset, so the reload filters only
			// by the hospital name.
			reset();
			iv_clear_city.setVisibility(android.view.View.INVISIBLE);
			tv_city.setText("选择城市");
			mCityId = "";
			//这里刷新列表
			if (!NetUtil.isNetWork(ListHospitalActivity.this)) {
				DialogUtil.showMyToast(ListHospitalActivity.this);
			} else {
				loadDataThread(mProvinceId, mCityId, mHosName);
			}
		}
	}
	
	private void reset(){
		mListData.clear();
		mAdapter.notifyDataSetChanged();
		mProvinceId = "";
		mCityId = "";
	}
}
