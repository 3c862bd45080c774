package com.valranex.controller;

/**
 * One external controller profile: its name, the device descriptor, the player and the key code
 * bound to each button index.
 */
public class ExtControllerProfile {
  private String name, descriptor;
  private int player;
  // Button indices up to 30 appear in the editor's tables.
  private final int[] keyCodes = new int[31];

  public String getName() { return name; }

  public void setName(String name) { this.name = name; }

  public String getDescriptor() { return descriptor; }

  public void setDescriptor(String descriptor) { this.descriptor = descriptor; }

  public int getPlayer() { return player; }

  public void setPlayer(int player) { this.player = player; }

  public int getKeyCode(int button) { return keyCodes[button]; }

  public void setKeyCode(int button, int keyCode) { keyCodes[button] = keyCode; }
}
