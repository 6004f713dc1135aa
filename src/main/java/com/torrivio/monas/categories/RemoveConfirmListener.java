/*
 * Deletes the edited category, whose id comes from the launching intent, together with the items
 * rows that point to it. It then returns RESULT_OK so the category list reloads.
 */
package com.torrivio.monas.categories;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;

final class RemoveConfirmListener implements DialogInterface.OnClickListener {

	final AddEditCategory owner;

	RemoveConfirmListener(AddEditCategory owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		DatabaseManager dbm = new DatabaseManager(owner);
		dbm.open();
		
		int id = owner.getIntent().getExtras().getInt("id");
		
		dbm.delete("categories", "_id=" + id);
		// Items of the removed category are deleted as well, so no row keeps a category_id that no
		// longer exists.
		dbm.delete("items", "category_id=" + id);
		dbm.close();
		owner.setResult(Activity.RESULT_OK);
		owner.finish();
		// The toast uses the activity as its context after finish was requested.
		Toast.makeText(owner, R.string.cateogory_remove_dialog_success,
				Toast.LENGTH_SHORT).show();
	}

}
