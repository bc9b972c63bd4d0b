package com.kk.locker;

/**
 * The thread that hands the PUK and the new PIN to the SIM (see SimPukCheckThread).
 */
abstract class PukUnlockTask extends Thread {
}
