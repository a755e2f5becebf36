package org.vudroid.pdfdroid;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvoro.app.doct.R;

/**
 * STAND-IN for the vudroid PDF viewer (native library, not served by any registry): opens the file of
 * the ACTION_VIEW intent, shows its name and the go-to-page box, renders nothing.
 */
public class PdfViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		setTitle(uri == null ? "PDF" : uri.getLastPathSegment());
		setContentView(R.layout.gotopage);
		final EditText page = (EditText) findViewById(R.id.pageNumberTextEdit);
		findViewById(R.id.goToButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(PdfViewerActivity.this, "第 " + page.getText() + " 页", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
