/*
 * Exercises the health article list, its detail page and article writing. The doctor's approval
 * state, stored in shared preferences, decides whether the write menu appears. The main test
 * follows one path: it pages through the list, switches category tabs and opens a detail. It then
 * adds a photo through a pick-then-crop result chain, fails and then passes validation, and picks
 * a category and tag in CheckArticleType. Finally it reads the saved article back from StandIn's
 * social section. The other tests cover the unapproved menu, the 2000-character content limit and
 * a save that fails.
 */
package com.galvoro.app.doct.view.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.service.ArticleService;
import com.google.gson.JsonObject;

import standin.StandIn;

public class ArticlesTest extends ScreenTest {

	/**
	 * Writes check_status into the doc_check_status preferences before the activity is created. In
	 * these tests 0 yields the add menu and 1 yields none.
	 */
	private static void approve(int status) {
		// as the home tab stores the doctor's approval state
		RuntimeEnvironment.getApplication().getSharedPreferences("doc_check_status", Context.MODE_PRIVATE).edit().putInt("check_status", status)
				.commit();
	}

	@Test
	public void categoriesPagesDetailAndAnApprovedDoctorWritesAnArticleWithAPhoto() {
		signIn();
		approve(0);
		ActivityController<ArticleListActivity> c = Robolectric.buildActivity(ArticleListActivity.class,
				new Intent()).setup();
		ArticleListActivity list = c.get();
		ListView lv = (ListView) list.findViewById(R.id.lv_data);
		LinearLayout tabs = (LinearLayout) list.findViewById(R.id.ll_type);
		// The first page holds 10 articles, and the category bar has 4 tabs.
		waitUntil(() -> list.mListData.size() == 10 && tabs.getChildCount() == 4);
		assertEquals("高血压患者的日常饮食", list.mListData.get(0).title);

		// Loading goes 10 per page: 10, then 20, then 22, so the third page held only 2. A further
		// scroll loads nothing, which is checked by settling 300 ms and counting again.
		scrollToEnd(lv);
		waitUntil(() -> list.mListData.size() == 20);
		scrollToEnd(lv);
		waitUntil(() -> list.mListData.size() == 22);
		scrollToEnd(lv);
		settle(300);
		assertEquals(22, list.mListData.size());

		// Tapping the third tab reloads the list from that category's first page. The tv_checked
		// marker moves to that tab alone.
		tabs.getChildAt(2).performClick();
		waitUntil(() -> list.mListData.size() == 10);
		assertEquals("冠心病的早期信号", list.mListData.get(0).title);
		assertEquals(View.VISIBLE, tabs.getChildAt(2).findViewById(R.id.tv_checked).getVisibility());
		assertEquals(View.GONE, tabs.getChildAt(0).findViewById(R.id.tv_checked).getVisibility());

		shadowOf(lv).performItemClick(0);
		ArticleDetailActivity detail = (ArticleDetailActivity) follow();
		// The test waits for detail.adj, the loaded detail, then settles so the web view has
		// received its HTML before its last loadDataWithBaseURL call is read.
		waitUntil(() -> detail.adj != null);
		settle(100);
		assertEquals("冠心病的早期信号", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data
				.contains("冠心病的早期信号。"));

		// onCreateOptionsMenu is called on a RoboMenu directly so the menu's items can be
		// inspected; clickMenuItem then opens the write screen.
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.menu_add));
		shadowOf(list).clickMenuItem(R.id.menu_add);
		AddArticleActivity add = (AddArticleActivity) follow();

		// The first item of the chooser dialog starts ACTION_PICK for a result. Returning a
		// content URI makes the screen start a crop intent. Returning a 320x200 bitmap as "data"
		// from that intent starts the upload, whose success toast the test awaits.
		add.findViewById(R.id.ib_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)));
		waitUntil(() -> "图片上传成功!".equals(toast()));

		// Validation runs in this order: an empty title is refused first, then content shorter
		// than 50 characters.
		shadowOf(add).clickMenuItem(R.id.menu_save);
		assertEquals("标题不能为空", toast());
		type(add, R.id.et_title, "秋冬季节的血压管理");
		type(add, R.id.et_content, "天气转凉后血压容易波动，");
		shadowOf(add).clickMenuItem(R.id.menu_save);
		assertEquals("内容不得少于50个字", toast());
		String text = "天气转凉后血压容易波动，高血压患者应每天早晚各测一次血压并做好记录，按时服药，不要自行停药。\n注意保暖，适量运动。";
		type(add, R.id.et_content, text);
		shadowOf(add).clickMenuItem(R.id.menu_save);

		// A valid save opens CheckArticleType, which refuses a submit with no tag. Spinner
		// position 1 is stored as category_id "2".
		CheckArticleType dialog = (CheckArticleType) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.iv_submit).performClick();
		assertEquals("请添加标签", toast());
		((Spinner) dialog.findViewById(R.id.spinner_type)).setSelection(1);
		((EditText) dialog.findViewById(R.id.et_abbrdesc)).setText("高血压");
		dialog.findViewById(R.id.iv_submit).performClick();
		waitUntil(add::isFinishing);

		// The newest article sits at index 0 of the articles array.
		JsonObject saved = StandIn.section("social").getAsJsonArray("articles").get(0).getAsJsonObject();
		assertEquals("2", saved.get("category_id").getAsString());
		assertEquals("高血压", saved.get("abbr_desc").getAsString());
		// The expected content is a paragraph with the image, whose URL is built from the first
		// upload's uploadAttachmentUrl. Each newline-separated line of the text follows in its own
		// paragraph, so "a\nb" becomes <p>a</p><p>b</p>.
		String url = "http://www.health-app.example/uploadfile/"
				+ StandIn.section("uploads").getAsJsonArray("files").get(0).getAsJsonObject()
						.get("uploadAttachmentUrl").getAsString();
		assertEquals("<p><img src=\"" + url + "\"/></p><p>" + text.replace("\n", "</p><p>") + "</p>",
				saved.get("content").getAsString());
		// Pausing and resuming the list makes it reload, with the new article first.
		c.pause().resume();
		waitUntil(() -> list.mListData.size() == 10 && list.mListData.get(0).title.equals("秋冬季节的血压管理"));
	}

	@Test
	public void anUnapprovedDoctorGetsNoWriteMenu() {
		signIn();
		approve(1);
		ArticleListActivity list = start(ArticleListActivity.class, new Intent());
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		assertNull(menu.findItem(R.id.menu_add));
	}

	@Test
	public void contentPastTheLimitIsCutTo2000Characters() {
		signIn();
		AddArticleActivity add = start(AddArticleActivity.class, new Intent());
		type(add, R.id.et_content, "血".repeat(2001));
		assertEquals(2000, ((EditText) add.findViewById(R.id.et_content)).length());
		assertEquals("2000/", text(add, R.id.tv_acount));
	}

	@Test
	public void aFailedSaveKeepsTheArticleOpen() {
		// Because this screen is started directly, not from the list, the category JSON for the
		// signed-in doctor is loaded through ArticleService and passed as the articleType4Json
		// extra.
		Intent i = new Intent().putExtra("articleType4Json", ArticleService.getInstance().loadArticalType(signIn().doctorId));
		AddArticleActivity add = start(AddArticleActivity.class, i);
		type(add, R.id.et_title, "秋冬季节的血压管理");
		type(add, R.id.et_content, "血".repeat(60));
		// With the articles array removed the save fails. The test waits for any toast, then
		// checks that the write screen has not finished.
		StandIn.section("social").remove("articles");
		shadowOf(add).clickMenuItem(R.id.menu_save);
		CheckArticleType dialog = (CheckArticleType) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_abbrdesc)).setText("高血压");
		dialog.findViewById(R.id.iv_submit).performClick();
		waitUntil(() -> toast() != null);
		assertFalse(add.isFinishing());
	}
}
