package com.kk.locker.theme.custom.object;

/**
 * Adds nothing beyond the inherited horizontal and vertical flags.
 */
public class EndArea extends Object {
}
