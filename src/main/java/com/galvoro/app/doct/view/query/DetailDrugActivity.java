/*
 * Shows the fields of one drug record. onCreate reads the id and name extras, sets the name as the
 * title, looks up the eight text views in initUI and then calls loadData. loadData fetches the
 * DrugDetail on a background thread and posts it to the UI thread, where initUIValue copies each
 * field into its view.
 */
package com.galvoro.app.doct.view.query;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.DrugDetail;
import com.galvoro.app.doct.service.DrugDetailService;

public class DetailDrugActivity extends BaseActivity {
	/**
	 * These views are null until initUI runs, so initUIValue only works after it.
	 */
	private TextView tv_tradeName = null;
	private TextView tv_commonName = null;
	private TextView tv_mainIngredients = null;
	private TextView tv_indication = null;
	private TextView tv_dosage = null;
	private TextView tv_sideEffects = null;
	private TextView tv_contraindication = null;
	private TextView tv_manufacturerName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_drugdetail);

		Intent i = getIntent();
		// A missing id extra gives 0, and that id is queried as it is.
		final int id = i.getIntExtra("id", 0);
		final String name = i.getStringExtra("name");

		setTitle(name);
		// initUI comes before loadData so the views exist when the result is posted.
		initUI();
		loadData(id);
	}

	private void loadData(final int id) {
		new Thread() {
			DrugDetail d;

			@Override
			public void run() {
				// 实现数据加载
				try {
					// The id is queried as text, e.g. 7 becomes "7". An exception here is printed
					// and the views keep their layout text.
					d = DrugDetailService.getInstance().loadDrugDetail(id + "");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null detail leaves the screen unchanged.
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
		tv_tradeName = (TextView) findViewById(R.id.tv_tradeName);
		tv_commonName = (TextView) findViewById(R.id.tv_commonName);
		tv_mainIngredients = (TextView) findViewById(R.id.tv_mainIngredients);
		tv_indication = (TextView) findViewById(R.id.tv_indication);
		tv_dosage = (TextView) findViewById(R.id.tv_dosage);
		tv_sideEffects = (TextView) findViewById(R.id.tv_sideEffects);
		tv_contraindication = (TextView) findViewById(R.id.tv_contraindication);
		tv_manufacturerName = (TextView) findViewById(R.id.tv_manufacturerName);

	}

	private void initUIValue(DrugDetail bean) {
		if (bean != null) {
			// Each bean field is copied into the view of the same name.
			tv_tradeName.setText(bean.tradeName);
			tv_commonName.setText(bean.commonName);
			tv_mainIngredients.setText(bean.mainIngredients);
			tv_indication.setText(bean.indication);
			tv_dosage.setText(bean.dosage);
			tv_sideEffects.setText(bean.sideEffects);
			tv_contraindication.setText(bean.contraindication);
			tv_manufacturerName.setText(bean.manufacturerName);
		}
	}
}
