/*
 * Covers the post list and a post's detail for signed-in u1, with posts and replies loaded into
 * the server before any screen starts. detail() opens the list, taps a row and keeps both the list
 * and the intent it sent, so a test can later hand the detail's result back to that list. The
 * tests check ten-row paging through the load-more footer and the collect toggle on list rows and
 * in the detail. Reply order, filtering and sending are covered, including an emoji code, along
 * with the big-text screen, the author's own posts and profile, and a post removed after the list
 * loaded. Collect, reply and post state is checked in the server's records as well as on screen.
 */
package com.zentelio.doctor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.community.CommunityActivity;
import com.zentelio.doctor.activity.community.CommunityPersonalListActivity;
import com.zentelio.doctor.activity.community.MyDoctorInfoActivity;
import com.zentelio.doctor.activity.community.PostsDetailActivity;
import com.zentelio.doctor.activity.community.ReplyPostsActivity;
import com.zentelio.doctor.activity.user.BigTextActivity;
import com.zentelio.doctor.model.DoctorDetailMode;
import com.zentelio.doctor.model.PostsListModel;
import com.zentelio.doctor.model.RelpyPostModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/** The post list with collect, a post's detail, its replies, replying, big text and the author's posts. */
public class PostsTest extends CommunityTestCase {
	/**
	 * Set by detail(); collectingInTheDetailIsHandedBackToTheList uses them to return the detail's
	 * result to the list that opened it.
	 */
	private CommunityActivity list;
	private Intent toDetail;

	@Before
	public void signInU1() {
		signIn();
	}

