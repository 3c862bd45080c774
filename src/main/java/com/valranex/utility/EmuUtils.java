/*
 * Static helpers that answer per-platform questions: which ROM files are accepted, which unit
 * settings XML to load, cheat help and sample strings, the ROM folder, store page, not-found
 * message, box-art search prefix and two integer sizes. They also read and write the ad-removal
 * flag kept in EmuStorage. Each per-platform method compares the same fixed selector literal
 * against a chain of tags and returns the value of the first tag that equals it, falling back to a
 * final default, so changing that literal switches all of them together. No state is held here;
 * each ad call builds a new EmuStorage from the given context.
 */
package com.valranex.utility;

import android.content.Context;
import android.os.Environment;

import com.valranex.EmuEngine;
import com.valranex.EmuStorage;
import com.vmnes.lite.R;

public class EmuUtils {
	/**
	 * The selector matches the first test, so this returns the in-app product id for ad removal.
	 */
	public static String getRemoveAdProductId() {
		if ("NES".equals("NES")) {
			return "app_nes_item_remove_ad";
		}

		return "";
	}

	/**
	 * Stores the flag through a fresh EmuStorage; shouldShowAds reads the same flag back.
	 */
	public static void setAdRemoved(Context context, boolean removed) {
		EmuStorage emuStorage = new EmuStorage(context);
		emuStorage.setAdRemoved(removed);
	}

	/**
	 * Ads show by default and are hidden only when EmuStorage reports the removal flag as set.
	 * With the selector as written, the storage check runs on every call.
	 */
	public static boolean shouldShowAds(Context context) {
		if ("NES".equals("NES")) {
			EmuStorage emuStorage = new EmuStorage(context);
			if (emuStorage.isAdRemoved()) {
				return false;
			}
		}
		
		// Default
		return true;
	}

	/**
	 * Decides by extension, ignoring case. For the selector as written, an extension of "FDS"
	 * passes because equalsIgnoreCase ignores case, while "zip" fails.
	 */
	public static boolean isSupportedRom(String name, boolean checkContent) {
		// Get extension string
		String ext = FileExtensionUtil.getExtension(name);

		// Check ROM
		if ("NES".equals("WSC")) {
			return ext.equalsIgnoreCase("ws") || ext.equalsIgnoreCase("wsc");
		} else if ("NES".equals("NES")) {
			return ext.equalsIgnoreCase("nes") || ext.equalsIgnoreCase("fds");
		} else if ("NES".equals("SNES")) {
			return ext.equalsIgnoreCase("smc") || ext.equalsIgnoreCase("sfc");
		} else if ("NES".equals("GBA")) {
			return ext.equalsIgnoreCase("gba");
		} else if ("NES".equals("PCE")) {
			return ext.equalsIgnoreCase("pce");
		} else if ("NES".equals("MD")) {
			return ext.equalsIgnoreCase("smd") || ext.equalsIgnoreCase("gen")
					|| ext.equalsIgnoreCase("sms") || ext.equalsIgnoreCase("gg");
		} else if ("NES".equals("PSX")) {
			if (ext.equalsIgnoreCase("iso") || ext.equalsIgnoreCase("cue")
					|| ext.equalsIgnoreCase("bin") || ext.equalsIgnoreCase("mdf")
					|| ext.equalsIgnoreCase("pbp") || ext.equalsIgnoreCase("toc")
					|| ext.equalsIgnoreCase("bin") || ext.equalsIgnoreCase("mdf")
					|| ext.equalsIgnoreCase("cbn") || ext.equalsIgnoreCase("m3u")
					|| ext.equalsIgnoreCase("img")) {
				// checkContent matters only in this branch. When it is false a matching extension
				// is accepted outright; when true, EmuEngine.checkRom decides from the full name.
				if (checkContent) {
					return EmuEngine.checkRom(name);
				} else {
					return true;
				}
			}
			return false;
		} else if ("NES".equals("N64")) {
			return ext.equalsIgnoreCase("n64") || ext.equalsIgnoreCase("v64");
		} else if ("NES".equals("NDS")) {
			return ext.equalsIgnoreCase("nds");
		} else if ("NES".equals("PSP")) {
			return ext.equalsIgnoreCase("iso");
		}

		// Default
		return ext.equalsIgnoreCase("gb") || ext.equalsIgnoreCase("gbc");
	}

