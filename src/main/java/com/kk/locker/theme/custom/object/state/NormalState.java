package com.kk.locker.theme.custom.object.state;

import java.util.List;

/**
 * Images and texts for the normal state. Both lists are untyped, so readers cast each element.
 */
public class NormalState {
    public List images;
    public List texts;
}
