package com.galvoro.app.doct.view.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.view.QuestionPagerTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.media.RecordButton;
import com.solsanix.app.ImagePagerActivity;

import standin.StandIn;

public class TalkListTest extends ScreenTest {

	static JsonArray replies() {
		return StandIn.section("orders").getAsJsonArray("replies");
	}

	/** Row i of a chat list, as the screen draws it. */
	public static View row(Activity chat, int i) {
		ListView lv = (ListView) chat.findViewById(R.id.lv_data);
		// Passing no recycled view makes the adapter build a fresh row from current data, so this
		// works even for rows that are off screen or not laid out yet.
		return lv.getAdapter().getView(i, null, lv);
	}

	public static int rows(Activity chat) {
		// Counts adapter items rather than visible children, so rows scrolled out of view still
		// count.
		return ((ListView) chat.findViewById(R.id.lv_data)).getAdapter().getCount();
	}

	public static String msg(Activity chat, int i) {
		return ((TextView) row(chat, i).findViewById(R.id.tv_msg)).getText().toString();
	}

	/** Waits for a condition that may take a polling round (10-15 s of real time). */
	public static void waitPolled(BooleanSupplier condition) {
		// settle(2000) lets pending work finish, and the real 12 s sleep then covers a polling
		// interval. This gives 14 s in all before waitUntil starts, which then catches a round
		// that lands a little later within the 10-15 s window.
		settle(2000);
		try {
			Thread.sleep(12000);
		} catch (InterruptedException e) {
			// Rethrows the interrupt unchecked so callers need not declare InterruptedException.
			throw new RuntimeException(e);
		}
		waitUntil(condition);
	}

