/*
 * Checks, under Robolectric, that the app's manifest, resource ids and resource values load as
 * expected. Each test reads from the Application held in a field and walks both R classes by
 * reflection to reach ids and array names. A small helper applies a style as a theme to read one
 * boolean attribute. The tests share no mutable state, so they can run in any order.
 */
package com.Fenvevo.FenvevoBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private static final String PACKAGE = "com.Fenvevo.FenvevoBrowser";
    /**
     * Ids from both classes are expected to resolve under the same PACKAGE, as the name check
     * below asserts.
     */
    private static final List<Class<?>> R_CLASSES = Arrays.asList(R.class, cn.milalia.R.class);

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appLoadsFromItsManifest() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(PACKAGE, info.packageName);
        assertEquals(R.string.app_name, info.labelRes);
        // The label must match both by resource id and by the text the package manager resolves
        // from it.
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
    }

    @Test
    public void everyIdOfBothRClassesResolvesToItsName() throws Exception {
        Resources res = app.getResources();
        int count = 0;
        for (Class<?> r : R_CLASSES) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getFields()) {
                    // For example, R.string.app_name must resolve to
                    // "com.Fenvevo.FenvevoBrowser:string/app_name", even when the field comes from
                    // cn.milalia.R.
                    String expected = PACKAGE + ":" + type.getSimpleName() + "/" + field.getName();
                    assertEquals(expected, res.getResourceName(field.getInt(null)));
                    count++;
                }
            }
        }
        // Each field adds one to count, so this fixed total fails if any resource id is added or
        // removed from either class.
        assertEquals(2 * (216 + 9 + 2 + 364 + 8 + 26), count);
    }

    @Test
    public void stylesApplyAsThemes() {
        assertTrue(themeFlag(R.style.srec_common_dialog, android.R.attr.windowIsFloating));
        assertTrue(themeFlag(R.style.UnityThemeSelector, android.R.attr.windowFullscreen));
    }

    @Test
    public void drawablesLoadAsTransparentPlaceholders() {
        for (int id : new int[] {R.drawable.app_icon, cn.milalia.R.drawable.unity_static_splash}) {
            // Both ids, one from each R class, must load as a transparent ColorDrawable.
            Drawable drawable = app.getDrawable(id);
            assertTrue(drawable instanceof ColorDrawable);
            assertEquals(Color.TRANSPARENT, ((ColorDrawable) drawable).getColor());
        }
    }

    @Test
    public void formatStringsTakeTheirArgument() {
        assertEquals("Share to WeChat", app.getString(R.string.srec_share_to_x, app.getString(R.string.ssdk_wechat)));
        assertTrue(app.getString(cn.milalia.R.string.srec_cache_size_x, "12 MB").contains("12 MB"));
        assertEquals("Can't find the sharing platform", app.getString(R.string.srec_can_not_find_share_platform));
    }

    @Test
    public void pluralsPickTheirFormByCount() {
        Resources res = app.getResources();
        // The first count selects the plural form and the second fills the format argument, so 5
        // gives "5 videos".
        assertEquals("1 video", res.getQuantityString(R.plurals.srec_x_videos, 1, 1));
        assertEquals("5 videos", res.getQuantityString(R.plurals.srec_x_videos, 5, 5));
        assertEquals("Viewed 1 time", res.getQuantityString(cn.milalia.R.plurals.srec_view_x_times, 1, 1));
        assertEquals("Viewed 5 times", res.getQuantityString(cn.milalia.R.plurals.srec_view_x_times, 5, 5));
    }

    @Test
    public void countryGroupsHoldNamesAndCallingCodesByFirstLetter() throws Exception {
        Resources res = app.getResources();
        for (Field field : R.array.class.getFields()) {
            // The group letter is the last character of the field name, so smssdk_country_group_c
            // gives "C" and every item must look like "China,86".
            String letter = field.getName().substring(field.getName().length() - 1).toUpperCase();
            for (String item : res.getStringArray(field.getInt(null))) {
                assertTrue(item, item.startsWith(letter) && item.matches(".+,[0-9]+"));
            }
        }
        assertTrue(Arrays.asList(res.getStringArray(cn.milalia.R.array.smssdk_country_group_c)).contains("China,86"));
        assertTrue(Arrays.asList(res.getStringArray(R.array.smssdk_country_group_v)).contains("Vatican City,39"));
        // An empty group passes the loop above without checking anything, so its length is
        // asserted here.
        assertEquals(0, res.getStringArray(R.array.smssdk_country_group_x).length);
    }

    private boolean themeFlag(int style, int attr) {
        // Only one attribute is requested, so its value sits at index 0, and false is returned
        // when the theme doesn't set it.
        TypedArray values = new ContextThemeWrapper(app, style).obtainStyledAttributes(new int[] {attr});
        try {
            return values.getBoolean(0, false);
        } finally {
            // The finally block recycles the TypedArray even if the read throws.
            values.recycle();
        }
    }
}
