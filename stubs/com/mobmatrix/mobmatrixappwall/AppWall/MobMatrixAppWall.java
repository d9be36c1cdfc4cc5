// Stand-in for the MobMatrix app wall, a cross-promotion ad library that is not served here:
// it promotes no apps, and its strip stays empty.
package com.mobmatrix.mobmatrixappwall.AppWall;

import android.app.Activity;
import android.widget.LinearLayout;

public class MobMatrixAppWall {

	// Sets the wall up for the app with the given id.
	public void MobMatrixAppWall(Activity activity, String appId) {
	}

	// The strip of promoted apps that a page adds to its layout.
	public LinearLayout layout_recycle(Activity activity) {
		return new LinearLayout(activity);
	}
}
