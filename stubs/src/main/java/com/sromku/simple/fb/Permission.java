// Stand-in for sromku simple-fb (com.sromku:simple-fb), which no served repository has; only the
// members the app names.
package com.sromku.simple.fb;

public enum Permission {
    PUBLISH_ACTION
}
