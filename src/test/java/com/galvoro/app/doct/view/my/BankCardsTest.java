/*
 * Covers the bank card list: adding a card through AddNewBankActivity's validations, moving the
 * default badge and deleting a card. A second test checks the refusal when no bank can be chosen.
 * A card counts as default only when its badge image was created from bank_icon_mrzh. After the
 * add screen finishes, returnResult hands its result back so the list reloads.
 */
package com.galvoro.app.doct.view.my;

import static com.galvoro.app.doct.MySteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.google.gson.JsonArray;

import standin.StandIn;

public class BankCardsTest extends ScreenTest {

	/**
	 * A null badge drawable counts as not default.
	 */
	private static boolean isDefault(ListView list, int position) {
		ImageView badge = (ImageView) row(list, position).findViewById(R.id.iv_bank_mrzh);
		return badge.getDrawable() != null && shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.bank_icon_mrzh;
	}

	/**
	 * Fills a valid card number, ID number and branch. Tests call it again after blanking one
	 * field, so that field is the only one that fails.
	 */
	private static void fillCard(Activity add) {
		type(add, R.id.et_card_id, "6225880012345675");
		type(add, R.id.et_khr_sfzhm, "11010119800101007X");
		type(add, R.id.et_open_bank, "示例市中山路支行");
	}

	@Test
	public void cardsAreAddedMadeDefaultAndDeleted() {
		signIn();
		BankUpadateActivity banks = start(BankUpadateActivity.class, intent(BankUpadateActivity.class));
		ListView list = (ListView) banks.findViewById(R.id.lv_data);
		// The list starts with 3 cards, and the first card is the default.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("工商银行", text(row(list, 0), R.id.tv_bank_name));
		assertEquals("尾号  3446  储蓄卡", text(row(list, 0), R.id.tv_bank_lastnum));
		assertTrue(isDefault(list, 0));

		click(banks, R.id.ll_add_bank);
		Activity add = follow();
		Spinner bank = (Spinner) add.findViewById(R.id.sp_bank);
		waitUntil(() -> bank.getCount() == 5);
		assertEquals("李明", text(add.getWindow().getDecorView(), R.id.et_khr_name));
		// Validation runs in this order: card number missing, card checksum failing, ID number
		// missing, ID number invalid, then branch missing.
		says(add, R.id.btn_ok, "请输入您的银行卡号");
		type(add, R.id.et_card_id, "6225880012345670");
		says(add, R.id.btn_ok, "银行卡号校验失败");
		fillCard(add);
		type(add, R.id.et_khr_sfzhm, "");
		says(add, R.id.btn_ok, "请输入身份证号码");
		type(add, R.id.et_khr_sfzhm, "110101198001010011");
		says(add, R.id.btn_ok, "身份证无效，不是合法的身份证号码。");
		fillCard(add);
		type(add, R.id.et_open_bank, "");
		says(add, R.id.btn_ok, "请输入您的开户行信息");
		fillCard(add);
		// Spinner position 4 with cb_sfmr ticked adds a default card, which appears at position 2.
		// Position 0 loses its badge, so only one card is default at a time.
		bank.setSelection(4);
		click(add, R.id.cb_sfmr);
		click(add, R.id.btn_ok);
		waitUntil(add::isFinishing);
		assertEquals("银行卡添加成功", toast());
		returnResult(banks, add);
		waitUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals("招商银行", text(row(list, 2), R.id.tv_bank_name));
		assertTrue(isDefault(list, 2));
		assertFalse(isDefault(list, 0));

		// A row tap opens an options dialog: text_left makes the card default, while text_right
		// deletes it after confirmation.
		clickRow(list, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.text_left).performClick();
		waitUntil(() -> "已设为默认银行卡".equals(toast()) && list.getAdapter().getCount() == 4 && isDefault(list, 1));
		assertFalse(isDefault(list, 2));

		clickRow(list, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.text_right).performClick();
		yes();
		waitUntil(() -> "银行卡已删除".equals(toast()) && list.getAdapter().getCount() == 3);
		assertEquals("建设银行", text(row(list, 0), R.id.tv_bank_name));
	}

	@Test
	public void noBankToChooseIsReported() {
		signIn();
		// With an empty banks array the spinner has no choice, so an otherwise valid card gets the
		// choose-bank toast.
		StandIn.section("settings").add("banks", new JsonArray());
		Activity add = start(AddNewBankActivity.class, intent(AddNewBankActivity.class));
		settle(300);
		fillCard(add);
		says(add, R.id.btn_ok, "请输选择开户行");
	}
}
