/*
 * Tests the message board on the memorial page's last tab (index 6): showing posts and replies,
 * likes, removal, writing messages, and the approval flow between a plan member and the plan's
 * admin. Each test opens the page through the base helpers, waits until the board's list has an
 * adapter, then clicks views that were built from that adapter. Messages are written in a separate
 * writer activity that is started from the captured intent and has closed once the server replied.
 * Results are read from the server store, where a post or reply is marked either "approved" or
 * "pending". Switching users with `logIn` between steps lets one test act first as a member and
 * then as the admin.
 */
package com.pelmevio.iveneration.memorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.MessageApprovalActivity;
import com.pelmevio.iveneration.views.activities.MessageSettingActivity;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;
import com.pelmevio.iveneration.views.activities.WriteMessageActivity;

import org.junit.Test;

public class MessageBoardTest extends MemorialTestBase {

    /**
     * Builds the first row from the adapter with no view to reuse, so each call returns a fresh
     * view that shows the adapter's current data instead of a row laid out earlier.
     */
    private static View post(NewMemoryActivity activity) {
        // The board's list lives in the view of tab 6.
        ListView list = tabView(activity, 6).findViewById(R.id.lst_message);
        return list.getAdapter().getView(0, null, list);
    }

    /** The board shows the approved posts with their replies; a like is counted. */
    @Test
    public void showsPostsAndLikes() {
        // The name is used as the load marker because it appears on the board tab once the page's
        // data is loaded.
        NewMemoryActivity activity = openMemorial(6, "Chan Tai Man");
        // The adapter is set only when the board's reply arrives, so reading it any earlier could
        // give null.
        waitFor(() -> ((ListView) tabView(activity, 6).findViewById(R.id.lst_message)).getAdapter() != null);
        // Only one post is listed; the seeded board is expected to have one post that has already
        // been approved.
        assertEquals(1, ((ListView) tabView(activity, 6).findViewById(R.id.lst_message)).getAdapter().getCount());
        // The reply text is found inside the post's row, so replies are drawn within their post.
        assertTrue(findText(post(activity), "So do we.") != null);
        click(post(activity).findViewById(R.id.tv_like));
        // The like is stored as the user id string "1" in the post's `likes` array.
        waitFor(() -> find("boardPosts", "id", "108").getAsJsonArray("likes").contains(new JsonPrimitive("1")));
        // Because `post` builds a new row each time, this wait sees the refreshed label once the
        // adapter updates: the unlike wording with a count of 2.
        waitFor(() -> findText(post(activity), activity.getString(R.string.my_ancestor_message_board_unlike, 2)) != null);
    }

    /** An editor removes a post. */
    @Test
    public void removesPost() {
        NewMemoryActivity activity = openMemorial(6, "Chan Tai Man");
        waitFor(() -> ((ListView) tabView(activity, 6).findViewById(R.id.lst_message)).getAdapter() != null);
        // The admin (user 1) sees the remove action and can use it directly.
        click(post(activity).findViewById(R.id.tv_remove));
        waitFor(() -> find("boardPosts", "id", "108") == null);
        // The list is checked after the store because the adapter is refreshed only after the
        // server reply.
        waitFor(() -> ((ListView) tabView(activity, 6).findViewById(R.id.lst_message)).getAdapter().getCount() == 0);
    }

    /** Leaving a message posts it at once for the plan's admin. */
    @Test
    public void leavesMessage() {
        NewMemoryActivity activity = openMemorial(6, "Chan Tai Man");
        // The leave-message button is on the board tab itself, not in the settings menu.
        click(tabView(activity, 6).findViewById(R.id.fragment_message_leave_msg));
        WriteMessageActivity writer = start(WriteMessageActivity.class, shadowOf(activity).getNextStartedActivity());
        ((TextView) writer.findViewById(R.id.et_name)).setText("Chan Siu Ming");
        ((TextView) writer.findViewById(R.id.et_content)).setText("Happy Qingming.");
        click(writer.findViewById(R.id.bn_save));
        waitForFinish(writer);
        // Because user 1 is the plan's admin, the new post is stored as approved straight away.
        assertEquals("approved", find("boardPosts", "content", "Happy Qingming.").get("status").getAsString());
    }

    /** On a board that needs approval, a member's reply waits for the admin. */
    @Test
    public void memberReplyWaitsForApproval() {
        // Switches the session to user 2, a member, before the page is opened, so the page loads
        // with member rights.
        logIn(2);
        NewMemoryActivity activity = openMemorial(6, "Chan Tai Man");
        waitFor(() -> ((ListView) tabView(activity, 6).findViewById(R.id.lst_message)).getAdapter() != null);
        // For a member the remove action is hidden (GONE), not just disabled.
        assertEquals(View.GONE, post(activity).findViewById(R.id.tv_remove).getVisibility());
        // Replying starts the same writer activity that is used for new posts.
        click(post(activity).findViewById(R.id.tv_reply));
        WriteMessageActivity writer = start(WriteMessageActivity.class, shadowOf(activity).getNextStartedActivity());
        ((TextView) writer.findViewById(R.id.et_name)).setText("Chan Siu Mei");
        ((TextView) writer.findViewById(R.id.et_content)).setText("Thank you all.");
        click(writer.findViewById(R.id.bn_save));
        waitForFinish(writer);
        // The reply is stored with `boardReplies` and not with posts, and it waits as pending.
        assertEquals("pending", find("boardReplies", "content", "Thank you all.").get("status").getAsString());
        // Only part of the toast is compared, so the wording around it can change without breaking
        // the test.
        assertTrue(toast().contains("once the family admin approves it"));
    }

