/*
 * Wraps the platform AlertDialog.Builder in a chained builder whose title, message and button
 * setters take string resource ids and return this.
 */
package com.raltetix.news.hengyangribao.weiget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogView {

	public static class Builder {

		private final AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		public Builder setTitle(int titleId) {
			builder.setTitle(titleId);
			return this;
		}

		public Builder setMessage(int messageId) {
			builder.setMessage(messageId);
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(textId, listener);
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(textId, listener);
			return this;
		}

		/**
		 * The dialog belongs to the context given to the Builder, the same screen that callers pass here.
		 */
		public Dialog create(Context context) {
			// Returns the dialog without showing it; callers call show themselves.
			return builder.create();
		}
	}
}
