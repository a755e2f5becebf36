/*
 * Guards screens that need a logged-in user: onCreate loads the user from MyApplication into mUser
 * and, if there is none, redirects to login with this class as the return target. It also marks
 * the messages of a service order as updated through a background HTTP request.
 */
package com.galvoro.app.doct.base;

import android.os.Bundle;
import android.util.Log;

import com.solsanix.app.util.LogMe;
import com.solsanix.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoro.app.doct.entity.MessageUpdate;
import com.galvoro.app.doct.entity.UserInfo;

public abstract class LoginIcareFilterActivity extends BaseActivity{
	public UserInfo mUser;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUser = getCurrUserICare();
		if(mUser==null){
			toLoginActivity(getClass().getName());
			finish();
		}else{
			LogMe.d("===========mUser:"+mUser.toString());
		}
	}

	public UserInfo getUser_2() {
		return mUser;
	}

	/**
	 * 根据服务单号更改消息状态
	 */
	public void  updateMessageByOrder(final String orderNo,  final String userId) {
		// The request runs on a new thread, because Android does not allow blocking network calls
		// on the UI thread.
		new Thread() {
			    @Override
			public void run() {
				String url= "http://www.health-service.example/mhealth/dhccApi/message/updateStatusByOrderNo/1/%s/%s";
				// orderNo is wrapped in single quotes before substitution; for example, orderNo A1
				// and userId 7 give .../updateStatusByOrderNo/1/'A1'/7.
				url=String.format(url, "'"+orderNo+"'",userId);
				Log.d("url", url);
				try {
					String result=RequestUtil.getRequest(url, true);
					Log.d("json", result);
					Gson g = new Gson();
					MessageUpdate data = (MessageUpdate)g.fromJson(result, new TypeToken<MessageUpdate>() {}.getType());
					if (data==null) {
						data=new MessageUpdate(false,"服务器返回数据异常!");
					}
				} catch (Exception e) {
					MessageUpdate msg=new MessageUpdate(false,"请求失败!"+e.getMessage());
						e.printStackTrace();
				}
			};
		}.start();

	}

}