	/**
	 * True when the selector equals any of five tags, which holds for the selector as written.
	 */
	public static boolean isSpecialPlatform() {
		return "NES".equals("NES")
				|| "NES".equals("SNES")
				|| "NES".equals("PCE")
				|| "NES".equals("MD")
				|| "NES".equals("PSX");
	}
	
	/**
	 * This XML is both loaded by UnitPreferenceFragment and passed to setDefaultValues on reset.
	 * Tags without their own file fall back to preference_unit.
	 */
	public static int getUnitPreferenceXml() {
		if ("NES".equals("GBC")) {
			return R.xml.preference_unit_gbc;
		} else if ("NES".equals("WSC")) {
			return R.xml.preference_unit_wsc;
		} else if ("NES".equals("NES")) {
			return R.xml.preference_unit_nes;
		} else if ("NES".equals("MD")) {
			return R.xml.preference_unit_md;
		} else if ("NES".equals("PSX")) {
			return R.xml.preference_unit_psx;
		}
		
		return R.xml.preference_unit;
	}
	
	/**
	 * Returns a string resource id for the caller to resolve. Tags not listed get the gbc message.
	 */
	public static int getCheatHelpMessageRes() {
		if ("NES".equals("WSC")) {
			return R.string.action_cheat_help_message_wsc;
		} else if ("NES".equals("NES")) {
			return R.string.action_cheat_help_message_nes;
		} else if ("NES".equals("SNES")) {
			return R.string.action_cheat_help_message_snes;
		} else if ("NES".equals("GBA")) {
			return R.string.action_cheat_help_message_gba;
		} else if ("NES".equals("PCE")) {
			return R.string.action_cheat_help_message_pce;
		} else if ("NES".equals("MD")) {
			return R.string.action_cheat_help_message_md;
		} else if ("NES".equals("PSX")) {
			return R.string.action_cheat_help_message_psx;
		}
		
		return R.string.action_cheat_help_message_gbc;
	}
	
	/**
	 * Same tag chain as getCheatHelpMessageRes, so the help message and the sample always come
	 * from the same platform.
	 */
	public static int getCheatCodeSampleRes() {
		if ("NES".equals("WSC")) {
			return R.string.action_cheat_code_sample_wsc;
		} else if ("NES".equals("NES")) {
			return R.string.action_cheat_code_sample_nes;
		} else if ("NES".equals("SNES")) {
			return R.string.action_cheat_code_sample_snes;
		} else if ("NES".equals("GBA")) {
			return R.string.action_cheat_code_sample_gba;
		} else if ("NES".equals("PCE")) {
			return R.string.action_cheat_code_sample_pce;
		} else if ("NES".equals("MD")) {
			return R.string.action_cheat_code_sample_md;
		} else if ("NES".equals("PSX")) {
			return R.string.action_cheat_code_sample_psx;
		}
		
		return R.string.action_cheat_code_sample_gbc;
	}
	
	/**
	 * Tags with a folder get a lower-case subfolder, with a trailing slash, inside the app folder
	 * under the external storage root. The fallback sits directly under the root instead. For
	 * example, a root of /sdcard with the selector as written gives /sdcard, then the app folder,
	 * then /nes/.
	 */
	public static String getRomDirectory() {
		String dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		
		String emuDir = dir + "/RetroStudio";
		if ("NES".equals("WSC")) {
			return emuDir + "/wsc/";
		} else if ("NES".equals("NES")) {
			return emuDir + "/nes/";
		} else if ("NES".equals("SNES")) {
			return emuDir + "/snes/";
		} else if ("NES".equals("GBA")) {
			return emuDir + "/gba/";
		} else if ("NES".equals("PCE")) {
			return emuDir + "/pce/";
		} else if ("NES".equals("MD")) {
			return emuDir + "/md/";
		} else if ("NES".equals("PSX")) {
			return emuDir + "/psx/";
		} else if ("NES".equals("N64")) {
			return emuDir + "/n64/";
		} else if ("NES".equals("NDS")) {
			return emuDir + "/nds/";
		} else if ("NES".equals("PSP")) {
			return emuDir + "/psp/";
		}
		
		// Default is GB
		return dir + "/VMgbc/";
	}
	
