package com.kk.locker.theme.custom.object;

/**
 * Adds nothing beyond the inherited x and y.
 */
public class EndArea extends Object {
}
