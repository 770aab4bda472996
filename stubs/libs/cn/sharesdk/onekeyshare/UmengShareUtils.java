// Stand-in for the ShareSDK/Umeng one-key share panel (UmengShareUtils), which no registry
// serves: building one opens Android's own share sheet with the title and the link.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Intent;

public class UmengShareUtils {
	/** imageUrl is not shared; text is the link again in the screens' calls, so only url is sent. */
	public UmengShareUtils(Activity activity, String imageUrl, String appName, String title, String text, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
		activity.startActivity(Intent.createChooser(send, appName));
	}
}
