package com.kk.locker.theme.custom.object.state;

import java.util.List;

/**
 * Frames and colours for the normal state. Both lists are untyped, so readers cast each element.
 */
public class NormalState {
    public List frames;
    public List colors;
}
