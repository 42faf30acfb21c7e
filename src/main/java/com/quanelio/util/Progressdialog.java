/*
 * A dialog that shows the progress layout on a transparent window using the Theme_Dialog1 style.
 * All setup happens in the constructor, so callers need only construct and show it.
 */
package com.quanelio.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanelio.R;

public class Progressdialog extends Dialog {
	TextView tv;
	private ProgressBar mProgress;

	public Progressdialog(Context context) {
		super(context, R.style.Theme_Dialog1);
		// Only the layout's content shows, not the dialog window background.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.prograss_dialog);
		// findViewById looks in the content set just above, so this lookup must come after
		// setContentView.
		mProgress = (ProgressBar) findViewById(R.id.progressBar);
	}

}
