package com.kk.locker.theme.custom.object.state;

import java.util.List;

/**
 * Texts and images for the finished state. Both lists are untyped, so readers cast each element.
 */
public class FinishedState {
    public List texts;
    public List images;
}
