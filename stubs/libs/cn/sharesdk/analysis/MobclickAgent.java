// Stand-in for the ShareSDK/Umeng analytics service (MobclickAgent), which no registry serves:
// it records nothing; the screens call it from onResume/onPause and go on.
package cn.sharesdk.analysis;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