	/** Leaves a conversation: the system pauses it, which ends its polling. */
	public static void leave(Activity chat) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(chat);
	}

	/** Takes a picture with the camera app the screen starts, and confirms it in the screen's dialog. */
	public static void sendPhoto(Activity chat) throws Exception {
		click(chat, R.id.btn_img_send);
		// In this chooser, item 1 is the choice that leads to an ACTION_IMAGE_CAPTURE intent, as
		// the next assertion checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera runs under Robolectric, so the test writes an 800x600 PNG itself at the
		// EXTRA_OUTPUT path the app chose. It creates the parent folders first because they may
		// not exist yet.
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", out);
		// Returning RESULT_OK with an empty intent tells the screen the picture is at its own
		// path. The screen then shows a confirmation dialog, and clicking its tv_sure button sends
		// the photo.
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
	}

	/** Holds the record button over a second; the clip the recorder would write is put at its path. */
	public static void recordVoice(Activity chat) throws Exception {
		// Every media source reports a length of 2000 ms, so the player can later prepare the
		// recorded clip for playback.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		click(chat, R.id.voice_button);
		RecordButton rb = (RecordButton) chat.findViewById(R.id.record_button);
		assertEquals(View.VISIBLE, rb.getVisibility());
		// ACTION_DOWN starts recording and gives the private mFileName its value. Reflection reads
		// that path so the test can put the clip's bytes there.
		rb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Field f = RecordButton.class.getDeclaredField("mFileName");
		f.setAccessible(true);
		try (FileOutputStream clip = new FileOutputStream((String) f.get(rb))) {
			clip.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		}
		// The real sleep and the UP event time of 1100 make the press last just over the one
		// second the javadoc names.
		Thread.sleep(1100);
		rb.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void replyToAnImageTextOrderWithTextPhotoAndVoice() throws Exception {
		Activity detail = QuestionPagerTest.openFromPager(1, 0);
		waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_askorderdetailname)).length() > 0);
		assertEquals("张伟", ((TextView) detail.findViewById(R.id.tv_askorderdetailname)).getText().toString());
		assertEquals("已支付", ((TextView) detail.findViewById(R.id.iv_app_sta)).getText().toString());
		LinearLayout photos = (LinearLayout) detail.findViewById(R.id.ll_photos);
		assertEquals(2, photos.getChildCount());
		// Clicking the second of the two thumbnails must open the image pager with both image URLs
		// and start position 1.
		photos.getChildAt(1).performClick();
		Intent pager = nextStarted();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(2, pager.getStringArrayExtra(ImagePagerActivity.IMAGES).length);
		assertEquals(1, pager.getIntExtra(ImagePagerActivity.IMAGE_POSITION, 0));

		click(detail, R.id.tv_askorderdetailnext);
		TalkListActivity chat = (TalkListActivity) follow();
		waitUntil(() -> rows(chat) == 3);
		assertEquals("最近经常胸闷，活动后加重，需要做什么检查？", msg(chat, 0));
		assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.iv_showimg).getVisibility());

		// A message of only spaces must not be sent: after 300 ms the stored replies still number
		// 3.
		type(chat, R.id.et_msg, "   ");
		click(chat, R.id.btn_send);
		settle(300);
		assertEquals(3, replies().size());
		type(chat, R.id.et_msg, "建议做一次动态心电图。");
		click(chat, R.id.btn_send);
		waitUntil(() -> rows(chat) == 4);
		assertEquals("建议做一次动态心电图。", msg(chat, 3));
		// The new reply is stored at index 3, after the three seeded ones. It is marked "D" and
		// addressed to user 5001, and sending also sets order S-ZX-1001 to status 4.
		JsonObject saved = replies().get(3).getAsJsonObject();
		assertEquals("D", saved.get("replyFrom").getAsString());
		assertEquals("5001", saved.get("replyToUser").getAsString());
		assertEquals(4, StandIn.find(StandIn.section("orders").getAsJsonArray("orders"), "orderNo", "S-ZX-1001")
				.get("status").getAsInt());

		sendPhoto(chat);
		waitUntil(() -> rows(chat) == 5);
		String photo = replies().get(4).getAsJsonObject().get("attachmentUrl").getAsString();
		// The uploaded photo's URL points into the upload folder and ends in .jpg. The part after
		// its first underscore names the local copy that must exist in DB_PATH_FOLDEAR.
		assertTrue(photo, photo.startsWith("http://www.health-app.example/uploadfile/") && photo.endsWith(".jpg"));
		assertTrue(new File(com.galvoro.app.AppConfigICare.DB_PATH_FOLDEAR, photo.substring(photo.indexOf('_') + 1))
				.exists());
		assertEquals(View.VISIBLE, row(chat, 4).findViewById(R.id.iv_showimg).getVisibility());

		recordVoice(chat);
		waitUntil(() -> rows(chat) == 6);
		assertTrue(replies().get(5).getAsJsonObject().get("attachmentUrl").getAsString().endsWith(".mp3"));
		View voice = row(chat, 5);
		ImageView sound = (ImageView) voice.findViewById(R.id.iv_sound_showimg);
		assertEquals(View.VISIBLE, sound.getVisibility());
		settle(100);
		// Tapping the voice row must start the player held on chat.vp and run the speaker
		// animation on the row's image.
		voice.findViewById(R.id.ll_img).performClick();
		assertTrue(chat.vp.mediaPlayer.isPlaying());
		assertTrue(((AnimationDrawable) sound.getDrawable()).isRunning());

		JsonObject answer = new JsonObject();
		answer.addProperty("id", 9901);
		answer.addProperty("orderNo", "S-ZX-1001");
		answer.addProperty("name", "张伟");
		answer.addProperty("replyContent", "好的，明天就去做。");
		answer.addProperty("userId", "5001");
		answer.addProperty("replyDate", "2025-11-21 08:00:00");
		answer.addProperty("replyFrom", "U");
		replies().add(answer);
		// The patient's answer can only arrive by polling, so the seventh row is awaited with
		// waitPolled.
		waitPolled(() -> rows(chat) == 7);
		assertEquals("好的，明天就去做。", msg(chat, 6));
		leave(chat);
	}

	@Test
	public void aReplyWithNoPatientToNotifyIsSavedAndSaysSo() {
		signIn();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
		i.putExtra("order_no", "S-ZX-1011");
		Activity detail = start(OrderDetailActivity.class, i);
		waitUntil(() -> detail.findViewById(R.id.tv_askorderdetailnext).getVisibility() == View.VISIBLE);
		click(detail, R.id.tv_askorderdetailnext);
		Activity chat = follow();
		waitUntil(() -> rows(chat) == 1);
		type(chat, R.id.et_msg, "请留下联系方式。");
		click(chat, R.id.btn_send);
		// The warning toast says the patient info is empty, yet the reply is still stored.
		waitUntil(() -> "回复的患者信息为空".equals(toast()));
		if (rows(chat) != 2) {
			waitPolled(() -> rows(chat) == 2); // a poll that was under way when the reply was saved
		}
		// The reply is saved at index 3 of replies and carries order S-ZX-1011, even though no
		// patient was notified.
		assertEquals("S-ZX-1011", replies().get(3).getAsJsonObject().get("orderNo").getAsString());
		leave(chat);
	}
}
