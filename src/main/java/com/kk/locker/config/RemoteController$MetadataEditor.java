/*
 * Concrete subclass of MediaMetadataEditor that adds nothing and inherits its key map and flags.
 */
package com.kk.locker.config;

public class RemoteController$MetadataEditor extends MediaMetadataEditor {

}
