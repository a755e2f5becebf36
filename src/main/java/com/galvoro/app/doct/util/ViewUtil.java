/*
 * Static view helpers that size a ListView to fit every row, post a notification that opens an
 * activity, pick a consultation-way icon from its text, and fill a Spinner from KeyValue items
 * while reporting the selection through a callback.
 */
package com.galvoro.app.doct.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.solsanix.app.MyCallback;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.KeyValue;
import com.galvoro.app.doct.view.MainActivity;

import java.util.List;

public class ViewUtil {

	public static void setListViewHeightBasedOnChildren(ListView listView) {    
	    // 获取ListView对应的Adapter    
	    ListAdapter listAdapter = listView.getAdapter();     
	    if (listAdapter != null) {    
	        int totalHeight = 0;    
	        // Each row is inflated fresh and measured with unspecified width and height, so the
	        // sum reflects wrap-content sizes; three 40px rows with a 1px divider give 40*3 + 1*2
	        // = 122.
	        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
	             View listItem = listAdapter.getView(i, null, listView);    
	             listItem.measure(0, 0);    
	             totalHeight += listItem.getMeasuredHeight();    
	        }
	              
	        // The ListView must already have layout params, as it does when it sits in an inflated
	        // layout.
	        ViewGroup.LayoutParams params = listView.getLayoutParams();  
	        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));    
	        listView.setLayoutParams(params);    
	    }    
	}  
	
	/**
	 * Posts a notification with the given icon, title and text; the icon id doubles as the notification id.
	 */
	public static void showNotification(Context context, Intent it, String title, String content, int iconRID){
		NotificationManager nm = (NotificationManager) context
		        .getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notify = new Notification(iconRID, content, System.currentTimeMillis());

		// Assigning rather than OR-ing leaves auto-cancel as the only flag, so tapping the
		// notification removes it.
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		notify.defaults = Notification.DEFAULT_SOUND;
		notify.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notify.extras.putCharSequence(Notification.EXTRA_TEXT, content);

		
		// With no intent given, tapping opens MainActivity.
		Intent intent = it != null ? it : new Intent(context, MainActivity.class);

		// FLAG_ONE_SHOT lets this pending intent fire only once.
		notify.contentIntent = PendingIntent.getActivity(
		        context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		nm.notify(iconRID, notify);
	}
	
	/**
	 * 根据 问诊方式 描述，获取对应的图标
	 */
	public static int getAskWayImageResId(String str)
	{
		int id = R.drawable.icon_tel;
		// The checks run in this order, so text containing both 电话 and 视 gets the phone icon, and
		// text matching none of them gets the image icon.
		if(str.indexOf("电话")>=0)
		{
			id = R.drawable.icon_tel;
		}
		else if(str.indexOf("图") >=0)
		{
			id = R.drawable.icon_image;
		}
		else if(str.indexOf("视") >=0)
		{
			id = R.drawable.icon_video;
		}
		else
		{
			id = R.drawable.icon_image;
		}
		
		return id;
	}
	
	public static void initSpinner(Context context, final Spinner spinner, final List<KeyValue> list, KeyValue select, final MyCallback<KeyValue> callback)
	{

		try {
			String[] strList = new String[list.size()];
			int selIndex = 0;
			for (int i = 0; i < list.size(); i++) {
				strList[i] = list.get(i).name;
				// The last item whose id equals select.id wins; with no match or a null select,
				// the first item is chosen.
				if (select != null && list.get(i).id.equals(select.id)) {
					selIndex = i;
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.text_item, strList);
			spinner.setAdapter(adapter);
			if (callback != null) {
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
						KeyValue kv = list.get(index);
						// The tag keeps the chosen KeyValue so other code can read the current
						// choice from the spinner itself.
						spinner.setTag(kv);

						callback.onCallback(kv);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}

			spinner.setSelection(selIndex);

		} catch (Exception e) {
			e.printStackTrace();
		}

	
	}
}
