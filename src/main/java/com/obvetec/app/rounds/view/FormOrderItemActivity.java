/*
 * Shows one order item's details from the "Item" extra and offers a single stop or cancel action
 * for it. The button label depends on the order type currently selected in PageFrag3_orderItem,
 * and the button is hidden when a stop doctor is already shown or stopPerm is "0". Confirming the
 * dialog closes the screen and passes the item, its sibling list and its position to the shared
 * adapter held in PageFrag3_orderItem.
 */
package com.obvetec.app.rounds.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvetec.app.rounds.entity.OrderItem;
import com.obvetec.app.rounds.view.fregment.pages.PageFrag3_orderItem;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.LoginHospitalFilterActivity;

import java.util.List;

public class FormOrderItemActivity extends LoginHospitalFilterActivity{
	private TextView tv_orderDoctor;
	private TextView tv_orderStatus;
	private TextView tv_ordStartDate;
	private TextView tv_ordStartTime;
	private TextView tv_priority;
	private TextView tv_frequency;
	private TextView tv_instruction;
	private Button btn_stop_or_cancel;
	private TextView tv_stopOrderDoctor;
	private TextView tv_stopOrderTime;
	private TextView tv_stopOrderDate;
	private TextView tv_doseQty;
	private TextView tv_qty;
	private OrderItem mOrderItem;
	private List<OrderItem>  children;
	private int childPosition;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.form_order_item);
		Intent i=getIntent();
		mOrderItem=(OrderItem)i.getSerializableExtra("Item");
		children=(List<OrderItem>)i.getSerializableExtra("children");
		// Defaults to -1 when the caller sends no position.
		childPosition=i.getIntExtra("childPosition", -1);
				
		tv_orderDoctor=(TextView) findViewById(R.id.tv_orderDoctor);
		tv_stopOrderDoctor=(TextView) findViewById(R.id.tv_stopOrderDoctor);
		tv_stopOrderDate=(TextView) findViewById(R.id.tv_stopOrderDate);
		tv_stopOrderTime=(TextView) findViewById(R.id.tv_stopOrderTime);
		tv_orderStatus=(TextView) findViewById(R.id.tv_orderStatus);
		tv_ordStartDate=(TextView) findViewById(R.id.tv_ordStartDate);
		tv_ordStartTime=(TextView) findViewById(R.id.tv_ordStartTime);
		tv_priority=(TextView) findViewById(R.id.tv_priority);
		tv_doseQty=(TextView) findViewById(R.id.tv_doseQty);
		tv_frequency=(TextView) findViewById(R.id.tv_frequency);
		tv_instruction=(TextView) findViewById(R.id.tv_instruction);
		tv_qty=(TextView) findViewById(R.id.tv_qty);
		btn_stop_or_cancel=(Button)findViewById(R.id.btn_stop_or_cancel);
		
		tv_orderDoctor.setText(mOrderItem.orderDoctor);
		tv_stopOrderDoctor.setText(mOrderItem.stopOrderDoctor);
		tv_stopOrderDate.setText(mOrderItem.stopOrderDate);
		tv_orderStatus.setText(mOrderItem.orderStatus);
		tv_ordStartDate.setText(mOrderItem.ordStartDate);
		tv_ordStartTime.setText(mOrderItem.ordStartTime);
		tv_priority.setText(mOrderItem.priority);
		// Amount and unit are joined with no separator, as is the quantity below.
		tv_doseQty.setText(mOrderItem.doseQty+mOrderItem.doseUom);
		tv_frequency.setText(mOrderItem.frequency);
		tv_instruction.setText(mOrderItem.instruction);		
		tv_qty.setText(mOrderItem.qty+mOrderItem.uom);
		tv_stopOrderTime.setText(mOrderItem.stopOrderTime );	
		
		String text;
		// Reads a static field of PageFrag3_orderItem, so the label follows whichever order-type
		// radio button that page has selected: 停止 for the long-term type, 撤销 for every other type.
		if(PageFrag3_orderItem.mOrderitemTypeId==R.id.radio_long){//长期医嘱
			text="停止";
		}else{
			text="撤销";
		}
		String stopPerm=mOrderItem.stopPerm;
		// The button is hidden when the shown stop-doctor text is non-empty or when stopPerm is
		// "0"; any other stopPerm value, null included, leaves it visible.
		if(!tv_stopOrderDoctor.getText().toString().equals("") || "0".equals(mOrderItem.stopPerm)){
			btn_stop_or_cancel.setVisibility(View.GONE);
		}
		// The label is set even when the button is hidden.
		btn_stop_or_cancel.setText(text);
		final String info=text;
		

		btn_stop_or_cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(FormOrderItemActivity.this);
				builder.setMessage("确定要"+info+"此医嘱吗？")
					   .setTitle("提示信息")
					   .setCancelable(false)
					   .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int id) {
							   // finish only schedules the close, so the stop call on the next
							   // line still runs.
							   finish();
							   PageFrag3_orderItem.mAadapter.stopOrderItem(mOrderItem,children,childPosition);
						   }
						})
					   .setNegativeButton("取消", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int id) {
							   dialog.cancel();
						   }
					});
				builder.show();		
			}
		});
		

		//返回操作
		View tv_back=findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}	
		});
	}
	
	

	
}
