/*
 * Shows the labelled fields of one check record. onCreate reads the id and name extras, uses the
 * name as the title, finds the container and calls loadData. loadData fetches the detail on a
 * background thread and posts it to the UI thread, where initUIValue adds one row per label that
 * has a value.
 */
package com.galvoro.app.doct.view.query;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.CheckDetail;
import com.galvoro.app.doct.entity.LableClass;
import com.galvoro.app.doct.service.DrugDetailService;

import java.util.List;

public class DetailCheckActivity extends BaseActivity {

	public LinearLayout ll_content;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_checkdetail);
		
		Intent i = getIntent();
		// A missing id extra gives 0, which is still queried.
		final int id = i.getIntExtra("id", 0);
		final String name =  i.getStringExtra("name");
		
		setTitle(name);
		// Must run before loadData, since the posted result is added to ll_content.
		initUI();
		loadData(id);
		
	}

	private void loadData(final int id) {
		new Thread() {
			CheckDetail d;

			@Override
			public void run() {
				// 实现数据加载
				try {
					// The int id is passed as text, e.g. 12 becomes "12". Any exception is printed
					// and nothing is shown.
					d = DrugDetailService.getInstance().loadCheckDetail(id+"");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (d != null) {
								initUIValue(d);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	private void initUI() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}

	private void initUIValue(CheckDetail bean) {
		if(bean!=null){
			List<LableClass> lable = bean.LableValue();
			
			
			for(int i=0;i<lable.size();i++){
				// 遍历添加Item显示出来
				if(lable.get(i).getLableValue() != null && !lable.get(i).getLableValue().equals("")){
					// Inflated without a parent and then added to the container in label order.
					View view = getLayoutInflater().inflate(R.layout.detail_item, null);
					TextView tv_labletitle = (TextView) view.findViewById(R.id.tv_labletitle);
					tv_labletitle.setText(lable.get(i).getLableName());
					TextView tv_lablevalue = (TextView) view.findViewById(R.id.tv_lablevalue);
					tv_lablevalue.setText(lable.get(i).getLableValue());
					ll_content.addView(view);
				}
				
			}
		}
	}

}
