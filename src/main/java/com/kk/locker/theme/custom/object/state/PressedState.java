package com.kk.locker.theme.custom.object.state;

import java.util.List;

/**
 * Frames and colours for the pressed state. Both lists are untyped, so readers cast each element.
 */
public class PressedState {
    public List frames;
    public List colors;
}
