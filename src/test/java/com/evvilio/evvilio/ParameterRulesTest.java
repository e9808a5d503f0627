/*
 * Checks three things: how PlatformSDK.DefaultParameterProvider reads the channel parameters
 * FusionSDK loaded, how OrientationConfig turns them into landscape or portrait, and how Numeric
 * falls back to a default. The two reflective helpers let a test plant a parameter in FusionSDK's
 * private Properties and read OrientationConfig's private result.
 */
package com.evvilio.evvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsavan.android.common.Numeric;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.iface.IParameterProvider;
import com.galsavan.android.fusion.platform.OrientationConfig;
import com.galsavan.android.universal.platform.PlatformSDK;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parameter rules: the channel parameters FusionSDK loaded, the orientation, and Numeric. */
@RunWith(RobolectricTestRunner.class)
public class ParameterRulesTest {

    /**
     * Keys are stored as level, dot, name, and the provider's first argument is that level. So
     * "flag" planted here is read back with getBoolean(2, "flag", ...).
     */
    private static void putChannelParameter(String name, String value) throws Exception {
        Field field = FusionSDK.class.getDeclaredField("params");
        field.setAccessible(true);
        ((Properties) field.get(FusionSDK.getInstance())).setProperty("2." + name, value);
    }

    private static boolean landscape(IParameterProvider provider) throws Exception {
        OrientationConfig config = new OrientationConfig.OrientationConfigFactory().create(provider);
        Field field = OrientationConfig.class.getDeclaredField("landscape");
        field.setAccessible(true);
        return field.getBoolean(config);
    }

    @Test
    public void providerReadsTheLoadedChannelParameters() throws Exception {
        IParameterProvider provider = new PlatformSDK.DefaultParameterProvider();
        assertEquals(3501, provider.getInteger(2, "TFZ350_GAME_ID", 0));
        // FUSION_CHANNEL_ID exists under level 1 only, so asking at level 2 gives the default.
        assertEquals("350", provider.getString(1, "FUSION_CHANNEL_ID", ""));
        assertEquals("none", provider.getString(2, "FUSION_CHANNEL_ID", "none"));
        assertEquals(7, provider.getInteger(2, "missing", 7));
        assertTrue(provider.getBoolean(2, "missing", true));
        // A value that is present decides on its own. "TRUE" counts as true whatever its case,
        // while "" and "yes" give false even with a default of true. The default applies only when
        // the key is absent.
        putChannelParameter("flag", "TRUE");
        assertTrue(provider.getBoolean(2, "flag", false));
        putChannelParameter("flag", "");
        assertFalse(provider.getBoolean(2, "flag", true));
        putChannelParameter("flag", "yes");
        assertFalse(provider.getBoolean(2, "flag", true));
    }

    @Test
    public void onlyPortraitInAnyCaseGivesPortrait() throws Exception {
        IParameterProvider provider = new PlatformSDK.DefaultParameterProvider();
        // Landscape is the default. "portrait" switches it off, and any other value, such as
        // "upright", leaves it on.
        assertTrue(landscape(provider));
        putChannelParameter("orientation", "portrait");
        assertFalse(landscape(provider));
        putChannelParameter("orientation", "upright");
        assertTrue(landscape(provider));
    }

    @Test
    public void numericFallsBackToTheDefault() {
        assertEquals(12, Numeric.convertToNumber("12", 0));
        // Empty, null and non-numeric text give the default. The last value exceeds the int range,
        // so it is parsed as a long because the default is a long.
        assertEquals(5, Numeric.convertToNumber("", 5));
        assertEquals(5, Numeric.convertToNumber(null, 5));
        assertEquals(7L, Numeric.convertToNumber("x", 7L));
        assertEquals(1700000000123L, Numeric.convertToNumber("1700000000123", 0L));
    }
}
