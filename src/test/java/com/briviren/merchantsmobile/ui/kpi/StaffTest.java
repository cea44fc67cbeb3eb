/*
 * Covers staff management: the staff list grouped by position, giving a person another permission,
 * deleting a person, creating a person with a new position, and form validation. openPerson walks
 * from the list to the edit screen for u1 and is shared by the edit and delete tests. The
 * new-person tests start the edit screen with no extras, and it then requests the shop's authority
 * list and positions instead of a person's detail.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    private static final String PERSONS = "/api/kpi/get-personlist";
    /**
     * The edit screen calls this -new detail path, unlike the read-only detail screen in
     * PersonDetailTest.
     */
    private static final String DETAIL = "/api/kpi/get-persondetail-new";
    private static final String AUTHORITIES = "/api/kpi/get-authoritylist-new";
    private static final String POSITIONS = "/api/kpi/get-positionlist";
    private static final String NEW_POSITION = "/api/kpi/create-position";
    private static final String SAVE = "/api/kpi/update-personinfo-new";
    private static final String DELETE = "/api/kpi/delete-person";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer(POSITIONS, "[{\"fid\":\"ps1\",\"name\":\"技师\",\"type\":1}]");
        // One group, position ps1, holding two people. Its workType 1 is what reaches the edit
        // screen as the type extra.
        BackendStub.answer(PERSONS, "[{\"name\":\"技师\",\"id\":\"ps1\",\"type\":\"机修\",\"workType\":1,"
                + "\"data\":[{\"id\":\"u1\",\"name\":\"张三\",\"phone\":\"13800000000\"},"
                + "{\"id\":\"u2\",\"name\":\"李四\",\"phone\":\"13900000000\"}]}]");
        // u1 holds a1 as a granted base permission and a2 as an advanced one that is not granted,
        // and superList is empty.
        BackendStub.answer(DETAIL, "{\"personId\":\"u1\",\"positionId\":\"ps1\",\"positionName\":\"技师\",\"personName\":\"张三\","
                + "\"phone\":\"13800000000\",\"baseList\":[{\"authorityId\":\"a1\",\"name\":\"开单\",\"selected\":true}],"
                + "\"advancedList\":[{\"authorityId\":\"a2\",\"name\":\"报表\",\"selected\":false}],\"superList\":[]}");
        // The shop-wide authorities used when no person is given hold only a1.
        BackendStub.answer(AUTHORITIES, "{\"baseList\":[{\"authorityId\":\"a1\",\"name\":\"开单\"}],\"advancedList\":[],\"superList\":[]}");
    }

    private EditPersonActivity openPerson() throws Exception {
        final PersonListActivity list = Robolectric.buildActivity(PersonListActivity.class).setup().get();
        final ListView groups = (ListView) list.findViewById(R.id.lvPerson);
        // The nested people list is read from the group's laid-out child, so the check waits for
        // layout, not just the adapter.
        Waits.until("the staff group laid out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.getChildCount() == 1;
            }
        });
        assertEquals("添加人员", ((TextView) list.findViewById(R.id.tvNew)).getText().toString());
        // every person of the group shows, not only the first
        ListView people = (ListView) groups.getChildAt(0).findViewById(R.id.lvPerson);
        // The nested list must lay out both people, not clip after the first.
        assertEquals(2, people.getChildCount());
        assertEquals("李四", ((TextView) people.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        assertTrue(people.getChildAt(0).getHeight() > 0 && people.getChildAt(1).getHeight() > 0);
        people.performItemClick(null, 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(EditPersonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u1", started.getStringExtra("fid"));
        // type carries the group's workType 1 as an int extra.
        assertEquals(1, started.getIntExtra("type", -1));

        EditPersonActivity activity = Robolectric.buildActivity(EditPersonActivity.class, started).setup().get();
        assertEquals("u1", Waits.request(DETAIL).get("fid"));
        final EditText etName = (EditText) activity.findViewById(R.id.etName);
        Waits.until("the person's detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三".equals(etName.getText().toString());
            }
        });
        return activity;
    }

    @Test
    public void aPersonFromTheListGetsAnotherPermissionAndIsSaved() throws Exception {
        final EditPersonActivity activity = openPerson();
        assertEquals("技师", ((TextView) activity.findViewById(R.id.tvPosition)).getText().toString());
        ListView lvAuth = (ListView) activity.findViewById(R.id.lvAuth);
        // header, 开单, header, 报表, header
        assertEquals(5, lvAuth.getAdapter().getCount());
        ((SwitchCompat) lvAuth.getAdapter().getView(3, null, lvAuth).findViewById(R.id.cbSelected)).setChecked(true);
        // Switching on index 3, the a2 row, means the save sends both granted ids joined by a
        // comma in list order: a1,a2.
        activity.findViewById(R.id.flSave).performClick();
        Map<String, String> sent = Waits.request(SAVE);
        assertEquals("u1", sent.get("fid"));
        assertEquals("ps1", sent.get("positionId"));
        // The int type extra is sent as the text 1.
        assertEquals("1", sent.get("type"));
        assertEquals("a1,a2", sent.get("authorityIds"));
        // The screen closes only after saving, which the wait below observes.
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void aPersonIsDeletedAfterConfirming() throws Exception {
        EditPersonActivity activity = openPerson();
        activity.findViewById(R.id.tvManage).performClick();
        // Deleting first asks in a dialog, and only confirming it sends the fid.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("u1", Waits.request(DELETE).get("fid"));
    }

    @Test
    public void aNewPersonGetsANewPositionAndAllPermissionsOfTheShop() throws Exception {
        // The created position ps3 is expected to become the new person's position.
        BackendStub.answer(NEW_POSITION, "{\"fid\":\"ps3\",\"name\":\"店长\",\"type\":0}");
        final EditPersonActivity activity = Robolectric.buildActivity(EditPersonActivity.class).setup().get();
        // With no fid, the screen requests the shop's authorities and the positions, and both are
        // awaited before the picker is used.
        Waits.request(AUTHORITIES);
        Waits.request(POSITIONS);
        Waits.until("the position picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                activity.findViewById(R.id.llPosition).performClick();
                return ShadowDialog.getLatestDialog() instanceof PositionPickerDialog;
            }
        });
        // The picker's new entry replaces the latest dialog with a NewPositionDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNew).performClick();
        Dialog newPosition = ShadowDialog.getLatestDialog();
        assertTrue(newPosition instanceof NewPositionDialog);
        assertEquals("确定", ((TextView) newPosition.findViewById(R.id.btnConfirm)).getText().toString());
        ((EditText) newPosition.findViewById(R.id.etName)).setText("店长");
        newPosition.findViewById(R.id.btnConfirm).performClick();
        Map<String, String> created = Waits.request(NEW_POSITION);
        assertEquals("店长", created.get("name"));
        // With the work-group box unticked, the new position is sent with type 0.
        assertEquals("0", created.get("type"));
        final TextView tvPosition = (TextView) activity.findViewById(R.id.tvPosition);
        Waits.until("the new position", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "店长".equals(tvPosition.getText().toString());
            }
        });

        ((EditText) activity.findViewById(R.id.etName)).setText("王五");
        ((EditText) activity.findViewById(R.id.etPhone)).setText("13900000000");
        activity.findViewById(R.id.flSave).performClick();
        Map<String, String> sent = Waits.request(SAVE);
        assertEquals("王五", sent.get("name"));
        assertEquals("ps3", sent.get("positionId"));
        // The new person gets every shop authority, here only a1, without any switch being
        // touched.
        assertEquals("a1", sent.get("authorityIds"));
        // A new person sends no fid at all, not an empty one.
        assertTrue(sent.get("fid") == null);
    }

    @Test
    public void aWorkGroupNeedsItsKindAndAPersonAValidPhone() throws Exception {
        EditPersonActivity activity = Robolectric.buildActivity(EditPersonActivity.class).setup().get();
        // The dialog is built and shown directly rather than through the picker, so this check
        // needs no positions request.
        NewPositionDialog dialog = new NewPositionDialog(activity);
        dialog.show();
        ((CheckBox) dialog.findViewById(R.id.cbWorkGroup)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.etName)).setText("美容组");
        // A ticked work-group box with a name but no group kind is refused by a toast, and the
        // dialog stays open.
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("工作组分类不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) activity.findViewById(R.id.etName)).setText("王五");
        ((EditText) activity.findViewById(R.id.etPhone)).setText("12345");
        // Five digits fail the phone check on save, and a toast is shown.
        activity.findViewById(R.id.flSave).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
