/*
 * Opens XiShuiActivity2, which lists the server's rows for category 174. It checks the row count
 * and the extras a tapped row sends to the news detail. It also checks that a reply that is not
 * JSON ends in the connection-error toast.
 */
package com.example.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.example.AppTest;
import com.example.viewpager_fragment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The news list of category 174; a tap opens the news detail. */
public class XiShuiActivity2Test extends AppTest {
	@Test
	public void listsCategory174AndOpensTheTappedNews() {
		// The adapter is only set once the reply is handled, hence the wait before counting rows.
		ListView list = Robolectric.buildActivity(XiShuiActivity2.class).setup().get().findViewById(R.id.scence_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 is the second row; its id, title and the "jour" type go to
		// ServiceDetailActivity.
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("17402", detail.getStringExtra("id"));
		assertEquals("关于规范景区门票价格的通知", detail.getStringExtra("title"));
		assertEquals("jour", detail.getStringExtra("type"));
	}

	@Test
	public void aReplyThatIsNotJsonSaysSo() throws Exception {
		// An HTML body where JSON is expected makes the screen show "网络连接错误" instead of a list.
		replyOnly("<html>502 Bad Gateway</html>");
		Robolectric.buildActivity(XiShuiActivity2.class).setup();
		waitFor(() -> ShadowToast.showedToast("网络连接错误"));
	}
}
