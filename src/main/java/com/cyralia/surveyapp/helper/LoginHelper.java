/*
 * Records in the role_access table whether the logged-in user may open each view, creating a
 * view's row the first time it is seen and updating it afterwards.
 */
package com.cyralia.surveyapp.helper;

import android.content.Context;

import com.cyralia.surveyapp.db.RoleAccessDataHelper;
import com.cyralia.surveyapp.domain.RoleAccess;
import com.cyralia.surveyapp.domain.ViewName;

/**
 * Stores the view access the login answer grants.
 */
public class LoginHelper {

	private RoleAccessDataHelper roleAccessDataHelper;

	public LoginHelper(Context context) {
		roleAccessDataHelper = new RoleAccessDataHelper(context);
	}

	/* Creates or updates the role_access row of the view (access_status 1 or 0) */
	public void updateRoleAccess(ViewName viewName, boolean hasAccess) {
		RoleAccess roleAccess = roleAccessDataHelper.getRoleAccess(viewName);
		if (roleAccess == null) {
			roleAccess = new RoleAccess();
			// The enum constant's name is stored as the view name, so renaming a ViewName constant
			// detaches it from rows already stored.
			roleAccess.setViewName(viewName.name());
			roleAccess.setAccessStatus(hasAccess ? 1 : 0);
			roleAccessDataHelper.createRoleAccess(roleAccess);
		} else {
			roleAccess.setAccessStatus(hasAccess ? 1 : 0);
			roleAccessDataHelper.updateRoleAccess(roleAccess);
		}
		// Runs after both the create path and the update path, so the cache is cleared once
		// whichever write happened.
		roleAccessDataHelper.clearCache();
	}
}
