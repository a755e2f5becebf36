/*
 * Base for fragments hosted by BaseFragmentActivity that must react to patient selection. It
 * caches the host in onAttach and offers showNodata, which switches between the host's content
 * area and its no-data panel.
 */
package com.obvetec.app.rounds.view.fregment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obvetec.app.rounds.api.OnPatientSelectedListener;
import com.obvetec.app.rounds.entity.PatientInfo;
import com.obvetec.app.rounds.view.BaseFragmentActivity;
import com.galvoro.app.doct.R;

public abstract class BaseFragment extends Fragment implements
		OnPatientSelectedListener {

	private BaseFragmentActivity act;

	public BaseFragmentActivity getBaseActivity() {
		// Falls back to getActivity when onAttach has not stored the host yet; the cast throws if
		// the host is a different Activity type.
		BaseFragmentActivity ret = act;
		
		if (null == act) {
			ret = (BaseFragmentActivity) this.getActivity();
		}
		
		return ret;
	}

	@Override
	public void onAttach(Activity activity) {
		act = (BaseFragmentActivity) activity;
		super.onAttach(activity);
	}

	/**
	 * Redeclared abstract so every subclass must handle a newly selected patient.
	 */
	@Override
	public abstract void OnPatientSelected(PatientInfo patientInfo);

	
	protected void showNodata(boolean isNodata) {
		if (null == act)
			act = getBaseActivity();
		
		// Both views are looked up in the activity, not in this fragment's own layout.
		View v = act.findViewById(R.id.ll_nodata);

		if (isNodata) {
			act.findViewById(R.id.ll_content_area).setVisibility(View.GONE);
			v.setVisibility(View.VISIBLE);
		} else {
			act.findViewById(R.id.ll_content_area).setVisibility(View.VISIBLE);
			v.setVisibility(View.GONE);
		}
	}
}
