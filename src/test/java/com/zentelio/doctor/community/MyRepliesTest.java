/*
 * Exercises "my replies", reached from the user centre. Eleven unread replies by u2 to u1's post
 * a1 come back ten per page, newest first, and once both pages load every reply is marked read on
 * the server. Tapping a reply opens the post's detail starting at that reply. Pulling down then
 * puts the earlier reply on top, and a reply sent from the detail is appended after the result
 * comes back. The second test clears the posts, so the detail reports the post missing and its
 * author head starts nothing.
 */
package com.zentelio.doctor.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.community.CommunityMsgListActivity;
import com.zentelio.doctor.activity.community.MyPostsDetailActivity;
import com.zentelio.doctor.activity.community.ReplyPostsActivity;
import com.zentelio.doctor.activity.user.UserCenterActivity;
import com.zentelio.doctor.model.RelpyPostModel;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/** User centre → my replies (the replies to my posts) → the post from that reply on. */
public class MyRepliesTest extends CommunityTestCase {

	@Before
	public void setUp() {
		// u1 owns post a1, and replies r1 to r11 come from u2 addressed to u1, so all eleven count
		// as replies to u1's posts.
		signIn();
		posts("a", 1, "u1", "王医生");
		replies("a1", "r", 11, "u2", "李医生", "u1");
	}

	private CommunityMsgListActivity myReplies() {
		UserCenterActivity center = start(UserCenterActivity.class);
		center.findViewById(R.id.tv_my_reply).performClick();
		Intent toList = nextStarted();
		assertEquals(CommunityMsgListActivity.class.getName(), name(toList));
		CommunityMsgListActivity m = open(CommunityMsgListActivity.class, toList);
		// The first page holds ten of the eleven replies.
		waitUntil(() -> rows(m) == 10);
		return m;
	}

	/**
	 * Position 0 is the pull-to-refresh header, so position 1 is the post's body.
	 */
	private static View head(MyPostsDetailActivity d) {
		ListView lv = list(d);
		return lv.getAdapter().getView(1, null, lv);
	}

	@Test
	public void myRepliesArePagedAndMarkedReadAndOpenThePostAtThatReply() {
		CommunityMsgListActivity m = myReplies();
		// Newest first: r11 is on top, and row i holds r(11-i).
		assertEquals("r11", text(row(m, 0), R.id.tv_reply_content));
		assertEquals("李医生", text(row(m, 0), R.id.tv_name));
		assertEquals("帖子a1", text(row(m, 0), R.id.tv_title));
		// The second page brings the eleventh row, r1.
		loadMore(m);
		waitUntil(() -> rows(m) == 11);
		// All eleven are checked, including r1, which only the second page showed.
		for (Map<String, Object> r : records("replies")) {
			assertEquals("1", r.get("isread"));
		}

		// Row 9 is r(11-9) = r2, so the intent carries acskey a1r2.
		clickRow(m, 9);
		Intent toPost = nextStarted();
		assertEquals("a1r2", ((RelpyPostModel) toPost.getSerializableExtra("data")).getAcskey());
		MyPostsDetailActivity d = open(MyPostsDetailActivity.class, toPost);
		// Starting at r2, the detail shows r2 to r11; only r1 lies before it.
		waitUntil(() -> rows(d) == 10);
		assertEquals("r2", ((RelpyPostModel) item(d, 0)).getContent());
		pullDown(list(d)); // the earlier reply comes on top
		waitUntil(() -> rows(d) == 11 && "r1".equals(((RelpyPostModel) item(d, 0)).getContent()));
		assertEquals("帖子a1", text(head(d), R.id.tv_title));
		// The body starts collapsed, and tv_open_close expands it.
		assertEquals(View.GONE, head(d).findViewById(R.id.tv_content).getVisibility());
		head(d).findViewById(R.id.tv_open_close).performClick();
		assertEquals(View.VISIBLE, head(d).findViewById(R.id.tv_content).getVisibility());
		assertEquals("内容a1", text(head(d), R.id.tv_content));

		d.findViewById(R.id.tv_post_reply).performClick(); // a sent reply comes at the end
		Intent toReply = nextStarted();
		ReplyPostsActivity r = open(ReplyPostsActivity.class, toReply);
		type(r, R.id.et_content, "谢谢钱医生");
		r.findViewById(R.id.tv_right).performClick();
		waitUntil(r::isFinishing);
		// Hands the reply screen's OK back to the detail as the system would, which triggers the
		// reload.
		shadowOf(d).receiveResult(toReply, Activity.RESULT_OK, null);
		waitUntil(() -> rows(d) == 12);
		// Twelve rows: r1 still on top and the new reply last at index 11.
		assertEquals("r1", ((RelpyPostModel) item(d, 0)).getContent());
		assertEquals("谢谢钱医生", ((RelpyPostModel) item(d, 11)).getContent());
	}

	@Test
	public void aReplyWhosePostIsGoneSaysSo() {
		CommunityMsgListActivity m = myReplies();
		// Cleared after the list loaded, so the reply row still exists but its post can no longer
		// be found.
		server.records("posts").clear();
		clickRow(m, 0);
		MyPostsDetailActivity d = open(MyPostsDetailActivity.class, nextStarted());
		waitUntil(() -> "帖子不存在".equals(lastToast()));
		head(d).findViewById(R.id.im_head).performClick();
		// With no post loaded, the author head has no one to open.
		assertEquals(null, nextStarted());
	}
}
