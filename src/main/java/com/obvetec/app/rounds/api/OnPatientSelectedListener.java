/*
 * Listener called with the PatientInfo model of the chosen patient.
 */
package com.obvetec.app.rounds.api;

import com.obvetec.app.rounds.entity.PatientInfo;

public interface OnPatientSelectedListener {
	
	void OnPatientSelected(PatientInfo model);

}