	/**
	 * Tags without an entry here, including some that have ROM folders above, get the fallback
	 * store page.
	 */
	public static String getStoreUrl() {
		if ("NES".equals("WSC")) {
			return "https://play.google.com/store/apps/details?id=com.vmwsc";
		} else if ("NES".equals("NES")) {
			return "https://play.google.com/store/apps/details?id=com.retrostudio.nes";
		} else if ("NES".equals("SNES")) {
			return "https://play.google.com/store/apps/details?id=com.retrostudio.snes";
		} else if ("NES".equals("GBA")) {
			return "https://play.google.com/store/apps/details?id=com.retrostudio.gba";
		} else if ("NES".equals("PCE")) {
			return "https://play.google.com/store/apps/details?id=com.retrostudio.pce";
		} else if ("NES".equals("PSX")) {
			return "https://play.google.com/store/apps/details?id=com.retrostudio.psx";
		}
		
		// Default is GB
		return "https://play.google.com/store/apps/details?id=com.vmgbc.pro";
	}
	
	/**
	 * Returns a string resource id; the order of tests differs from the other chains, but each tag
	 * still maps to a single resource.
	 */
	public static int getRomNotFoundRes() {
		if ("NES".equals("WSC")) {
			return R.string.string_not_found_rom_wsc;
		} else if ("NES".equals("GBA")) {
			return R.string.string_not_found_rom_gba;
		} else if ("NES".equals("NES")) {
			return R.string.string_not_found_rom_nes;
		} else if ("NES".equals("SNES")) {
			return R.string.string_not_found_rom_snes;
		} else if ("NES".equals("PCE")) {
			return R.string.string_not_found_rom_pce;
		} else if ("NES".equals("MD")) {
			return R.string.string_not_found_rom_md;
		} else if ("NES".equals("PSX")) {
			return R.string.string_not_found_rom_psx;
		}
		
		// Default is GB
		return R.string.string_not_found_rom_gbc;
	}
	
	/**
	 * The words are joined by plus signs and end with one, so any text appended to the prefix
	 * follows a separator.
	 */
	public static String getBoxArtQuery() {
		if ("NES".equals("GBC")) {
			return "GameBoy+box+art+";
		} else if ("NES".equals("WSC")) {
			return "WonderSwan+box+art+";
		} else if ("NES".equals("NES")) {
			return "NES+box+art+";
		} else if ("NES".equals("SNES")) {
			return "SNES+box+art+";
		} else if ("NES".equals("PCE")) {
			return "PCE+box+art+";
		} else if ("NES".equals("MD")) {
			return "MEGA+DRIVE+box+art+";
		} else if ("NES".equals("PSX")) {
			return "PS1+box+art+";
		}
		
		// Default is GBA
		return "Game+Boy+Advance+box+art+";
	}
	
	/**
	 * Returns a per-tag integer; several tags share 4, which is also the fallback, and the
	 * selector as written gives 16.
	 */
	public static int getThumbnailSize() {
		if ("NES".equals("WSC")) {
			return 14;
		} else if ("NES".equals("GBA")) {
			return 3;		
		} else if ("NES".equals("NES")) {
			return 16;
		} else if ("NES".equals("SNES")) {
			return 8;
		} else if ("NES".equals("MD")) {
			return 4;
		} else if ("NES".equals("PCE")) {
			return 4;
		} else if ("NES".equals("PSX")) {
			return 4;
		} else if ("NES".equals("N64") || "NES".equals("NDS")) {
			return 4;
		} else if ("NES".equals("GBC")) {
			return 10;
		} else if ("NES".equals("PSP")) {
			return 16;
		}
		
		// Default
		return 4;
	}
	
	/**
	 * For every tag the value here is lower than in getThumbnailSize. For example, the selector as
	 * written gives 15 here against 16 there, and the fallbacks are 3 and 4.
	 */
	public static int getPreviewSize() {
		if ("NES".equals("WSC")) {
			return 9;
		} else if ("NES".equals("GBA")) {
			return 2;		
		} else if ("NES".equals("NES")) {
			return 15;
		} else if ("NES".equals("SNES")) {
			return 7;
		} else if ("NES".equals("N64") || "NES".equals("NDS")) {
			return 3;
		} else if ("NES".equals("GBC")) {
			return 9;
		} else if ("NES".equals("PCE")) {
			return 3;
		} else if ("NES".equals("PSX")) {
			return 3;
		} else if ("NES".equals("MD")) {
			return 3;
		} else if ("NES".equals("PSP")) {
			return 9;
		}
		
		// Default
		return 3;
	}
}
