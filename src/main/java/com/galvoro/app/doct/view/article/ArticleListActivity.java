/*
 * Lists the user's articles with a row of category tabs and paging. The tab list starts with a
 * local "全部" entry with an empty id, and server categories are appended after it. Choosing a tab
 * or resuming the screen clears the list and loads page 1 again; scrolling to the end loads the
 * next page. requestSeq lets only the newest response change the list, so a slow earlier request
 * cannot mix pages from another tab. The add menu appears only when the stored check status is 0.
 */
package com.galvoro.app.doct.view.article;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanix.app.component.LoadMoreListView;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.ArticleList4Json;
import com.galvoro.app.doct.entity.ArticleType4Json;
import com.galvoro.app.doct.service.ArticleService;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseActivity
{
	public ArticleList4Json articleList4Json;
	public ArticleType4Json articleType4Json;
	public ArticleListAdapter adapter;
	public LoadMoreListView lv_data;
	public LayoutInflater mInflater;
	public LinearLayout ll_type;
	public boolean isResume = false;
	List<ArticleType4Json.ArticleType> Typedata = new ArrayList<ArticleType4Json.ArticleType>();
	/**
	 * Index into both Typedata and typeViewList, which are built in the same order.
	 */
	public int currentType = 0;
	public int pageNo = 1;
	public List<ArticleList4Json.Article> mListData = new ArrayList<ArticleList4Json.Article>();
	public List<TypeView> typeViewList = new ArrayList<ArticleListActivity.TypeView>();
	/**
	 * Read from preferences; -1 when no status was stored.
	 */
	public int CheckData;
	/**
	 * Counts list requests; each response compares its own number with this to detect that a newer
	 * request was made.
	 */
	private int requestSeq = 0;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articlelist);
		setTitle("我的文章");
		SharedPreferences sp = getSharedPreferences("doc_check_status",
				Context.MODE_PRIVATE);
		CheckData = sp.getInt("check_status", -1);
		ArticleType4Json atj = new ArticleType4Json();
		ArticleType4Json.ArticleType at = atj.new ArticleType();
		at.category_name = "全部";
		// The first tab sends an empty id as its category filter.
		at.id = "";
		Typedata.add(at);
		intiView();
		loadTypeData();
	}
	
	public void intiView()
	{
		mInflater = LayoutInflater.from(this);
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);
		adapter = new ArticleListAdapter(this, mListData);
		lv_data.setAdapter(adapter);
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> arg0, View arg1, int position, long arg3 )
			{
				Intent intent = new Intent(ArticleListActivity.this,ArticleDetailActivity.class);
				intent.putExtra("article", mListData.get(position));
				startActivity(intent);
			}
		});
		lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				// The page is advanced before the request and stepped back if the request fails.
				pageNo += 1;
				loadArticleList();
			}
		});
	}
	
	public void loadTypeData()
	{
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				articleType4Json = ArticleService.getInstance().loadArticalType(getCurrUserICare().doctorId);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (articleType4Json != null)
						{
							if (articleType4Json.success)
							{
								if (articleType4Json.data != null && articleType4Json.data.size() > 0)
								{
									Typedata.addAll(articleType4Json.data);
									intiTypeView();
								}
							}
						}
						else
						{
							showToast("网络开小差了");
						}
						
					}
				});
			}
		};
		t.start();
	}
	
	public void loadArticleList()
	{
		showProgress();
		// The sequence number, page and type id are captured on the UI thread so the worker sends
		// the values from the moment of the call.
		final int seq = ++requestSeq;
		final int page = pageNo;
		final String typeId = Typedata.get(currentType).id;
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				final ArticleList4Json result = ArticleService.getInstance().loadArticalList(
						getCurrUserICare().doctorId, page, 10,
						typeId);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// A stale response is dropped: if page 2 of one tab (seq 3) returns after
						// a tab switch started seq 4, it is ignored, and seq 4's response
						// dismisses the progress.
						if (seq != requestSeq)
						{
							return;
						}
						articleList4Json = result;
						dismissProgress();
						if (articleList4Json != null && articleList4Json.success
								&& articleList4Json.data.articleList != null)
						{
							mListData
									.addAll(articleList4Json.data.articleList.pageData);
							// Further loading stops once the count reaches the server total.
							lv_data.onLoadMoreComplete(articleList4Json.data.articleList.totals, mListData.size());
							adapter.notifyDataSetChanged();
						}
						else
						{
							// A failed load-more rolls pageNo back, so the next attempt asks for
							// the same page; page 1 stays at 1.
							if (pageNo > 1)
							{
								pageNo -= 1;
							}
							lv_data.onLoadMoreComplete();
							showToast("网络开小差了");
						}
						
					}
				});
			}
		};
		t.start();
	}
	
	public void intiTypeView()
	{
		// Inflates one view per category; each click stores that index and calls changeType.
		for (int i = 0; i < Typedata.size(); i++)
		{
			View view = mInflater.inflate(R.layout.articletype, null);
			TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_type.setText(Typedata.get(i).category_name);
			TextView tv_checked = (TextView) view.findViewById(R.id.tv_checked);
			tv_checked.setText(Typedata.get(i).category_name);
			if (i == currentType)
			{
				tv_checked.setVisibility(View.VISIBLE);
				tv_type.setTextColor(getResources().getColor(
						R.color.articlegreen));
			}
			else
			{
				tv_checked.setVisibility(View.GONE);
				tv_type.setTextColor(getResources()
						.getColor(R.color.articlegray));
			}
			final int num = i;
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick( View arg0 )
				{
					currentType = num;
					changeType();
				}
			});
			TypeView tv = new TypeView(tv_type, tv_checked);
			typeViewList.add(tv);
			ll_type.addView(view);
		}
	}
	
	public void changeType()
	{
		// The list is emptied and page 1 requested before the tab styles are updated.
		mListData.clear();
		pageNo = 1;
		adapter.notifyDataSetChanged();
		loadArticleList();
		for (int i = 0; i < typeViewList.size(); i++)
		{
			if (i == currentType)
			{
				typeViewList.get(i).tv_checked.setVisibility(View.VISIBLE);
				typeViewList.get(i).tv_type.setTextColor(getResources().getColor(R.color.articlegreen));				
			}
			else
			{
				typeViewList.get(i).tv_checked.setVisibility(View.GONE);
				typeViewList.get(i).tv_type.setTextColor(getResources().getColor(R.color.articlegray));
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// The add menu is inflated only for status 0.
		if (CheckData == 0)
		{
			getMenuInflater().inflate(R.menu.menu_add, menu);
		}
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected( int featureId, MenuItem item )
	{
		switch (item.getItemId())
		{
		case R.id.menu_add:
			Intent intent = new Intent(ArticleListActivity.this,AddArticleActivity.class);
			// Passes the category list, which is still null if the type request has not returned.
			intent.putExtra("articleType4Json", articleType4Json);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Keeps a tab's two text views so changeType can restyle them without searching the layout.
	 */
	public class TypeView
	{
		public TextView tv_type, tv_checked;
		
		public TypeView( TextView tv_type, TextView tv_checked )
		{
			this.tv_type = tv_type;
			this.tv_checked = tv_checked;
		}
	}

	
	/**
	 * Runs after onCreate and on every return to this screen, for example after AddArticleActivity
	 * closes, so the list restarts from page 1.
	 */
	@Override
	protected void onResume ()
	{
		super.onResume();
		mListData.clear();
		pageNo = 1;
		adapter.notifyDataSetChanged();
		loadArticleList();
	}
	
}
