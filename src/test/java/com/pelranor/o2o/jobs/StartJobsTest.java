package com.pelranor.o2o.jobs;

import com.pelranor.o2o.Device;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs of the start: first-run guide, main screen from the server, log in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void firstRunGuideLeadsToTheMainScreenFilledFromTheServer() {
        Device device = new Device().openMain();
        assertTrue(device.current() instanceof O2OMainActivity);
        assertNotNull("five bottom tabs", device.find("o2o_main_bottom_five_tv"));
        assertTrue("flash-sale strip from the server", device.runUntil(() -> device.find("item_index_fragment_buying_item_special_price") != null, 10));
    }

    @Test
    public void demoAccountLogsInByPassword() {
        Device device = new Device().openMain().signIn();
        assertNotNull(User.userInfo);
        assertEquals(Device.DEMO_PHONE, User.userInfo.getPhone());
    }
}
