/*
 * Shows one article. It takes the id and title from the "article" extra, fetches the detail on a
 * background thread, then on the UI thread either shows an error toast (the server message, or a
 * generic one when nothing came back) or fills the title and web view.
 */
package com.galvoro.app.doct.view.article;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.ArticleDetail4Json;
import com.galvoro.app.doct.entity.ArticleList4Json;
import com.galvoro.app.doct.service.ArticleService;

public class ArticleDetailActivity extends BaseActivity
{
	public ArticleList4Json.Article article;
	public ArticleDetail4Json adj;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articledetail);
		article = (ArticleList4Json.Article) getIntent().getSerializableExtra("article");
		setTitle("文章");
		loadData();
	}
	
	public void loadData()
	{
		showProgress();
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				// adj is written here off the UI thread and read only inside the posted Runnable.
				adj = ArticleService.getInstance().getArticleDetail(getCurrUserICare().doctorId, article.id);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						ArticleDetailActivity.this.dismissProgress();
						if (adj == null || !adj.success)
						{
							if (adj != null)
							{
								showToast(adj.msg);
							}
							else
							{
								showToast("网络开小差");
							}
						}
						else
						{
							intiView();
						}
						
					}
				});
			}
		};
		t.start();
	}
	
	public void intiView()
	{
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		WebView wv = (WebView) findViewById(R.id.web_content);
		tv_title.setText(article.title);
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		// The HTML body is loaded with a blank base URL and UTF-8 after one host string inside it
		// is replaced.
		wv.loadDataWithBaseURL("about:blank",
				adj.data.content.replace("10.1.5.70:18080", "203.0.113.10:18080"), "text/html", "utf-8", "");
		
	}
	
}
