/*
 * Checks, under Robolectric at xhdpi, that the skin's R ids resolve to the resources they name and
 * that each resource behaves as its name says: strings, colors, dimensions, booleans, layouts,
 * styles, styleable attributes and animations. Each test loads a resource through the application
 * context or its Resources and asserts a concrete value. The animation checks share the at and
 * offsetX helpers, which run an animation on a 100 x 100 view up to a chosen fraction and read the
 * resulting transformation.
 */
package com.netease.mpay.custom.skin.g68;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A host asking for the skin's resources by R's ids. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class SkinResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Fetched once per test instance, so after a qualifier change these Resources no longer match
     * the configuration, and the application's Resources must be fetched again.
     */
    private final Resources resources = context.getResources();

    @Test
    public void everyIdNamesItsOwnResourceAndAMissingIdIsNotFound() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            // Styleable fields are attribute arrays and index offsets rather than resource ids, so
            // getResourceName cannot check them.
            if (type == R.styleable.class) {
                continue;
            }
            for (Field field : type.getFields()) {
                // Dots in style names become underscores in R field names, so NeteaseMpay_AppTheme
                // is checked against NeteaseMpay.AppTheme.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                // getResourceName returns package:type/entry, which lets the R nested class name
                // stand for the type.
                assertEquals("com.netease.mpay.custom.skin.g68:" + type.getSimpleName() + "/" + name,
                        resources.getResourceName(field.getInt(null)));
            }
        }
        // R holds part of a larger table: the dimen just below R's first one is not in the package.
        assertThrows(Resources.NotFoundException.class,
                () -> resources.getResourceName(R.dimen.netease_mpay__space_7_5 - 1));
    }

    @Test
    public void stringsGiveTheirTextAndTemplatesTakeTheirArgument() {
        assertEquals("Confirm exit", context.getString(R.string.netease_mpay__confirm_exit));
        assertEquals("Urs login bind someone@example.com",
                context.getString(R.string.netease_mpay__urs_login_bind_template, "someone@example.com"));
    }

    @Test
    public void valuesGiveWhatTheirNamesSayAndTheLandscapeFlagFollowsTheOrientation() {
        assertEquals(0xff4d4d4d, context.getColor(R.color.netease_mpay__color_gray_4d));
        // An alpha byte of 0xb3 is 179 of 255, which is about 70 percent.
        assertEquals(0xb3000000, context.getColor(R.color.netease_mpay__color_black_transparent_70));
        // At xhdpi one dp is 2 px, so 7.5dp gives 15 px and the negative 10dp space gives -20 px.
        assertEquals(15f, resources.getDimension(R.dimen.netease_mpay__space_7_5), 0.01f);
        assertEquals(-20f, resources.getDimension(R.dimen.netease_mpay__space_negative_10), 0.01f);
        assertFalse(resources.getBoolean(R.bool.netease_mpay__config_landscape));

        // The leading plus adds landscape to the qualifiers already in force, so xhdpi stays. The
        // portrait value must be read before this line.
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(RuntimeEnvironment.getApplication().getResources()
                .getBoolean(R.bool.netease_mpay__config_landscape));
    }

    @Test
    public void everyLayoutInflatesIntoAParent() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        for (Field field : R.layout.class.getFields()) {
            // Passing the parent without attaching lets it build LayoutParams from the root's
            // layout attributes. With a null parent, getLayoutParams would return null.
            View view = inflater.inflate(field.getInt(null), parent, false);
            // The field name is the failure message, so a failing layout names itself.
            assertEquals(field.getName(), ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        }
    }

    @Test
    public void anActivityWearsASkinThemeAndStylesResolveDownTheirParents() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(R.style.NeteaseMpay_AppTheme);
        activity.setContentView(R.layout.netease_mpay__login);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame holds only the root of the inflated login layout.
        assertEquals(1, content.getChildCount());

        // LoginTheme.UseCutout takes LoginTheme by its name, and LoginTheme rests on a platform theme.
        Resources.Theme theme = resources.newTheme();
        TypedValue value = new TypedValue();
        // A new theme has no style applied, so the platform attribute does not resolve yet.
        assertFalse(theme.resolveAttribute(android.R.attr.textColorPrimary, value, true));
        theme.applyStyle(R.style.NeteaseMpay_Login_LoginTheme_UseCutout, true);
        // The attribute resolves only by following the style's parents up to the platform theme.
        assertTrue(theme.resolveAttribute(android.R.attr.textColorPrimary, value, true));
    }

    @Test
    public void attributesAreReadFromAnAttributeSetWithTheirDefaults() {
        AttributeSet scaled = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.autoScale, "true")
                .addAttribute(R.attr.minTextSize, "12dp")
                .build();
        TypedArray autoScale = context.obtainStyledAttributes(scaled, R.styleable.AutoScaleTextView);
        assertTrue(autoScale.getBoolean(R.styleable.AutoScaleTextView_autoScale, false));
        // Under xhdpi, 12dp becomes 24 px.
        assertEquals(24f, autoScale.getDimension(R.styleable.AutoScaleTextView_minTextSize, 0), 0.01f);
        TypedArray email = context.obtainStyledAttributes(scaled, R.styleable.ExpandEmailEditText);
        // The set does not carry autoCompleteDomain, so the default of true is returned.
        assertTrue(email.getBoolean(R.styleable.ExpandEmailEditText_autoCompleteDomain, true));

        AttributeSet expanding = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.autoCompleteDomain, "false")
                .build();
        email = context.obtainStyledAttributes(expanding, R.styleable.ExpandEmailEditText);
        assertFalse(email.getBoolean(R.styleable.ExpandEmailEditText_autoCompleteDomain, true));
        autoScale = context.obtainStyledAttributes(expanding, R.styleable.AutoScaleTextView);
        // With no minTextSize in this set, the default of 7 is returned unchanged and is not
        // scaled by density.
        assertEquals(7f, autoScale.getDimension(R.styleable.AutoScaleTextView_minTextSize, 7f), 0.01f);
    }

    @Test
    public void animationsDoWhatTheirNamesSay() {
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.netease_mpay__loading_rotate);
        assertEquals(Animation.INFINITE, rotate.getRepeatCount());
        // Halfway through a full turn about the centre of a 100 x 100 view, its corner (0, 0) stands at (100, 100).
        float[] corner = {0, 0};
        // A fraction of 0.5 picks the midpoint of one repeat, which is half a turn.
        at(R.anim.netease_mpay__loading_rotate, 0.5f).getMatrix().mapPoints(corner);
        assertEquals(100f, corner[0], 0.01f);
        assertEquals(100f, corner[1], 0.01f);

        assertEquals(0f, at(R.anim.netease_mpay__login_fade_in_quick, 0).getAlpha(), 0.01f);
        assertEquals(1f, at(R.anim.netease_mpay__login_fade_in_quick, 1).getAlpha(), 0.01f);
        assertEquals(1f, at(R.anim.netease_mpay__login_fade_out_quick, 0).getAlpha(), 0.01f);
        assertEquals(0f, at(R.anim.netease_mpay__login_fade_out_quick, 1).getAlpha(), 0.01f);

        // A slide from the right starts one full width, 100 px, to the right and ends at rest.
        assertEquals(100f, offsetX(at(R.anim.netease_mpay__login_slip_in_from_right, 0)), 0.01f);
        assertEquals(0f, offsetX(at(R.anim.netease_mpay__login_slip_in_from_right, 1)), 0.01f);
        assertEquals(0f, offsetX(at(R.anim.netease_mpay__login_slip_out_to_left, 0)), 0.01f);
        assertEquals(-100f, offsetX(at(R.anim.netease_mpay__login_slip_out_to_left, 1)), 0.01f);
    }

    /** The animation's transformation of a 100 x 100 view in a 100 x 100 parent, at a fraction of its run. */
    private Transformation at(int anim, float fraction) {
        Animation animation = AnimationUtils.loadAnimation(context, anim);
        // Sets both the view and the parent to 100 x 100, so that percentage pivots and offsets,
        // whether relative to the view or to the parent, resolve against 100.
        animation.initialize(100, 100, 100, 100);
        // With a start time of 0, the time passed below is the elapsed time, so the fraction maps
        // straight onto the run, and 1 reaches the end values.
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        animation.getTransformation((long) (fraction * animation.getDuration()), transformation);
        return transformation;
    }

    private static float offsetX(Transformation transformation) {
        float[] origin = {0, 0};
        // Mapping the origin through the matrix yields the translation alone, because the slide
        // animations neither scale nor rotate.
        transformation.getMatrix().mapPoints(origin);
        return origin[0];
    }
}
