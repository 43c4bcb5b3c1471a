/*
 * Robolectric tests of the screen that posts a say: plain text, pictures, a shop card, the send
 * button's state, failures and back. Pictures come in through pick. It taps the grid's last cell
 * and answers the picker with file URIs in both data and ClipData. The screen then uploads them,
 * and the tests wait for the grid to grow. Each post lands in the backend's says array, read
 * through says, and each upload in its uploads array.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.testing.BackendRule.waitFor;
import static com.norsalia.users.testing.ScreenHelp.click;
import static com.norsalia.users.testing.ScreenHelp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.EnlosureType;
import com.norsalia.users.testing.BackendRule;
import com.norsalia.users.ui.NoticeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

/** PublicSayAct against the backend stand-in: plain, picture and shop-card says, the send button, back. */
@RunWith(RobolectricTestRunner.class)
public class PublicSayActTest {

    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * setup runs create through visible, so the views exist before a test touches them.
     */
    private static PublicSayAct start(Intent intent) {
        return Robolectric.buildActivity(PublicSayAct.class, intent).setup().get();
    }

    private JSONArray says() {
        return rule.backend().data().getJSONArray("says");
    }

    /**
     * The send button is the title bar's right text view.
     */
    private static TextView send(Activity act) {
        return act.findViewById(R.id.right_tv);
    }

    /**
     * The screen reacts to this text at once: tests check the counter and the send button right
     * after setting it.
     */
    private static void type(Activity act, String text) {
        ((TextView) act.findViewById(R.id.say_content_et)).setText(text);
    }

    private static RecyclerView grid(Activity act) {
        // Idling the main looper first runs posted work, such as grid updates after an upload,
        // before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        return act.findViewById(R.id.apprise_img_rv);
    }

    /** Taps the add cell and answers the picker it opens with these files (data and ClipData). */
    private static void pick(PublicSayAct act, File... files) {
        RecyclerView rv = grid(act);
        // The add cell is always the last adapter position, so after n pictures it sits at
        // position n.
        click(rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.grid_img_iv));
        // The intent the tap started for result is handed back to receiveResult, so the screen's
        // onActivityResult can match it.
        ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
        // The first file goes into both data and the first ClipData item; the remaining files go
        // only into ClipData.
        Intent result = new Intent().setData(Uri.fromFile(files[0]));
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        result.setClipData(clip);
        // Delivers RESULT_OK with the built intent, as if the picker had returned.
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    private static File file(String name, String content) throws Exception {
        // Each file gets its own temporary directory, so equal names never clash.
        File dir = Files.createTempDirectory("say").toFile();
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void textOnlySayIsStored() throws Exception {
        ContactUtils.USERKEY = "uk-1001";
        PublicSayAct act = start(new Intent());
        type(act, "今天 天气不错");
        // The counter shows the character count: the typed text is seven characters, its space
        // included.
        assertEquals("7", ((TextView) act.findViewById(R.id.current_length_tv)).getText().toString());
        click(send(act));
        send(act).performClick(); // a second tap at once is dropped (BaseActivity's Tools.notFastClick)
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // Only one say is stored despite the two taps.
        assertEquals(1, says().size());
        JSONObject say = says().getJSONObject(0);
        assertEquals("今天 天气不错", say.getString("content"));
        // A plain text say is stored with enlosureType "0" and no picture or relId.
        assertEquals("0", say.getString("enlosureType"));
        assertEquals("uk-1001", say.getString("userId"));
        assertNull(say.get("picture"));
        assertNull(say.get("relId"));
    }

    @Test
    public void sayWithTwoPicturesUploadsThenPosts() throws Exception {
        ContactUtils.USERKEY = "uk-1002";
        PublicSayAct act = start(new Intent());
        File one = file("one.jpg", "first picture");
        File two = file("two.jpg", "second, longer picture");
        pick(act, one, two);
        JSONArray uploads = rule.backend().data().getJSONArray("uploads");
        // The grid holds the two pictures plus the add cell, so three items mean both uploads have
        // landed.
        waitFor(() -> grid(act).getAdapter().getItemCount() == 3);
        assertEquals(2, uploads.size());
        // Uploads may finish in either order, so sizes and URLs are compared as sets.
        assertEquals(new HashSet<>(Arrays.asList((int) one.length(), (int) two.length())),
                new HashSet<>(Arrays.asList(uploads.getJSONObject(0).getInteger("size"), uploads.getJSONObject(1).getInteger("size"))));
        // pictures alone may be sent
        assertTrue(send(act).isEnabled());
        click(send(act));
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        JSONObject say = says().getJSONObject(0);
        assertEquals("1", say.getString("enlosureType"));
        // With pictures only, content is stored as an empty string, and picture holds the upload
        // URLs joined with commas.
        assertEquals("", say.getString("content"));
        assertEquals(new HashSet<>(Arrays.asList(uploads.getJSONObject(0).getString("url"), uploads.getJSONObject(1).getString("url"))),
                new HashSet<>(Arrays.asList(say.getString("picture").split(","))));
    }

    @Test
    public void sendButtonFollowsTextAndPictures() throws Exception {
        PublicSayAct act = start(new Intent());
        // Send stays disabled for empty or spaces-only text; any visible character, spaces around
        // it or not, enables it.
        assertFalse(send(act).isEnabled());
        type(act, "   ");
        assertFalse(send(act).isEnabled());
        type(act, " a ");
        assertTrue(send(act).isEnabled());
        type(act, "");
        assertFalse(send(act).isEnabled());

        // One picture alone enables send; the grid then holds two items, the picture and the add
        // cell.
        pick(act, file("p.jpg", "picture"));
        waitFor(() -> grid(act).getAdapter().getItemCount() == 2);
        assertTrue(send(act).isEnabled());
        // its delete button takes the picture away again: nothing left to send
        grid(act).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_del_iv).performClick();
        // Deleting leaves only the add cell, and send turns disabled at once.
        assertEquals(1, grid(act).getAdapter().getItemCount());
        assertFalse(send(act).isEnabled());
    }

