/*
 * Dialog for picking an article category from a spinner and entering tag text, which then passes
 * the chosen category's id and the text to AddArticleActivity.saveArticle. onCreate fills the
 * spinner and a name-to-id map from the category list. The submit button checks the choice and the
 * text before calling back and dismissing.
 */
package com.galvoro.app.doct.view.article;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseDialog;
import com.galvoro.app.doct.entity.ArticleType4Json;

import java.util.HashMap;
import java.util.Map;

public class CheckArticleType extends BaseDialog implements
		AdapterView.OnItemClickListener {
	/**
	 * Colour resolved from R.color.articlegreen in onCreate; it is static so the static nested
	 * adapter can read it when drawing drop-down rows.
	 */
	public static int red;
	private AddArticleActivity context;
	public ImageView iv_submit;
	public Spinner spinner_type;
	public EditText et_abbrdesc;
	public ArticleType4Json articleType4Json;
	/**
	 * Maps category name to id; if two categories share a name the later id wins, so both spinner
	 * entries submit that id.
	 */
	public Map<String, String> typemap = new HashMap<String, String>();

	public CheckArticleType(AddArticleActivity context,
			ArticleType4Json articleType4Json) {
		super(context);
		this.context = context;
		this.articleType4Json = articleType4Json;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articletypecheck);

		et_abbrdesc = (EditText) findViewById(R.id.et_abbrdesc);
		spinner_type = (Spinner) findViewById(R.id.spinner_type);
		iv_submit = (ImageView) findViewById(R.id.iv_submit);
		red = context.getResources().getColor(R.color.articlegreen);
		String[] type = new String[articleType4Json.data.size()];
		for (int i = 0; i < articleType4Json.data.size(); i++) {
			type[i] = articleType4Json.data.get(i).category_name;
			typemap.put(articleType4Json.data.get(i).category_name,
					articleType4Json.data.get(i).id);
		}
		CustomArrayAdapter spinnerArrayAdapter = new CustomArrayAdapter(
				context, type);
		spinner_type.setAdapter(spinnerArrayAdapter);
		iv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String abbrdesc;
				// Null when the spinner has no selected item, for example when the category list
				// is empty.
				String type = spinner_type.getSelectedItem() == null ? null
						: spinner_type.getSelectedItem().toString();
				if(et_abbrdesc.getText()==null){
					abbrdesc = "";
				}else{
					abbrdesc = et_abbrdesc.getText().toString();
				}
				// The category is checked before the tag text, so if both are missing only the
				// category prompt appears.
				if (type == null || type.equals("")) {
					showMessage("请选择文章分类");
				}else if (abbrdesc.equals("")) {
					showMessage("请添加标签");
				} else {
					// The spinner holds names only, so the map turns the selected name back into
					// its id.
					context.saveArticle(typemap.get(type), abbrdesc);
					dismiss();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void onRightBtnClicked() {

	}

	static class CustomArrayAdapter<T> extends ArrayAdapter<T> {
		public CustomArrayAdapter(Context ctx, T[] objects) {
			super(ctx, android.R.layout.simple_spinner_item, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Reusing getView gives drop-down rows the simple_spinner_item layout; each row then
			// gets 10 px padding on every side and the red colour.
			View view = super.getView(position, convertView, parent);
			TextView text = (TextView) view.findViewById(android.R.id.text1);
			text.setPadding(10, 10, 10, 10);
			text.setTextColor(red);
			return view;
		}
	}
}
