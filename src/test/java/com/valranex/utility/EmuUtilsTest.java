/*
 * Tests the NES values and checks of EmuUtils under Robolectric. It covers ROM acceptance by file
 * extension, the ad switch that setAdRemoved turns off and back on, and the fixed directory, store
 * link, box art query, sizes and resources, each of which must be the NES one.
 */
package com.valranex.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class EmuUtilsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void romCheckGoesByExtensionInAnyCase() {
    // Extensions are compared without regard to case: ".nes" and ".FDS" pass, while a name that
    // only starts with or equals nes fails.
    assertTrue(EmuUtils.isSupportedRom("/roms/Game.nes", false));
    assertTrue(EmuUtils.isSupportedRom("game.FDS", true));
    assertFalse(EmuUtils.isSupportedRom("game.gba", false));
    assertFalse(EmuUtils.isSupportedRom("nes.zip", false));
    assertFalse(EmuUtils.isSupportedRom("nes", false));
  }

  @Test
  public void adsShowUntilTheRemovalIsRecorded() {
    assertEquals("app_nes_item_remove_ad", EmuUtils.getRemoveAdProductId());
    assertTrue(EmuUtils.shouldShowAds(context));
    EmuUtils.setAdRemoved(context, true);
    assertFalse(EmuUtils.shouldShowAds(context));
    EmuUtils.setAdRemoved(context, false);
    assertTrue(EmuUtils.shouldShowAds(context));
  }

  @Test
  public void platformValuesAreTheNesOnes() throws Exception {
    assertTrue(EmuUtils.isSpecialPlatform());
    assertTrue(EmuUtils.getRomDirectory().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()));
    assertTrue(EmuUtils.getRomDirectory().endsWith("/nes/"));
    assertTrue(EmuUtils.getStoreUrl().endsWith(".nes"));
    assertEquals("NES+box+art+", EmuUtils.getBoxArtQuery());
    assertEquals(16, EmuUtils.getThumbnailSize());
    assertEquals(15, EmuUtils.getPreviewSize());
    // Each of these string resources must have a name ending in _nes and must hold text.
    for (int res : new int[] {EmuUtils.getCheatHelpMessageRes(), EmuUtils.getCheatCodeSampleRes(),
        EmuUtils.getRomNotFoundRes()}) {
      assertTrue(context.getResources().getResourceEntryName(res).endsWith("_nes"));
      assertFalse(context.getString(res).isEmpty());
    }
    int unit = EmuUtils.getUnitPreferenceXml();
    assertEquals("preference_unit_nes", context.getResources().getResourceEntryName(unit));
    XmlResourceParser xml = context.getResources().getXml(unit);
    // Skips the events before the first start tag, so the root element can be read.
    while (xml.next() != XmlPullParser.START_TAG) { }
    assertEquals("PreferenceScreen", xml.getName());
  }
}
