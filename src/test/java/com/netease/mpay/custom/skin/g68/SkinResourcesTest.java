package com.netease.mpay.custom.skin.g68;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A host asking for the skin's resources by R's ids, one test a job of shared/JOBS.md. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class SkinResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void stringsGiveTheirTextAndTemplatesTakeTheirArgument() {
        assertEquals("Confirm exit", context.getString(R.string.netease_mpay__confirm_exit));
        assertEquals("Urs login bind someone@example.com",
                context.getString(R.string.netease_mpay__urs_login_bind_template, "someone@example.com"));
    }

    @Test
    public void valuesGiveWhatTheirNamesSayAndTheLandscapeFlagFollowsTheOrientation() {
        assertEquals(0xff4d4d4d, context.getColor(R.color.netease_mpay__color_gray_4d));
        assertEquals(0xb3000000, context.getColor(R.color.netease_mpay__color_black_transparent_70));
        assertEquals(15f, resources.getDimension(R.dimen.netease_mpay__space_7_5), 0.01f);
        assertEquals(-20f, resources.getDimension(R.dimen.netease_mpay__space_negative_10), 0.01f);
        assertFalse(resources.getBoolean(R.bool.netease_mpay__config_landscape));

        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(RuntimeEnvironment.getApplication().getResources()
                .getBoolean(R.bool.netease_mpay__config_landscape));
    }
}
