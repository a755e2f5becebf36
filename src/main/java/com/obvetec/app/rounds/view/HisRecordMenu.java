/*
 * Shows one patient's past visit records in a list inside a fragment. The host activity and the
 * record list come in through the constructor and are kept in fields. When the view is created,
 * the list is handed to an adapter built from that activity.
 */
package com.obvetec.app.rounds.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.entity.SeeDoctorRecord;
import com.obvetec.app.rounds.view.fregment.BaseFragment;
import com.galvoro.app.doct.R;

import java.util.List;

/**
 * The ValidFragment lint check is silenced because the only constructor takes arguments.
 */
@SuppressLint("ValidFragment")
public class HisRecordMenu extends BaseFragment{
	
	public ListView lv_recordlist;
	
	public List<SeeDoctorRecord> list;
	
	public PatientViewPagerActivity p;
	
	public HisRecordMenu(PatientViewPagerActivity pvpa,List<SeeDoctorRecord> hislist) {
		super();
		list = hislist;
		this.p = pvpa;
	}

    public Context context;

   
	
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
    	View view = inflater.inflate(R.layout.recordbody, null);
    	lv_recordlist = (ListView)view.findViewById(R.id.lv_recordlist);
    	// HisRecordsAdapter is an inner class of the activity, so the instance stored by the
    	// constructor acts as its outer object.
    	lv_recordlist.setAdapter(p.new HisRecordsAdapter(p,list));
    	return view;
    }
	
	public void onPause() {
		super.onPause();
	}

	@Override
	public void OnPatientSelected(PatientInfo p) {
	}
}
