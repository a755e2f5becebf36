/*
 * Binds a list of Article records to ListView rows, each showing the date, title and two counters
 * of the Article at that position. The adapter reads the caller's list directly, so the row count
 * follows that list's size.
 */
package com.galvoro.app.doct.view.article;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.ArticleList4Json;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ArticleListAdapter extends BaseAdapter {
	/**
	 * Overwritten on every getView call, so it only refers to the most recently built row.
	 */
	ViewHolder_SJ holder = null;
	private LayoutInflater mInflater;
	private List<ArticleList4Json.Article> mData;

	private int mIndexSel = 0;
	private ArticleListActivity context;

	public ArticleListAdapter(ArticleListActivity context,
			List<ArticleList4Json.Article> mListData) {
		this.context = context;
		this.mData = mListData;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	public void setSelectItem(int position) {
		mIndexSel = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and sets its holder as the view tag, so the convertView
		// passed in is replaced, not filled.
		holder = new ViewHolder_SJ();

		convertView = mInflater.inflate(R.layout.articleatapter, null);
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
		holder.tv_sc = (TextView) convertView.findViewById(R.id.tv_sc);

		convertView.setTag(holder);
		
		ArticleList4Json.Article article = mData.get(position);
		holder.tv_time.setText(article.add_date);
		holder.tv_title.setText(article.title);
		holder.tv_like.setText(article.taz);
		// Appending "" turns tac into a String, so setText treats it as text; an int argument
		// would be read as a string resource id.
		holder.tv_sc.setText(article.tac + "");
		return convertView;
	}

	public class ViewHolder_SJ {
		public TextView tv_time;
		public TextView tv_title;
		public TextView tv_like;
		public TextView tv_sc;
	}
}
