/*
 * Checks the patient pager's header for the first patient, switching to an earlier outpatient
 * visit through the visit popup, which reloads the header and the diagnosis tab, and that a pager
 * rebuilt by recreate from the same intent loads the patient again.
 */
package com.obvetec.app.rounds.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.Diagnosis;
import com.obvetec.app.rounds.RoundsTest;

public class PatientPagerTest extends RoundsTest {

	@Test
	public void aPatientsInfoAndAnEarlierVisitAreShown() {
		Activity pager = patient(loggedInTab(), 0);
		assertEquals("张伟", text(pager, R.id.tv_title));
		assertEquals("0000123401", text(pager, R.id.tv_patName));
		assertEquals("13", text(pager, R.id.tv_inDays));
		assertEquals("青霉素", text(pager, R.id.tv_allergies));
		// The header reflects the current inpatient visit, admitted 12 days ago.
		assertEquals("住院 " + LocalDate.now().minusDays(12), text(pager, R.id.tv_switch_content));

		pager.findViewById(R.id.tv_switch).performClick();
		PopupWindow pop = shadowOf(pager.getApplication()).getLatestPopupWindow();
		ListView visits = (ListView) pop.getContentView().findViewById(R.id.lv_data_list);
		waitUntil(() -> visits.getCount() == 3);
		visits.performItemClick(null, 1, 1);
		// The switch is judged by the admission date moving to 40 days back; the diagnosis tab
		// then lists that visit's single diagnosis.
		waitUntil(() -> text(pager, R.id.tv_inDate).equals(LocalDate.now().minusDays(40).toString()));
		assertEquals("门诊 " + LocalDate.now().minusDays(40), text(pager, R.id.tv_switch_content));

		showTab(pager, 1);
		ListView now = (ListView) pager.findViewById(R.id.lv_data_now);
		waitUntil(() -> now.getCount() == 1);
		assertEquals("胸痛待查", ((Diagnosis) now.getAdapter().getItem(0)).diaDesc);
	}

	@Test
	public void aTurnedScreenShowsThePatientAgain() {
		Activity pager = patient(loggedInTab(), 0);
		// recreate runs the configuration-change path; the rebuilt screen has to load the patient
		// again from its intent.
		Activity turned = Robolectric.buildActivity(PatientViewPagerActivity.class, pager.getIntent()).setup()
				.recreate().get();
		waitUntil(() -> "0000123401".equals(text(turned, R.id.tv_patName)));
	}
}
