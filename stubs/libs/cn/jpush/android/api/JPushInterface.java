// Stand-in for the JPush push service SDK (cn.jpush.android.api), which no registry serves:
// only the names of the intent extras a push notification carries.
package cn.jpush.android.api;

public class JPushInterface {
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
