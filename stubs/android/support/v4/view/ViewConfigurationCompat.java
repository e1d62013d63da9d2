/*
 * Stand-in for the support library's ViewConfigurationCompat, which no registry
 * reached here serves: only the member the calendar calls, answered by the
 * framework's own ViewConfiguration.
 */
package android.support.v4.view;

import android.view.ViewConfiguration;

public final class ViewConfigurationCompat {

	private ViewConfigurationCompat() {
	}

	public static int getScaledPagingTouchSlop(ViewConfiguration config) {
		return config.getScaledPagingTouchSlop();
	}
}
