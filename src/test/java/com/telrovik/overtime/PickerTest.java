/*
 * Tests the media picker in two ways: through TestFragment hosted in MainActivity, and by opening
 * PickerMediaActivity directly. A local provider supplies the files. Before each test the provider
 * is registered, three media read permissions are granted and the fragment is added. pick plays
 * the started-for-result round trip by hand, opening the picker with the requested intent and
 * passing its result back to the host. The tests cover results reaching the fragment, listing
 * after a late permission grant, and the min and max limits.
 */
package com.telrovik.overtime;

import static com.telrovik.overtime.Ui.click;
import static com.telrovik.overtime.Ui.confirm;
import static com.telrovik.overtime.Ui.dialog;
import static com.telrovik.overtime.Ui.find;
import static com.telrovik.overtime.Ui.open;
import static com.telrovik.overtime.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.telrovik.overtime.activity.MainActivity;
import com.telrovik.overtime.activity.PickerMediaActivity;
import com.telrovik.overtime.entity.PickerMediaParameter;
import com.telrovik.overtime.fragment.TestFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /** The device's media: three files of each type. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and order, and answers every query with three rows in one
         * DATA column. The type is the URI's second path segment, so the images URI gives
         * "/sdcard/images/1" to "/sdcard/images/3".
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            String type = uri.getPathSegments().get(1);
            for (int i = 1; i <= 3; i++) cursor.addRow(new Object[]{"/sdcard/" + type + "/" + i});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The activity hosting TestFragment, whose buttons start the picker for a result.
     */
    private MainActivity host;

    @Before
    public void hostTheFragment() {
        // The provider is registered under the MediaStore authority, so the picker's queries reach
        // Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        host = open(MainActivity.class, new Intent());
        // commitNow attaches the fragment at once, so the first click can find its buttons.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TestFragment()).commitNow();
        Ui.idle();
    }

    /** Taps a picker button, checks these items in the picker and answers the fragment with the result. */
    private Activity pick(int button, int... items) {
        click(host, button);
        // Robolectric records the launch but does not start the picker. The picker is therefore
        // opened by hand with the same intent, and its result is fed back to the host.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        PickerMediaActivity picker = open(PickerMediaActivity.class, request.intent);
        ListView list = picker.findViewById(R.id.list_view);
        // Positions are list indices, so item 1 is the second row, "/sdcard/images/2".
        for (int item : items) list.setItemChecked(item, true);
        confirm(picker);
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Idling lets the fragment handle the result and show its dialog before the caller looks
        // for it.
        Ui.idle();
        return picker;
    }

    @Test
    public void pickedItemsComeBackToTheFragment() {
        pick(R.id.btn_picker1, 1);
        assertNotNull(find(dialog().getWindow().getDecorView(), "/sdcard/images/2"));
        // When several items are picked, the dialog shows a count rather than the paths.
        pick(R.id.btn_picker3, 0, 2);
        assertNotNull(find(dialog().getWindow().getDecorView(), "选择了2个视频"));
        pick(R.id.btn_picker4, 0, 1, 2);
        assertNotNull(find(dialog().getWindow().getDecorView(), "选择了3个音频"));
    }

    @Test
    public void mediaIsListedOnceReadingItIsAllowed() {
        // With video reading denied, the picker lists nothing and asks for that permission. The
        // list fills with the provider's three rows once the grant is passed to its callback.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        PickerMediaActivity picker = open(PickerMediaActivity.class,
                new Intent().putExtra(PickerMediaParameter.PICKER_MEDIA, new PickerMediaParameter().video()));
        ListView list = picker.findViewById(R.id.list_view);
        assertEquals(0, list.getCount());
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        picker.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, list.getCount());
    }

    @Test
    public void pickerHoldsToMinAndMaxAndCancelShowsNothing() {
        // With min and max both 2, one checked item and three checked items are each refused with
        // a toast, and the picker stays open.
        PickerMediaParameter two = new PickerMediaParameter().picture().min(2).max(2);
        PickerMediaActivity picker = open(PickerMediaActivity.class,
                new Intent().putExtra(PickerMediaParameter.PICKER_MEDIA, two));
        ListView list = picker.findViewById(R.id.list_view);
        list.setItemChecked(0, true);
        confirm(picker);
        assertEquals("请至少选择2项", toast());
        list.setItemChecked(1, true);
        list.setItemChecked(2, true);
        confirm(picker);
        assertEquals("最多选择2项", toast());
        assertFalse(picker.isFinishing());

        // A cancelled result from the second button carries no data, so the fragment shows no
        // dialog.
        click(host, R.id.btn_picker2);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Ui.idle();
        assertNull(dialog());
    }
}
