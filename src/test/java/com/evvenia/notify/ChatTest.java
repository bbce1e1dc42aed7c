/*
 * Drives the chat screen against the stub: it waits for the admin's reply to load, sends typed
 * text, refuses a blank message, and feeds a picked image back through the chooser result. Each
 * test logs in first and, where it needs a reply, has the stub answer for that login. shows checks
 * the adapter rather than the views alone, and the tests poll it with waitUntil until the screen's
 * own load has arrived.
 */
package com.evvenia.notify;

import static com.evvenia.notify.NotificationTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.AppTest;
import com.evvenia.Chat.ChatActivity;
import com.evvenia.Models.MessageType;
import com.evvenia.Mvvm.FetchDataRepository;
import com.evvenia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

public class ChatTest extends AppTest {

    @Test
    public void listsMessagesAndSendsText() {
        stub.adminReply(loginAs(MOBILE), "Hello, how can we help?");
        ChatActivity chat = launch(ChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.recycler_chat);
        // Waiting for exactly one row, and for that text, keeps an earlier test's list still held
        // in the static LiveData from passing the wait.
        waitUntil("the admin's reply", () -> shows(list, 1, "Hello, how can we help?"));

        // type fills the input found in the window's decor view, the same place the send click
        // reads from.
        type(chat.getWindow().getDecorView(), R.id.et_message, "I need help with a deposit");
        chat.findViewById(R.id.img_send).performClick();
        // The count rises from 1 to 2, so the new row must come after the reply.
        waitUntil("the sent message", () -> shows(list, 2, "I need help with a deposit"));

        assertEquals(MessageType.RECEIVED_TEXT, list.getAdapter().getItemViewType(0));
        assertEquals("Admin", text(row(list, 0), R.id.tv_username));
        assertEquals("Hello, how can we help?", text(row(list, 0), R.id.tv_message_content));
        assertEquals(MessageType.SENT_TEXT, list.getAdapter().getItemViewType(1));
        assertEquals("I need help with a deposit", text(row(list, 1), R.id.tv_message_content));
        // Sent rows carry no username view at all, so findViewById returns null; only received
        // rows name the writer.
        assertNull(row(list, 1).findViewById(R.id.tv_username));
        // A successful send leaves the input empty.
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.et_message));
    }

    @Test
    public void emptyMessageIsNotSent() {
        stub.adminReply(loginAs(MOBILE), "Hello, how can we help?");
        ChatActivity chat = launch(ChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.recycler_chat);
        waitUntil("the admin's reply", () -> shows(list, 1, "Hello, how can we help?"));
        // Three spaces count as empty, as the toast below shows, so the text must be trimmed
        // before the check.
        type(chat.getWindow().getDecorView(), R.id.et_message, "   ");
        chat.findViewById(R.id.img_send).performClick();
        // idle runs the click's work on the main looper so the toast has been posted before it is
        // read.
        idle();
        assertEquals("Please Enter Message", ShadowToast.getTextOfLatestToast());
        // Still only the admin's reply: the blank message added no row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void uploadsPickedImage() {
        loginAs(MOBILE);
        ChatActivity chat = launch(ChatActivity.class);
        chat.findViewById(R.id.img_attachment).performClick();
        // The attachment tap starts a chooser for a result; receiveResult below answers that same
        // request with the picked Uri.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 1, 2, 3};
        // The shadow content resolver hands these bytes to the screen when it opens the picked
        // Uri, so the upload has content to send.
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        RecyclerView list = chat.findViewById(R.id.recycler_chat);
        // The stand-in stores the upload and lists it as the member's image message.
        waitUntil("the image message", () -> list.getAdapter().getItemCount() == 1
                && FetchDataRepository.message.getValue().get(0).getContent().endsWith("/uploads/1.png"));
        // SENT_IMAGE selects the row layout that holds img_msg, which text rows lack.
        assertEquals(MessageType.SENT_IMAGE, list.getAdapter().getItemViewType(0));
        assertNotNull(row(list, 0).findViewById(R.id.img_msg));
    }

    /**
     * Whether the chat shows that many messages, the last with that text. The loaded messages are
     * kept in a static LiveData, so a new screen shows an earlier test's until its own load is back.
     */
    static boolean shows(RecyclerView list, int count, String lastText) {
        // A stale list of another length fails here, and waitUntil polls again.
        if (list.getAdapter().getItemCount() != count) {
            return false;
        }
        // count - 1 is the last position, so callers always pass a count of at least 1.
        TextView last = row(list, count - 1).findViewById(R.id.tv_message_content);
        // A row without tv_message_content, such as an image message, never matches.
        return last != null && lastText.equals(last.getText().toString());
    }
}
