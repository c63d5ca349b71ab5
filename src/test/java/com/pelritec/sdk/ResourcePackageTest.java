package com.pelritec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** The resources aapt packaged from src/main/res resolve by name, as the SDK looks them up. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePackageTest {

    @Test
    public void stringResolvesByName() {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier("ly_code_no_login", "string", context.getPackageName());
        assertTrue(id > 0);
        assertEquals("游戏尚未登陆", context.getString(id));
    }
}
