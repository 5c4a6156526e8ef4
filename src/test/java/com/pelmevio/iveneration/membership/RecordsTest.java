/*
 * Drives the pending-purchase records screen, opened from member settings, and checks each outcome
 * in the fake server's store. One test cancels a pending row; the other uploads a receipt through
 * the row's dialog and the file picker. Both read the result through status, which looks up a
 * pendingTransactions entry by id.
 */
package com.pelmevio.iveneration.membership;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.pelmevio.iveneration.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class RecordsTest extends MembershipTestBase {

    /**
     * Reads the status from the server's store, so the tests wait on the saved state rather than
     * on what the screen shows.
     */
    private static String status(String transactionId) {
        return server.store().find("pendingTransactions", "id", transactionId).get("status").getAsString();
    }

    /** Cancelling a pending purchase, from member settings, cancels it on the server. */
    @Test
    public void cancelPendingPurchase() throws Exception {
        signIn("1");
        Activity pending = fromSettings(5);
        ListView list = pending.findViewById(R.id.content_view);
        // The second of the two rows must read as pending before its cancel button is pressed.
        assertEquals(pending.getString(R.string.client_setting_transaction_status_pending), text(row(list, 2, 1), R.id.status));
        // Cancelling this row must end with record 52 marked cancel on the server, which the next
        // line waits for.
        row(list, 2, 1).findViewById(R.id.item_trade_record_cancel).performClick();
        waitFor(() -> status("52").equals("cancel"));
    }

    /** A receipt picked for an incomplete purchase is uploaded and the purchase waits again. */
    @Test
    public void uploadReceiptForIncompletePurchase() throws Exception {
        signIn("1");
        Activity pending = fromSettings(5);
        ListView list = pending.findViewById(R.id.content_view);
        row(list, 2, 0).findViewById(R.id.item_trade_record_upload).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.choose_a_file).performClick();
        // The picker is started for a result, and its request intent is kept so that receiveResult
        // below answers that same request.
        Intent browse = shadowOf(pending).getNextStartedActivityForResult().intent;
        File receipt = new File(pending.getCacheDir(), "receipt.jpg");
        // A few bytes are written so the chosen receipt exists as a real file when the dialog
        // saves it.
        Files.write(receipt.toPath(), new byte[]{1, 2, 3});
        shadowOf(pending).receiveResult(browse, Activity.RESULT_OK, new Intent().putExtra("chosen_picture_item", receipt.getPath()));
        assertEquals(receipt.getPath(), text(dialog.getWindow().getDecorView(), R.id.uri));
        dialog.findViewById(R.id.save).performClick();
        waitFor(() -> status("51").equals("pending"));
    }
}
