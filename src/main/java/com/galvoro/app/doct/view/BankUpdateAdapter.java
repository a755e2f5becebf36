/*
 * List adapter that shows bank cards from BankUpdateRes4Json.BankData items, each with its bank
 * name and icon, a default-account mark and the card's last four digits. Rows are recycled through
 * a ViewHolder_SJ stored in the view tag, and the row at selectItem gets a highlighted background.
 */
package com.galvoro.app.doct.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.BankUpdateRes4Json;

import java.util.List;

public class BankUpdateAdapter extends BaseAdapter {

	/**
	 * One holder field is reused across getView calls and points to the holder of the row
	 * currently being bound.
	 */
	ViewHolder_SJ holder = null;

	private List<BankUpdateRes4Json.BankData> mListData;

	private Context context;
	/**
	 * -1 means no row is highlighted, since positions start at 0.
	 */
	private int selectItem = -1;

	private LayoutInflater mInflater;

	public BankUpdateAdapter(Context context,
			List<BankUpdateRes4Json.BankData> mListData) {
		this.context = context;
		this.mListData = mListData;
		this.mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * The new highlight appears only when getView binds the rows again.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in; otherwise the holder
		// saved in its tag saves repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.bank_update_rows, null);
			holder.tv_bank_name = (TextView) convertView
					.findViewById(R.id.tv_bank_name);

			holder.iv_bank_sfmr = (ImageView) convertView
					.findViewById(R.id.iv_bank_mrzh);
			holder.tv_bank_lastnum = (TextView) convertView
					.findViewById(R.id.tv_bank_lastnum);

			holder.iv_bank_photo = (ImageView) convertView
					.findViewById(R.id.iv_bank_photo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}

		BankUpdateRes4Json.BankData ba = mListData.get(position);

		holder.tv_bank_name.setText(ba.bank.bankDesc);

		// Icons match only these exact bank descriptions; other descriptions clear the icon.
		if("工商银行".equals(ba.bank.bankDesc)){
			holder.iv_bank_photo.setImageResource(R.drawable.bank_icon_gsyh);
		}else if("中国银行".equals(ba.bank.bankDesc)){
			holder.iv_bank_photo.setImageResource(R.drawable.bank_icon_zgyh);
		}else if("农业银行".equals(ba.bank.bankDesc)){
			holder.iv_bank_photo.setImageResource(R.drawable.bank_icon_nyyh);
		}else if("建设银行".equals(ba.bank.bankDesc)){
			holder.iv_bank_photo.setImageResource(R.drawable.bank_icon_jsyh);
		}else if("招商银行".equals(ba.bank.bankDesc)){
			holder.iv_bank_photo.setImageResource(R.drawable.bank_icon_zsyh);
		}else{
			// Resource 0 clears any icon left over from a recycled row.
			holder.iv_bank_photo.setImageResource(0);
		}
		
		
		// A defaultFlag of "Y" marks the default account.
		if (ba.defaultFlag.equals("Y")) {
			holder.iv_bank_sfmr.setImageResource(R.drawable.bank_icon_mrzh);
		} else {
			holder.iv_bank_sfmr.setImageResource(0);
		}

		String bank_lastnum = "";
		try {
			// A number like "1234567890123456" gives "尾号  3456  储蓄卡"; a number shorter than four
			// characters makes substring throw, so the fallback shows it whole.
			bank_lastnum = "尾号  "
					+ ba.bankCardNo.substring(ba.bankCardNo.length() - 4)
					+ "  储蓄卡";
		} catch (Exception e) {
			bank_lastnum = "尾号  " + ba.bankCardNo + "  储蓄卡";
		}
		holder.tv_bank_lastnum.setText(bank_lastnum);

		// Both branches set the background because a recycled row may still carry the highlight
		// from another position.
		if (position == selectItem) {
			convertView.setBackgroundResource(R.color.gray_1);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_white_gray);
		}
		return convertView;
	}

	public class ViewHolder_SJ {
		public TextView tv_bank_name;
		public ImageView iv_bank_sfmr;
		public TextView tv_bank_lastnum;
		public ImageView iv_bank_photo;

	}

}
