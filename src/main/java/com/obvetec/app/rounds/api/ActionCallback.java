/*
 * Generic callback that reports an item of type T as either selected or deleted.
 */
package com.obvetec.app.rounds.api;

public interface ActionCallback<T> {

	void onSelected(T type);
	
	void onDeleted(T type);

}
