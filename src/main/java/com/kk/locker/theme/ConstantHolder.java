/*
 * Holds three package-wide static strings, each null until assigned.
 */
package com.kk.locker.theme;

final class ConstantHolder{
  static String firstString;
  static String secondString;
  static String thirdString;
}
