package com.pelranor.o2o.jobs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelranor.o2o.Device;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.ui.modules.activities.UserSafeActivity;
import com.pelranor.o2o.ui.modules.activities.new_delivery_address.ExpressAddressActivity;
import com.pelranor.o2o.ui.modules.activities.new_login.LoginActivity;
import com.pelranor.o2o.ui.modules.activities.new_my_collection.MyCollectionActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.modules.activities.new_regist.RegistActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_address.ExpressListActivity;
import com.pelranor.o2o.utils.Md5Utils;
import com.pelranor.o2o.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs of the account: log in (password, SMS code), register, recover and change the password, change the phone,
 *  log out; and the delivery addresses: list, add, edit, delete (choosing one for an order: CheckoutJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private List<ShopState.Address> seededAddresses;

    private static ShopState.User demo() {
        return Device.SERVER.state().usersById.get("u1");
    }

    private static ShopState.User byPhone(String phone) {
        for (ShopState.User u : Device.SERVER.state().users) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    /** Taps the button that asks for an SMS code and returns the code the server sends to the phone. */
    private static String requestCode(Device device, String button, String phone) {
        Device.SERVER.state().smsCodes.keySet().removeIf(k -> k.startsWith(phone + "|")); // the last code went out long ago
        int sent = Device.SERVER.sms().messages().size();
        device.click(button);
        device.runUntil(() -> Device.SERVER.sms().messages().size() > sent, 5);
        device.run(0.5);
        return Device.SERVER.sms().lastCodeFor(phone);
    }

    private static void assertToast(Device device, String text) {
        device.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Before
    public void freshProcess() {
        seededAddresses = new ArrayList<>(demo().addresses);
    }

    @After
    public void restoreDemoAccount() {
        demo().phone = Device.DEMO_PHONE;
        demo().password = Md5Utils.md5(Device.DEMO_PASSWORD).toLowerCase();
        Device.SERVER.state().users.removeIf(u -> u.id.startsWith("t4"));
        demo().addresses.clear();
        demo().addresses.addAll(seededAddresses);
    }

    private static Device loginScreen() {
        Device device = new Device().openMain();
        device.click("我的");
        device.run(0.5);
        return device;
    }

    private static Device settings() {
        Device device = new Device().openMain().signIn();
        device.click("我的");
        device.run(0.5);
        device.click("title_back");
        device.run(0.5);
        return device;
    }

    private static Device addresses() {
        Device device = settings();
        device.click("收货地址");
        device.runUntil(() -> device.find("item_delivery_address_name_tv") != null, 5);
        return device;
    }

    private static ShopState.Address addAddress(String name, String regionId, String detail) {
        ShopState.Address a = new ShopState.Address();
        a.id = "t4" + System.nanoTime();
        a.name = name;
        a.phone = "13700001111";
        a.regionId = regionId;
        a.detail = detail;
        a.created = System.currentTimeMillis();
        demo().addresses.add(a);
        return a;
    }

    /** Picks the region level by level in the open picker, each once its list shows. */
    private static void pickRegion(Device device, String... levels) {
        for (String level : levels) {
            device.runUntil(() -> device.find(level) != null, 5);
            device.click(level);
        }
    }

    /** The view with this id name in the address row that shows this text. */
    private static View inRow(Device device, String rowText, String id) {
        View view = device.find(rowText);
        while (!"item_delivery_address_ll".equals(Device.idName(view))) { // the row
            view = (View) view.getParent();
        }
        return find(view, id);
    }

    private static View find(View view, String id) {
        if (id.equals(Device.idName(view))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- 2.10 log in, register, password, phone, log out ----

    @Test
    public void passwordLoginRefusesAWrongPasswordOrPhone() {
        Device device = loginScreen();
        device.type("login_pwd_name", Device.DEMO_PHONE);
        device.type("login_pwd_pwd", "654321");
        device.click("login_comit");
        assertToast(device, "账号或密码错误");
        assertTrue(device.current() instanceof LoginActivity);
        assertNull(User.userInfo);
        assertEquals("登录", ((TextView) device.find("login_comit")).getText().toString());

        device.type("login_pwd_name", "1380013");
        device.type("login_pwd_pwd", Device.DEMO_PASSWORD);
        device.click("login_comit");
        assertToast(device, "请输入正确的大陆手机号码");
        assertNull(User.userInfo);
    }

    @Test
    public void codeLoginWithTheSmsCode() {
        Device device = loginScreen();
        device.click("手机快捷登录");
        device.type("login_phone", Device.DEMO_PHONE);
        device.type("login_code", requestCode(device, "login_code_btn", Device.DEMO_PHONE));
        device.click("login_comit");
        assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 10));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", User.userInfo.getId());
    }

    @Test
    public void codeLoginNeedsTheCodeThatWasSent() {
        Device device = loginScreen();
        device.click("手机快捷登录");
        device.type("login_phone", Device.DEMO_PHONE);
        device.type("login_code", "123456");
        device.click("login_comit");
        assertToast(device, "非常抱歉，该验证码失效,请重新获取验证码吧^-^");

        String code = requestCode(device, "login_code_btn", Device.DEMO_PHONE);
        device.type("login_code", code.equals("000000") ? "111111" : "000000");
        device.click("login_comit");
        assertToast(device, "验证码错误或已过期");
        assertTrue(device.current() instanceof LoginActivity);
        assertNull(User.userInfo);
    }

    @Test
    public void registerANewPhoneWithTheSmsCode() {
        String phone = "13900004101";
        Device device = loginScreen();
        device.click("login_reigist");
        device.run(0.5);
        device.type("regist_phone", phone);
        String code = requestCode(device, "下一步", phone);
        assertNotNull(device.find("regist_pwd"));
        device.type("regist_pwd", "abc123");
        device.type("regist_pwd_again", "abc123");
        device.type("regist_code", code);
        device.click("regist_comit");
        assertTrue(device.runUntil(() -> device.current() instanceof LoginActivity, 5));
        assertEquals("注册成功！请登录看看吧^-^", ShadowToast.getTextOfLatestToast());
        assertEquals(Md5Utils.md5("abc123").toLowerCase(), byPhone(phone).password);
        assertNull("registering does not log in", User.userInfo);
    }

    @Test
    public void registerRefusesATakenPhoneAndAnUntickedAgreement() {
        Device device = loginScreen();
        device.click("login_reigist");
        device.run(0.5);
        device.type("regist_phone", Device.DEMO_PHONE);
        device.click("下一步");
        assertToast(device, "该手机号已注册");
        assertNull(device.find("regist_pwd"));

        String phone = "13900004102";
        device.type("regist_phone", phone);
        String code = requestCode(device, "下一步", phone);
        assertNotNull(device.find("regist_pwd"));
        device.type("regist_pwd", "abc123");
        device.type("regist_pwd_again", "abc123");
        device.type("regist_code", code);
        device.click("regist_agreement_chengckbox"); // untick the agreement
        device.click("regist_comit");
        assertToast(device, "请阅读使用协议后，点击已阅读协议");
        assertTrue(device.current() instanceof RegistActivity);
        assertNull(byPhone(phone));
    }

    @Test
    public void recoverThePasswordWithTheSmsCode() {
        Device device = loginScreen();
        device.click("login_forget");
        device.run(0.5);
        device.type("regist_phone", Device.DEMO_PHONE);
        String code = requestCode(device, "下一步", Device.DEMO_PHONE);
        assertNotNull(device.find("regist_pwd"));
        device.type("regist_pwd", "654321");
        device.type("regist_pwd_again", "654321");
        device.type("regist_code", code);
        device.click("完成");
        assertTrue(device.runUntil(() -> device.current() instanceof LoginActivity, 5));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Md5Utils.md5("654321").toLowerCase(), demo().password);
    }

    @Test
    public void recoverRefusesAnUnknownPhoneAndTwoDifferentPasswords() {
        Device device = loginScreen();
        device.click("login_forget");
        device.run(0.5);
        device.type("regist_phone", "13900004199");
        device.click("下一步");
        assertToast(device, "该手机号未注册");

        device.type("regist_phone", Device.DEMO_PHONE);
        String code = requestCode(device, "下一步", Device.DEMO_PHONE);
        assertNotNull(device.find("regist_pwd"));
        device.type("regist_pwd", "654321");
        device.type("regist_pwd_again", "654322");
        device.type("regist_code", code);
        device.click("完成");
        assertToast(device, "您两次输入的密码不相同，请检查.");
        assertEquals(Md5Utils.md5(Device.DEMO_PASSWORD).toLowerCase(), demo().password);
    }

    @Test
    public void changeThePasswordFromSettings() {
        Device device = settings();
        device.click("账户安全");
        device.run(0.5);
        device.click("修改密码");
        device.run(0.5);
        device.type("change_pwd_old", Device.DEMO_PASSWORD);
        device.type("change_pwd_new", "654321");
        device.type("change_pwd_again", "654321");
        device.click("change_comit");
        device.run(0.3);
        device.click("mydialog_ok");
        assertToast(device, "修改成功！");
        device.run(0.3);
        assertTrue(device.current() instanceof UserSafeActivity);
        assertEquals(Md5Utils.md5("654321").toLowerCase(), demo().password);
    }

    @Test
    public void changePasswordChecksTheOldOneTheLengthAndTheRepeat() {
        Device device = settings();
        device.click("账户安全");
        device.run(0.5);
        device.click("修改密码");
        device.run(0.5);
        device.type("change_pwd_old", "111111");
        device.type("change_pwd_new", "654321");
        device.type("change_pwd_again", "654321");
        device.click("change_comit");
        assertEquals("旧密码错误!", ShadowToast.getTextOfLatestToast());
        device.type("change_pwd_old", Device.DEMO_PASSWORD);
        device.type("change_pwd_new", "6543");
        device.click("change_comit");
        assertEquals("新密码不能少于6位", ShadowToast.getTextOfLatestToast());
        device.type("change_pwd_new", "654320");
        device.click("change_comit");
        assertEquals("新密码两次输入不同!", ShadowToast.getTextOfLatestToast());
        assertNull("no confirmation asked", device.find("mydialog_ok"));
        assertEquals(Md5Utils.md5(Device.DEMO_PASSWORD).toLowerCase(), demo().password);
    }

    @Test
    public void changeThePhoneWithACodeSentToTheNewOneKeepsTheUserLoggedInAfterANewStart() {
        String phone = "13700004103";
        Device device = settings();
        device.click("账户安全");
        device.run(0.5);
        device.click("更换手机号");
        device.run(0.5);
        device.type("change_phone_new", phone);
        device.type("change_phone_code", requestCode(device, "change_phone_code_btn", phone));
        device.click("change_comit");
        device.run(0.3);
        device.click("mydialog_ok");
        assertToast(device, "修改成功！");
        assertEquals(phone, demo().phone);
        assertEquals(phone, User.userInfo.getPhone());

        device.restartApp(); // a new process: the user comes from what was stored
        assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 10));
        device.click("我的");
        device.run(1); // the silent re-login with the stored phone and password has answered
        assertNotNull("still logged in", User.userInfo);
        assertEquals(phone, User.userInfo.getPhone());
        assertEquals("测试用户", ((TextView) device.find("user_name")).getText().toString());
    }

    @Test
    public void changePhoneRefusesTheSamePhoneATakenOneAndAnotherThanTheCodes() {
        Device device = settings();
        device.click("账户安全");
        device.run(0.5);
        device.click("更换手机号");
        device.run(0.5);
        device.type("change_phone_new", Device.DEMO_PHONE);
        device.type("change_phone_code", "123456");
        device.click("change_comit");
        assertEquals("新手机号与账号相同,无需更改！", ShadowToast.getTextOfLatestToast());

        String taken = "13900004104";
        Device.SERVER.state().users.add(copyOf(demo(), taken));
        device.type("change_phone_new", taken);
        device.click("change_phone_code_btn");
        assertToast(device, "该手机号已注册");

        device.type("change_phone_new", "13700004105");
        requestCode(device, "change_phone_code_btn", "13700004105");
        device.type("change_phone_new", "13700004106");
        device.click("change_comit");
        assertEquals("手机号与获取验证码的手机号不同！", ShadowToast.getTextOfLatestToast());
        assertEquals(Device.DEMO_PHONE, demo().phone);
    }

    private static ShopState.User copyOf(ShopState.User u, String phone) {
        ShopState.User other = new ShopState.User();
        other.id = "t4" + phone;
        other.phone = phone;
        other.password = u.password;
        return other;
    }

    @Test
    public void logoutLeavesTheGuestOverlayThatLeadsToLogin() {
        Device device = settings();
        device.click("退出登录");
        device.click("mydialog_ok");
        assertTrue(device.runUntil(() -> device.current() instanceof O2OMainActivity, 5));
        assertNull(User.userInfo);
        assertEquals("", PreferenceHelper.getInstance().getString("userInfo", ""));
        assertNotNull(device.find("userfragement_lay"));
        assertEquals("登录/注册", ((TextView) device.find("user_name")).getText().toString());

        device.click("userfragement_lay");
        device.run(0.5);
        assertTrue(device.current() instanceof LoginActivity);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    // ---- 2.11 addresses ----

    @Test
    public void addressListShowsTheAccountsAddressesDefaultFirst() {
        Device device = addresses();
        assertTrue(device.current() instanceof ExpressListActivity);
        assertEquals("我的收货地址（默认）", ((TextView) device.find("item_delivery_address_title_tv")).getText().toString());
        assertEquals("收货地址：广东省深圳市南山区科技园南路88号", ((TextView) device.find("item_delivery_address_detail_tv")).getText().toString());
        assertNotNull(device.find("收货地址：浙江省杭州市西湖区文三路100号"));
    }

    @Test
    public void addAnAddressWithTheRegionPicker() {
        Device device = addresses();
        device.click("新增地址");
        device.run(0.5);
        device.type("express_address_editor_name", "李四");
        device.type("express_address_editor_phone", "13700001111");
        device.click("express_address_editor_region_ll");
        pickRegion(device, "广东省", "深圳市", "福田区");
        device.runUntil(() -> !"请选择".equals(((TextView) device.find("express_address_editor_region_right")).getText().toString()), 5);
        assertEquals("广东省深圳市福田区", ((TextView) device.find("express_address_editor_region_right")).getText().toString());
        device.type("express_address_editor_door_no", "华强北路1号");
        device.click("express_address_editor_submit");
        assertTrue(device.runUntil(() -> device.find("收货地址：广东省深圳市福田区华强北路1号") != null, 5));
        ShopState.Address added = demo().addresses.get(demo().addresses.size() - 1);
        assertEquals("李四", added.name);
        assertEquals("440304", added.regionId);
        assertEquals("华强北路1号", added.detail);
    }

    @Test
    public void aRegionPickerRecreatedByTheSystemClosesAndTheRowOpensAWorkingOne() {
        Device device = addresses();
        device.click("新增地址");
        device.run(0.5);
        device.click("express_address_editor_region_ll");
        assertTrue(device.runUntil(() -> device.find("广东省") != null, 5));
        device.recreate();
        assertFalse("the restored picker has no listener to answer", device.runUntil(() -> device.find("广东省") != null, 2));
        device.click("express_address_editor_region_ll");
        pickRegion(device, "广东省", "深圳市", "福田区");
        assertTrue(device.runUntil(() -> "广东省深圳市福田区".equals(((TextView) device.find("express_address_editor_region_right")).getText().toString()), 5));
    }

    @Test
    public void aRegionPickerClosedBeforeTheSavedRegionAnswersLeavesTheFormWorking() {
        addAddress("孙七", "999999", "旧街9号"); // a region the server no longer knows
        Device device = addresses();
        inRow(device, "收货人：孙七", "item_delivery_address_edit_tv").performClick();
        device.run(0.5);
        synchronized (Device.SERVER.state()) { // the answer waits until the picker is closed
            device.click("express_address_editor_region_ll");
            device.click("btn_close");
        }
        device.run(1);
        assertTrue(device.current() instanceof ExpressAddressActivity);
        assertNull(device.find("btn_close"));
    }

    @Test
    public void selectAllInTheCollectionChecksEveryRow() {
        Device device = new Device().openMain();
        device.start(new Intent(device.current(), MyCollectionActivity.class));
        device.click("全选");
        device.run(0.3);
        assertEquals("完成", ((TextView) device.find("title_right_view")).getText().toString());
        ViewGroup list = (ViewGroup) device.find("recycler_view_collection");
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) find(list.getChildAt(i), "ck_collection");
            assertTrue("row " + i, box.isShown() && box.isChecked());
        }
    }

    @Test
    public void addressFormRefusesAWrongPhone() {
        Device device = addresses();
        device.click("新增地址");
        device.run(0.5);
        device.type("express_address_editor_name", "李四");
        device.type("express_address_editor_phone", "23700001111");
        device.type("express_address_editor_door_no", "华强北路1号");
        device.click("express_address_editor_submit");
        device.run(0.5);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(seededAddresses.size(), demo().addresses.size());
    }

    @Test
    public void editAnAddress() {
        ShopState.Address a = addAddress("王五", "330212", "旧街1号");
        Device device = addresses();
        inRow(device, "收货人：王五", "item_delivery_address_edit_tv").performClick();
        device.run(0.5);
        assertEquals("王五", ((TextView) device.find("express_address_editor_name")).getText().toString());
        device.type("express_address_editor_door_no", "新街2号");
        device.click("express_address_editor_submit");
        assertTrue(device.runUntil(() -> device.find("收货地址：浙江省宁波市鄞州区新街2号") != null, 5));
        assertEquals("新街2号", a.detail);
        assertEquals("330212", a.regionId);
    }

    @Test
    public void deleteAnAddressAfterConfirming() {
        ShopState.Address a = addAddress("赵六", "440106", "体育西路3号");
        Device device = addresses();
        inRow(device, "收货人：赵六", "item_delivery_address_delete_tv").performClick();
        device.run(0.3);
        assertEquals("确定删除收货人“赵六”的地址吗？", ((TextView) device.find("mydialog_message")).getText().toString());
        device.click("mydialog_ok");
        assertTrue(device.runUntil(() -> device.find("收货人：赵六") == null, 5));
        assertFalse(demo().addresses.contains(a));
        assertEquals(seededAddresses.size(), demo().addresses.size());
    }
}