    /** A member leaves two messages, which wait; the admin approves one, which shows, and rejects the other. */
    @Test
    public void approvesOneMessageAndRejectsAnother() {
        logIn(2);
        NewMemoryActivity member = openMemorial(6, "Chan Tai Man");
        // Each pass opens a new writer from the board button and waits until it closes, so the two
        // posts are sent one after the other.
        for (String text : new String[]{"Happy Qingming.", "We miss you."}) {
            click(tabView(member, 6).findViewById(R.id.fragment_message_leave_msg));
            WriteMessageActivity writer = start(WriteMessageActivity.class, shadowOf(member).getNextStartedActivity());
            ((TextView) writer.findViewById(R.id.et_name)).setText("Chan Siu Mei");
            ((TextView) writer.findViewById(R.id.et_content)).setText(text);
            click(writer.findViewById(R.id.bn_save));
            waitForFinish(writer);
        }
        // Checking one post is enough here; the other's state is checked when the admin approves
        // it.
        assertEquals("pending", find("boardPosts", "content", "We miss you.").get("status").getAsString());
        // Logs in the admin and opens the page again, so the approval screen is reached with admin
        // rights.
        logIn(1);
        NewMemoryActivity activity = openMemorial(6, "Chan Tai Man");
        waitFor(() -> ((ListView) tabView(activity, 6).findViewById(R.id.lst_message)).getAdapter() != null);
        click(tabView(activity, 6).findViewById(R.id.bn_setting));
        PageSettingActivity settings = start(PageSettingActivity.class, shadowOf(activity).getNextStartedActivity());
        ((ListView) settings.findViewById(R.id.lst_member_page_settings)).performItemClick(null, 3, 3);
        MessageApprovalActivity approval = start(MessageApprovalActivity.class, shadowOf(settings).getNextStartedActivity());
        // Switches the approval screen to pending posts, as opposed to replies.
        click(approval.findViewById(R.id.fragment_message_approval_post));
        ListView list = approval.findViewById(R.id.fragment_message_approval_list_listview);
        // Rows are rebuilt by text instead of by position, so the order the server returns does
        // not matter.
        click(row(list, "Happy Qingming.").findViewById(R.id.tv_approve));
        waitFor(() -> "approved".equals(find("boardPosts", "content", "Happy Qingming.").get("status").getAsString()));
        click(row(list, "We miss you.").findViewById(R.id.tv_reject));
        // A rejected post is deleted from the store instead of being given a rejected status.
        waitFor(() -> find("boardPosts", "content", "We miss you.") == null);
        // Post 109 was pending before and is not acted on here, so approving or rejecting a row
        // changes only that row.
        assertEquals("pending", find("boardPosts", "id", "109").get("status").getAsString());
        // `page` is the admin's page opened last; resuming it reloads the board, which should now
        // list the approved post.
        back(page);
        waitFor(() -> findText(tabView(activity, 6), "Happy Qingming.") != null);
    }

    /**
     * Finds the approval row holding a text by building each row from the adapter in turn; it
     * fails the test if none matches.
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, text) != null) return row;
        }
        throw new AssertionError("no row with '" + text + "'");
    }

    /** A message needs a name and its content before anything is sent. */
    @Test
    public void emptyMessageRefused() {
        NewMemoryActivity activity = openMemorial(6, "Chan Tai Man");
        click(tabView(activity, 6).findViewById(R.id.fragment_message_leave_msg));
        WriteMessageActivity writer = start(WriteMessageActivity.class, shadowOf(activity).getNextStartedActivity());
        ((TextView) writer.findViewById(R.id.et_name)).setText("Chan Siu Ming");
        // Only the name is filled, so the content is empty when saving.
        click(writer.findViewById(R.id.bn_save));
        assertEquals(writer.getString(R.string.account_pls_input_star_column), toast());
        assertFalse(writer.isFinishing());
        // No post with that name exists in the store, so the check was done on the device before
        // anything was sent.
        assertNull(find("boardPosts", "name", "Chan Siu Ming"));
    }

    /** Approval switched off in the board's settings lets a member's message through at once. */
    @Test
    public void approvalSwitchedOffPostsAtOnce() {
        NewMemoryActivity activity = openMemorial(6, "Chan Tai Man");
        waitFor(() -> ((ListView) tabView(activity, 6).findViewById(R.id.lst_message)).getAdapter() != null);
        click(tabView(activity, 6).findViewById(R.id.bn_setting));
        PageSettingActivity settings = start(PageSettingActivity.class, shadowOf(activity).getNextStartedActivity());
        ((ListView) settings.findViewById(R.id.lst_member_page_settings)).performItemClick(null, 2, 2);
        MessageSettingActivity setting = start(MessageSettingActivity.class, shadowOf(settings).getNextStartedActivity());
        // One click on the switch turns approval off; the test then waits for the store's
        // `needApproval` flag to become false.
        click(setting.findViewById(R.id.activity_message_setting_switch));
        waitFor(() -> !find("ancestors", "id", "1").get("needApproval").getAsBoolean());
        // The member then writes in a writer started directly with the ancestor id and the board
        // type "post", not through the page.
        logIn(2);
        WriteMessageActivity writer = start(WriteMessageActivity.class, intent(WriteMessageActivity.class)
                .putExtra("ancestorId", 1).putExtra("MessageBoardType", "post"));
        ((TextView) writer.findViewById(R.id.et_name)).setText("Chan Siu Mei");
        ((TextView) writer.findViewById(R.id.et_content)).setText("Remembering you.");
        click(writer.findViewById(R.id.bn_save));
        waitForFinish(writer);
        // With approval off, even a member's post is stored as approved.
        assertEquals("approved", find("boardPosts", "content", "Remembering you.").get("status").getAsString());
    }
}
