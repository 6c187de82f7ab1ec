/*
 * Checks the four sending tools reached from the drawer: direct chat, empty message, multi-contact
 * share and text repeater. Each test opens its screen through the real drawer, then triggers the
 * input check first. It asserts the toast and that nothing was started, then fills the fields and
 * inspects the started intent. Shares must be ACTION_SEND intents aimed at the messenger's
 * package, which sentToWhatsApp asserts.
 */
package com.alravik.clonappmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ToolScreensTest extends AppTestSupport {

    private static <A extends android.app.Activity> A fromDrawer(int item, Class<A> type) {
        MainActivityDrawer activity = launch();
        drawer(activity, item);
        return open(activity, type);
    }

    private static Intent sentToWhatsApp(android.app.Activity screen) {
        Intent sent = next(screen);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        return sent;
    }

    @Test
    public void directChatOpensTheNumbersChatWithTheMessage() {
        DirectActivity direct = fromDrawer(R.id.nav_direct, DirectActivity.class);
        direct.findViewById(R.id.send).performClick();
        assertEquals("Enter the number with its country code", ShadowToast.getTextOfLatestToast());
        // next() returns null when no activity was started, confirming the empty input was
        // refused.
        assertNull(next(direct));

        ((EditText) direct.findViewById(R.id.phone)).setText("+55 11 98765-4321");
        ((EditText) direct.findViewById(R.id.message)).setText("Olá & bom dia");
        direct.findViewById(R.id.send).performClick();
        Intent view = next(direct);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link keeps only the digits of the number, dropping the plus, spaces and dash. The
        // message is percent-encoded in UTF-8: á becomes %C3%A1, a space becomes %20 and & becomes
        // %26.
        assertEquals("https://api.whatsapp.com/send?phone=5511987654321&text=Ol%C3%A1%20%26%20bom%20dia", view.getDataString());
    }

    @Test
    public void emptyMessageGoesToWhatsAppOrSaysItIsMissing() throws Exception {
        EmptySend empty = fromDrawer(R.id.nav_emptyMessage, EmptySend.class);
        // With activity checking on, starting an intent no installed app can resolve fails. The
        // first click therefore reports the missing app, until install registers a matching
        // text/plain share target.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        empty.findViewById(R.id.send).performClick();
        assertEquals("Make sure that WhatsApp is installed", ShadowToast.getTextOfLatestToast());
        assertNull(next(empty));

        IntentFilter share = new IntentFilter(Intent.ACTION_SEND);
        share.addDataType("text/plain");
        install("com.whatsapp", share);
        empty.findViewById(R.id.send).performClick();
        // The empty message is a single U+2800 character, not an empty string.
        assertEquals("\u2800", sentToWhatsApp(empty).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void multiContactSharesTheMessageToWhatsApp() {
        MultiContactActivity multi = fromDrawer(R.id.nav_multiselect, MultiContactActivity.class);
        multi.findViewById(R.id.send).performClick();
        assertEquals("Write a message first", ShadowToast.getTextOfLatestToast());
        assertNull(next(multi));

        ((EditText) multi.findViewById(R.id.message)).setText("Meeting at 8");
        multi.findViewById(R.id.send).performClick();
        assertEquals("Meeting at 8", sentToWhatsApp(multi).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void textRepeaterRepeatsOneALineAndSendsIt() {
        MyRepeatActivity repeater = fromDrawer(R.id.nav_textrepeat, MyRepeatActivity.class);
        ((EditText) repeater.findViewById(R.id.message)).setText("hi");
        // Repeating needs both text and a count; with only the text filled, the toast asks for
        // both.
        repeater.findViewById(R.id.repeat).performClick();
        assertEquals("Write a text and how many times to repeat it", ShadowToast.getTextOfLatestToast());

        ((EditText) repeater.findViewById(R.id.count)).setText("3");
        repeater.findViewById(R.id.repeat).performClick();
        // Copies are joined by newlines with none trailing: three copies of hi give hi, newline,
        // hi, newline, hi.
        assertEquals("hi\nhi\nhi", ((TextView) repeater.findViewById(R.id.result)).getText().toString());
        repeater.findViewById(R.id.send).performClick();
        assertEquals("hi\nhi\nhi", sentToWhatsApp(repeater).getStringExtra(Intent.EXTRA_TEXT));
    }
}
