package com.valranex;

/**
 * Stand-in for the emulator's native core, which is not part of this project. Only the PSX branch
 * of EmuUtils.isSupportedRom calls it, and without the core no content check can pass.
 */
public class EmuEngine {
  public static boolean checkRom(String name) {
    return false;
  }
}