	/** The post list, then the detail of row i with its post and first reply page loaded. */
	private PostsDetailActivity detail(int i) {
		list = start(CommunityActivity.class);
		// Waits until row i exists before clicking it.
		waitUntil(() -> rows(list) > i);
		clickRow(list, i);
		toDetail = nextStarted();
		PostsDetailActivity d = open(PostsDetailActivity.class, toDetail);
		// The title stays empty until the post loads, so a non-empty title marks the body as
		// filled.
		waitUntil(() -> !text(head(d), R.id.tv_title).isEmpty());
		// Runs callbacks still queued after the post loads, such as the first reply page, before
		// the test reads rows.
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	/** The post's body: the header under the refresh header. */
	private static View head(Activity d) {
		// Position 0 is the refresh header, so position 1 is the post's body.
		ListView lv = list(d);
		return lv.getAdapter().getView(1, null, lv);
	}

	private static String reply(Activity d, int i) {
		return ((RelpyPostModel) item(d, i)).getContent();
	}

	@Test
	public void theListPagesAndARowsStarCollectsAndUncollects() {
		// Posts a1 to a12 shown newest first: row 0 is a12, and after load more row 11 is a1.
		posts("a", 12, "u2", "李医生");
		CommunityActivity a = start(CommunityActivity.class);
		waitUntil(() -> rows(a) == 10);
		assertEquals("帖子a12", text(row(a, 0), R.id.tv_title));
		loadMore(a);
		waitUntil(() -> rows(a) == 12);
		assertEquals("帖子a1", text(row(a, 11), R.id.tv_title));

		// The star writes a collects record with titleid a12 and flips the row's model; a second
		// tap removes both.
		row(a, 0).findViewById(R.id.im_iscollect).performClick();
		waitUntil(() -> ((PostsListModel) item(a, 0)).getIscollect());
		assertEquals("a12", records("collects").get(0).get("titleid"));
		row(a, 0).findViewById(R.id.im_iscollect).performClick();
		waitUntil(() -> !((PostsListModel) item(a, 0)).getIscollect());
		assertTrue(records("collects").isEmpty());
	}

	@Test
	public void aDoctorUnderReviewCannotCollect() {
		// Status "0" marks a user under review, who gets the unchecked tip instead of a collect.
		SPUtil.saveObjectToShare("key_userinfo", new Gson().fromJson("{\"userid\":\"u2\",\"userstatus\":\"0\"}", UserModel.class));
		posts("a", 1, "u1", "王医生");
		CommunityActivity a = start(CommunityActivity.class);
		waitUntil(() -> rows(a) == 1);
		row(a, 0).findViewById(R.id.im_iscollect).performClick();
		assertEquals(a.getString(R.string.user_state_uncheck_tip), lastToast());
		// With no stored user the tap must neither fail nor write a collect.
		SPUtil.saveObjectToShare("key_userinfo", null); // signed out meanwhile
		row(a, 0).findViewById(R.id.im_iscollect).performClick();
		assertTrue(records("collects").isEmpty());
	}

	@Test
	public void theDetailShowsTheBodyAndRepliesPagedByKeyInEitherOrderOrThePostersOnly() {
		// Eleven replies r by u1 and then one reply s by the poster u2, so oldest-first order puts
		// r1 on top and s1 at index 11.
		posts("a", 1, "u2", "李医生");
		replies("a1", "r", 11, "u1", "王医生", "u2");
		replies("a1", "s", 1, "u2", "李医生", "u2");
		PostsDetailActivity d = detail(0);
		assertEquals("内容a1", text(head(d), R.id.tv_content));
		// The score line reads the post's integral "5".
		assertEquals("总积分5", text(head(d), R.id.tv_score));
		waitUntil(() -> rows(d) == 10);
		assertEquals("r1", reply(d, 0));
		loadMore(d);
		waitUntil(() -> rows(d) == 12);
		assertEquals("s1", reply(d, 11));

		// The order toggle reloads the first page newest first: ten rows with s1 on top.
		head(d).findViewById(R.id.tv_search_order).performClick();
		waitUntil(() -> rows(d) == 10 && "s1".equals(reply(d, 0)));
		// Filtering to the poster's replies leaves only s1, and the button's label becomes 全部 so
		// it can undo the filter.
		head(d).findViewById(R.id.tv_select).performClick();
		waitUntil(() -> rows(d) == 1);
		assertEquals("李医生", ((RelpyPostModel) item(d, 0)).getUserrealname());
		assertEquals("全部", text(head(d), R.id.tv_select));
	}

	@Test
	public void aReplyIsSentAndTheRepliesReloadButAnEmptyOneIsRefused() {
		posts("a", 1, "u2", "李医生");
		PostsDetailActivity d = detail(0);
		d.findViewById(R.id.tv_post_reply).performClick();
		Intent toReply = nextStarted();
		ReplyPostsActivity r = open(ReplyPostsActivity.class, toReply);
		// Content of spaces only is refused and the reply screen stays open.
		type(r, R.id.et_content, "   ");
		r.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入内容", lastToast());
		assertFalse(r.isFinishing());

		// Surrounding spaces are trimmed, so the server gets 谢谢分享, addressed to titleid a1 and to
		// the poster u2.
		type(r, R.id.et_content, " 谢谢分享 ");
		r.findViewById(R.id.tv_right).performClick();
		waitUntil(r::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
		Map<String, Object> sent = records("replies").get(0);
		assertEquals("谢谢分享", sent.get("content"));
		assertEquals("a1", sent.get("titleid"));
		assertEquals("u2", sent.get("touserid"));

		// Handing the OK result to the detail reloads its replies, showing the one just sent.
		shadowOf(d).receiveResult(toReply, Activity.RESULT_OK, null);
		waitUntil(() -> rows(d) == 1);
		assertEquals("谢谢分享", text(row(d, 0), R.id.tv_reply_content));
		// 回复这条回复：带上它的作者和开头
		row(d, 0).findViewById(R.id.iv_reply).performClick();
		// The reply-to-reply intent carries the quoted reply's author name and content as extras.
		Intent again = nextStarted();
		assertEquals("王医生", again.getStringExtra("replyuserrealname"));
		assertEquals("谢谢分享", again.getStringExtra("titlecontent"));
	}

	@Test
	public void aFaceFromThePanelIsSentAsItsCodeAndShownAsAPicture() {
		posts("a", 1, "u2", "李医生");
		PostsDetailActivity d = detail(0);
		d.findViewById(R.id.tv_post_reply).performClick();
		Intent toReply = nextStarted();
		ReplyPostsActivity r = open(ReplyPostsActivity.class, toReply);
		// The panel's first emoji is appended after 好 as the code [哎], and that code is what the
		// server stores.
		type(r, R.id.et_content, "好");
		r.findViewById(R.id.im_face).performClick();
		assertEquals(View.VISIBLE, r.findViewById(R.id.rl_faceview).getVisibility());
		// Idling lets the face pager build its first page before its grid is read.
		shadowOf(Looper.getMainLooper()).idle();
		// 第一页的第一个表情
		GridView grid = (GridView) ((ViewPager) r.findViewById(R.id.vp_face)).getChildAt(0).findViewById(R.id.gv_emoji);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals("好[哎]", text(r.getWindow().getDecorView(), R.id.et_content));
		r.findViewById(R.id.tv_right).performClick();
		waitUntil(r::isFinishing);
		assertEquals("好[哎]", records("replies").get(0).get("content"));

		shadowOf(d).receiveResult(toReply, Activity.RESULT_OK, null);
		waitUntil(() -> rows(d) == 1);
		Spanned shown = (Spanned) ((TextView) row(d, 0).findViewById(R.id.tv_reply_content)).getText();
		ImageSpan[] faces = shown.getSpans(0, shown.length(), ImageSpan.class);
		assertEquals(1, faces.length);
		// The span covers indices 1 to 4: after the one-character 好, the four-character code [哎]
		// is drawn as one picture.
		assertEquals(1, shown.getSpanStart(faces[0]));
		assertEquals(4, shown.getSpanEnd(faces[0]));
	}

	@Test
	public void inNewestFirstOrderANewReplyComesOnTopOfThoseShown() {
		posts("a", 1, "u2", "李医生");
		// Twelve replies newest first: r12 on top, and after load more r1 is last at index 11.
		replies("a1", "r", 12, "u1", "王医生", "u2");
		PostsDetailActivity d = detail(0);
		head(d).findViewById(R.id.tv_search_order).performClick();
		waitUntil(() -> rows(d) == 10 && "r12".equals(reply(d, 0)));
		loadMore(d);
		waitUntil(() -> rows(d) == 12);
		d.findViewById(R.id.tv_post_reply).performClick();
		// The new reply is put on the server directly, so only the result reaches the detail.
		replies("a1", "s", 1, "u1", "王医生", "u2");
		shadowOf(d).receiveResult(nextStarted(), Activity.RESULT_OK, null);
		// In newest-first order the new reply s1 goes on top of the twelve shown rows, giving
		// thirteen with r1 pushed to index 12.
		waitUntil(() -> rows(d) == 13 && "s1".equals(reply(d, 0)));
		assertEquals("r1", reply(d, 12));
	}

	@Test
	public void collectingInTheDetailIsHandedBackToTheList() {
		posts("a", 1, "u2", "李医生");
		PostsDetailActivity d = detail(0);
		// Collecting in the detail writes a collects record.
		d.findViewById(R.id.tv_collect).performClick();
		waitUntil(() -> "收藏成功".equals(lastToast()));
		assertEquals(1, records("collects").size());
		// The back button finishes the detail with a result intent carrying the collect state,
		// which the list applies to row 0.
		d.findViewById(R.id.tv_left).performClick();
		assertTrue(d.isFinishing());
		shadowOf(list).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		assertTrue(((PostsListModel) item(list, 0)).getIscollect());

		// A reopened detail reads the collected state, so the same button now uncollects.
		PostsDetailActivity again = detail(0);
		again.findViewById(R.id.tv_collect).performClick();
		waitUntil(() -> "取消收藏成功".equals(lastToast()));
		assertTrue(records("collects").isEmpty());
	}

	@Test
	public void theBigTextViewShowsTheBodyOrAReplyAndRepliesFromThere() {
		posts("a", 1, "u2", "李医生");
		replies("a1", "r", 1, "u1", "王医生", "u2");
		PostsDetailActivity d = detail(0);
		waitUntil(() -> rows(d) == 1);
		// Tapping a reply's text opens the big-text view with that reply's content as "data".
		row(d, 0).findViewById(R.id.tv_reply_content).performClick();
		assertEquals("r1", nextStarted().getStringExtra("data"));

		head(d).findViewById(R.id.tv_content).performClick();
		Intent toBig = nextStarted();
		BigTextActivity big = open(BigTextActivity.class, toBig);
		assertEquals("内容a1", text(big.getWindow().getDecorView(), R.id.tv_big_text));
		big.findViewById(R.id.tv_post_reply).performClick();
		Intent toReply = nextStarted();
		ReplyPostsActivity r = open(ReplyPostsActivity.class, toReply);
		type(r, R.id.et_content, "大字回复");
		r.findViewById(R.id.tv_right).performClick();
		waitUntil(r::isFinishing);
		// An OK reply result makes the big-text screen finish, and its result code then makes the
		// detail reload, giving two rows with the new reply last.
		shadowOf(big).receiveResult(toReply, Activity.RESULT_OK, null);
		assertTrue(big.isFinishing());
		shadowOf(d).receiveResult(toBig, shadowOf(big).getResultCode(), null);
		waitUntil(() -> rows(d) == 2);
		assertEquals("大字回复", reply(d, 1));
	}

	@Test
	public void theAuthorsHeadOpensTheirPostsAndTheirDoctorProfile() {
		// Newest first the list reads b1, a2, a1, so row 1 is a2 by u2.
		posts("a", 2, "u2", "李医生");
		posts("b", 1, "u1", "王医生");
		PostsDetailActivity d = detail(1);
		head(d).findViewById(R.id.im_head).performClick();
		Intent toAuthor = nextStarted();
		assertEquals("u2", toAuthor.getStringExtra("data"));
		// The author list gets the author's id and a true type flag.
		assertTrue(toAuthor.getBooleanExtra("type", false));
		CommunityPersonalListActivity author = open(CommunityPersonalListActivity.class, toAuthor);
		waitUntil(() -> rows(author) == 2);
		assertEquals("李医生的帖子", text(author.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("帖子a2", text(row(author, 0), R.id.tv_title));
		// The author list is newest first too, so row 1 is a1, the post collected here.
		row(author, 1).findViewById(R.id.im_iscollect).performClick();
		waitUntil(() -> ((PostsListModel) item(author, 1)).getIscollect());
		assertEquals("a1", records("collects").get(0).get("titleid"));
		clickRow(author, 1); // for its collect state back: not in a new task, which answers at once
		assertEquals(0, nextStarted().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		// The author list's right button opens that author's doctor profile with a
		// DoctorDetailMode for u2.
		author.findViewById(R.id.tv_right).performClick();
		Intent toProfile = nextStarted();
		assertEquals(MyDoctorInfoActivity.class.getName(), name(toProfile));
		assertEquals("u2", ((DoctorDetailMode) toProfile.getSerializableExtra("data")).getUserid());
	}

	@Test
	public void aPostRemovedMeanwhileSaysSo() {
		posts("a", 1, "u2", "李医生");
		CommunityActivity a = start(CommunityActivity.class);
		waitUntil(() -> rows(a) == 1);
		// Cleared after the list loaded, so the row remains but the detail finds no post.
		server.records("posts").clear();
		clickRow(a, 0);
		PostsDetailActivity d = open(PostsDetailActivity.class, nextStarted());
		waitUntil(() -> "帖子不存在".equals(lastToast()));
		head(d).findViewById(R.id.im_head).performClick();
		head(d).findViewById(R.id.tv_content).performClick();
		// With no post loaded, neither the head nor the body starts a screen.
		assertTrue(nextStarted() == null);
	}
}
