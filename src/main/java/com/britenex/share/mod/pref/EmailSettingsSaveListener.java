/*
 * Saves the email defaults typed into the dialog's three fields. It copies them into the screen,
 * stores them in preferences and shows them on the email button.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

class EmailSettingsSaveListener implements
		android.content.DialogInterface.OnClickListener {
	final PrefAccounts accountsScreen;
	EmailSettingsSaveListener(PrefAccounts prefAccounts) {
		accountsScreen = prefAccounts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The fields are read when the button is pressed, so an empty input is stored as an empty
		// string rather than skipped.
		accountsScreen.defaultEmailTo = accountsScreen.emailToField.getText()
				.toString();
		accountsScreen.defaultEmailCc = accountsScreen.emailCcField.getText()
				.toString();
		accountsScreen.defaultEmailSubject = accountsScreen.emailSubjectField
				.getText().toString();
		accountsScreen.prefsEditor.putString("default_email_to",
				accountsScreen.defaultEmailTo);
		accountsScreen.prefsEditor.putString("default_email_cc",
				accountsScreen.defaultEmailCc);
		accountsScreen.prefsEditor.putString("default_email_subject",
				accountsScreen.defaultEmailSubject);
		accountsScreen.prefsEditor.commit();
		// Example: to "x", an empty cc and subject "Notes" give three lines: "Email to: x", "Email
		// cc: " and "Subject : Notes".
		String emailButtonText = "Email to: " + accountsScreen.defaultEmailTo 
				+ "\nEmail cc: "
				+ accountsScreen.defaultEmailCc + "\nSubject : "
				+ accountsScreen.defaultEmailSubject;
		accountsScreen.emailButton.setText(emailButtonText);
	}

};
