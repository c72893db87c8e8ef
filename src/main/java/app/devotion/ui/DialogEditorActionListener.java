/*
 * Forwards editor actions from a text field, together with the dialog, to
 * SettingsFragment.onUpgradeKeyEditorAction. Returning false marks the action as not consumed.
 */
package app.devotion.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

public final class DialogEditorActionListener implements TextView.OnEditorActionListener
{
	public final Dialog dialog;

	public DialogEditorActionListener( Dialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public final boolean onEditorAction( TextView edView, int actionId, KeyEvent keyEvent )
	{
		SettingsFragment.onUpgradeKeyEditorAction( dialog, edView, actionId, keyEvent );
		return false;
	}
}
