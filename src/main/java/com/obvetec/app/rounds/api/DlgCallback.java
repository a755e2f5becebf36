/*
 * Callback that receives a single boolean result through onSelected.
 */
package com.obvetec.app.rounds.api;

public interface DlgCallback {

	void onSelected(boolean operation);

}
