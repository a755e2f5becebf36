/*
 * Lets the user pick a province and then a city, and returns both to the caller. Loading is
 * chained through myHandler. loadDataThread fetches provinces and posts what 0. The handler shows
 * them and calls loadCity for the already chosen province, or the first one, and that reply,
 * posted as what 1, fills the city list. A failure posts -1 and keeps the exception text in mInfo.
 * Tapping a province reloads the cities; tapping a city sets result code 3 with city and province
 * extras and finishes.
 */
package com.galvoro.app.doct.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solsanix.app.util.DialogUtil;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.City;
import com.galvoro.app.doct.entity.Province;
import com.galvoro.app.doct.service.AskExpertService;
import com.galvoro.app.doct.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *         省市选择页面
 */
public class ProvinceListActivity extends BaseActivity {
	private ListView lv_symptom;
	/**
	 * lv_bodypart shows the provinces and lv_symptom shows the cities.
	 */
	private ListView lv_bodypart;
	private List<Province> mListData = new ArrayList<Province>();
	private List<City> mListCity = new ArrayList<City>();
	private CityListAdapter mAdapter;
	private ProvinceListAdapter mAdapter0;
	private Province mProvince;
	private String mInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_province);
		setTitle("省市地区选择");

		lv_symptom = (ListView) findViewById(R.id.lv_symptom);
		lv_bodypart = (ListView) findViewById(R.id.lv_bodypart);
		lv_bodypart.setCacheColorHint(0); // ListView滚动时的背景色
		lv_bodypart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long id) {
				//每次点击后控制其他省市不点亮
				Province province = (Province) mListData.get(index);
				if (!NetUtil.isNetWork(ProvinceListActivity.this)) {
					DialogUtil.showMyToast(ProvinceListActivity.this);
				} else {
					mProvince = province;
					mListCity.clear();
					// The city adapter stays null until the first city load finishes, hence the
					// check.
					if (mAdapter != null) mAdapter.notifyDataSetChanged();
					loadCity(mProvince);
					mAdapter0.setSelectItem(index);
					mAdapter0.notifyDataSetChanged();
				}
			}
		});

		lv_symptom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long id) {
				mAdapter.setSelectItem(index);
				mAdapter.notifyDataSetChanged();
				City city = mListCity.get(index);
				// 将数据通过intent传递回去
				Intent intent = new Intent(ProvinceListActivity.this,
						ListHospitalActivity.class);
				intent.putExtra("city", city);
				intent.putExtra("province", mProvince);
				// Result code 3 is set rather than RESULT_OK. ListHospitalActivity reads the
				// extras without checking the code.
				ProvinceListActivity.this.setResult(3, intent);
				ProvinceListActivity.this.finish();
			}
		});

		if (!NetUtil.isNetWork(ProvinceListActivity.this)) {
			DialogUtil.showMyToast(ProvinceListActivity.this);
		} else {
			loadDataThread();
		}
	}

	private void loadDataThread() {
		showProgress();
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				try {
					List<Province> list = AskExpertService
							.getInstance().listProvince().data;
					message.obj = list;
					message.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = -1;
					mInfo = e.getMessage();
				} finally {
					// Sending in finally means the handler always runs and dismisses the progress
					// dialog, even when the service call throws.
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}

	private void loadCity(final Province province) {
		showProgress();
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				try {
					List<City> list = AskExpertService.getInstance()
							.listCity(province.id).data;
					message.obj = list;
					message.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = -1;
					mInfo = e.getMessage();
				} finally {
					myHandler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may touch views and
	 * adapters.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissProgress();

			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>) msg.obj;
			// A null or empty list from a successful call stops here with a toast. The later
			// branches can therefore rely on at least one item, which the default get(0) needs.
			if (msg.what != -1 && (list == null || list.size() == 0)) {
				DialogUtil.showToasMsgAsyn(ProvinceListActivity.this,
						"未查询到任何数据!");
				return;
			}

			switch (msg.what) {
			case 0:
				// 加载选项ProvinceList
				mListData.clear();
				mListData.addAll((List<Province>) (Object) list);
				mAdapter0 = new ProvinceListAdapter(ProvinceListActivity.this,
						mListData);
				lv_bodypart.setAdapter(mAdapter0);
				mAdapter0.notifyDataSetChanged();

				//默认选定第一个省市
				if(null==mProvince){
					mProvince = (Province) mListData.get(0);
				}
				if (!NetUtil.isNetWork(ProvinceListActivity.this)) {
					DialogUtil.showMyToast(ProvinceListActivity.this);
					return;
				}
				loadCity(mProvince);
				break;
			case 1:
				// 根据选择的各个省市查询相应点地区
				mListCity.clear();
				mListCity.addAll((List<City>) (Object) list);
				// A new adapter is set on each city load, so its highlight starts again at no row.
				mAdapter = new CityListAdapter(ProvinceListActivity.this,
						mListCity);
				lv_symptom.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				showToastMsg(mInfo);
				break;
			}
			super.handleMessage(msg);
		}

	};
}