    @Test
    public void shopCardSaySendsItsShop() throws Exception {
        ContactUtils.USERKEY = "uk-1003";
        // The WAIMAI type extra makes the screen show the shop card from the shop extras and hide
        // the picture area.
        Intent intent = new Intent().putExtra(PublicSayAct.KEY_ENLOSURE_TYPE, EnlosureType.WAIMAI)
                .putExtra("shopId", "w-12").putExtra("shopName", "老王烧烤").putExtra("shopDesc", "烧烤,夜宵")
                .putExtra("shopLogo", "shop/logo.png");
        PublicSayAct act = start(intent);
        assertEquals(View.VISIBLE, act.findViewById(R.id.shop_info_ll).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.image_ll).getVisibility());
        // The comma-separated shopDesc extra is shown with bars instead: "烧烤,夜宵" becomes "烧烤|夜宵".
        assertEquals("烧烤|夜宵", ((TextView) act.findViewById(R.id.shop_desc)).getText().toString());
        // The shop card alone enables send before any text is typed.
        assertTrue(send(act).isEnabled());
        type(act, "好吃");
        click(send(act));
        waitFor(act::isFinishing);
        JSONObject say = says().getJSONObject(0);
        // The shop goes out as relId, with enlosureType taken from EnlosureType.WAIMAI.getType().
        assertEquals("w-12", say.getString("relId"));
        assertEquals(EnlosureType.WAIMAI.getType(), say.getString("enlosureType"));
        assertEquals("好吃", say.getString("content"));
        assertNull(say.get("picture"));
    }

    @Test
    public void failuresAreToldAndTheScreenStays() throws Exception {
        PublicSayAct act = start(new Intent());
        // a picked file gone before its upload
        File gone = file("gone.jpg", "x");
        // Deleting the file before the pick makes its upload fail: the failure toast shows and the
        // grid keeps only the add cell.
        assertTrue(gone.delete());
        pick(act, gone);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(act.getString(R.string.upload_img_fail_str), toast());
        assertEquals(1, grid(act).getAdapter().getItemCount());
        // not logged in: the server's message
        type(act, "hello");
        click(send(act));
        // The server's refusal comes back as a toast, while the screen stays open and says stays
        // empty.
        waitFor(() -> "请先登录".equals(toast()));
        assertFalse(act.isFinishing());
        assertEquals(0, says().size());
    }

    @Test
    public void backAsksBeforeDiscardingText() {
        PublicSayAct act = start(new Intent());
        type(act, "写了一半");
        // Back with text typed opens a NoticeDialog instead of finishing; its confirm button then
        // finishes the screen.
        click(act.findViewById(R.id.back_iv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog && dialog.isShowing());
        assertFalse(act.isFinishing());
        dialog.findViewById(R.id.notice_sure_tv).performClick();
        assertTrue(act.isFinishing());

        PublicSayAct empty = start(new Intent());
        // With nothing typed, the back key finishes the screen straight away.
        empty.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(empty.isFinishing());
    }
}
